/*
 * Fixes the dialog theme to R.style.BaseDialog, so subclasses only pass a context.
 */
package com.iflytek.news.ui.dialog.abs;

import android.content.Context;

import com.iflytek.newsclient.R;

public abstract class AbsBaseDialog extends AbsCommonDialog
{

    public AbsBaseDialog(Context context)
    {
        super(context, R.style.BaseDialog);
    }

}
