/*
 * A plain dialog with a title, a message and up to two text buttons, all found in one layout and
 * assembled only through the nested Builder. The Builder collects texts and click listeners, then
 * build creates the dialog and applies each value. Any text that IflyHelper.isEmpty reports empty
 * hides its view, so a dialog built with only a confirm text shows a single button. build returns
 * the dialog without showing it.
 */
package com.iflytek.news.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.iflytek.common.util.IflyHelper;
import com.iflytek.newsclient.R;

public class CommonNewsDialog extends Dialog {
    private TextView mTextViewTitle;
    private TextView mTextViewContent;
    private TextView mBtnCancel;
    private TextView mBtnConfirm;

    /**
     * Private so instances come only from Builder.build. The title feature has to be requested
     * before setContentView, which is why the calls run in this order.
     */
    private CommonNewsDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        setContentView(R.layout.news_custom_dialog_layout);

        mTextViewTitle = (TextView) findViewById(R.id.news_dialog_txtview_title);
        mTextViewContent = (TextView) findViewById(R.id.news_dialog_txtview_content);
        mBtnCancel = (TextView) findViewById(R.id.news_dialog_btn_cancel);
        mBtnConfirm = (TextView) findViewById(R.id.news_dialog_btn_confirm);
    }

    /**
     * Hides the title when the text is empty and shows it again otherwise, so the latest value
     * always decides visibility.
     */
    void setTitle(String title) {
        if (IflyHelper.isEmpty(title)) {
            mTextViewTitle.setVisibility(View.GONE);
        } else {
            mTextViewTitle.setVisibility(View.VISIBLE);
            mTextViewTitle.setText(title);
        }
    }

    void setContent(String content) {
        if (IflyHelper.isEmpty(content)) {
            mTextViewContent.setVisibility(View.GONE);
        } else {
            mTextViewContent.setVisibility(View.VISIBLE);
            mTextViewContent.setText(content);
        }
    }

    /**
     * With empty text the button is hidden and the listener is not attached. Otherwise the
     * listener, which may be null, is the only click handling set here, so dismissing on click is
     * up to it.
     */
    void setCancelListener(String cancelText, View.OnClickListener leftListener) {
        if (IflyHelper.isEmpty(cancelText)) {
            mBtnCancel.setVisibility(View.GONE);
        } else {
            mBtnCancel.setVisibility(View.VISIBLE);
            mBtnCancel.setText(cancelText);
            mBtnCancel.setOnClickListener(leftListener);
        }
    }

    void setConfirmListener(String confirmText, View.OnClickListener rightListener) {
        if (IflyHelper.isEmpty(confirmText)) {
            mBtnConfirm.setVisibility(View.GONE);
        } else {
            mBtnConfirm.setVisibility(View.VISIBLE);
            mBtnConfirm.setText(confirmText);
            mBtnConfirm.setOnClickListener(rightListener);
        }

    }

    public static class Builder {
        private CommonNewsDialog mDialog;
        /**
         * Defaults to false, so touches outside do not cancel the dialog unless
         * setOutsideTouchable(true) is called before build.
         */
        private boolean mOutsideTouchable;

        String mTitle;
        String mContent;
        String mCancelText;
        String mConfirmText;

        View.OnClickListener mCancelListener;
        View.OnClickListener mConfirmListener;

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setContent(String content) {
            mContent = content;
            return this;
        }

        public Builder setCancelListener(String cancelText, View.OnClickListener leftListener) {
            this.mCancelText = cancelText;
            this.mCancelListener = leftListener;
            return this;
        }

        public Builder setConfirmListener(String confirmText, View.OnClickListener rightListener) {
            this.mConfirmText = confirmText;
            this.mConfirmListener = rightListener;
            return this;
        }

        /**
         * Each call creates a fresh dialog from the current fields and keeps only the latest one
         * in mDialog. Values set afterwards do not reach a dialog already built.
         */
        public CommonNewsDialog build(Context context) {
            mDialog = new CommonNewsDialog(context);

            mDialog.setTitle(mTitle);
            mDialog.setContent(mContent);

            mDialog.setCancelListener(mCancelText, mCancelListener);
            mDialog.setConfirmListener(mConfirmText, mConfirmListener);
            mDialog.setCanceledOnTouchOutside(mOutsideTouchable);
            return mDialog;
        }

        public Builder setOutsideTouchable(boolean touchable) {
            mOutsideTouchable = touchable;
            return this;
        }

        /**
         * Dismisses the dialog from the most recent build; before any build, mDialog is still
         * null.
         */
        public void dismiss() {
            mDialog.dismiss();
        }
    }
}
