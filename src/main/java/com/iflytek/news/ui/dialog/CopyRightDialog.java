package com.iflytek.news.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import com.iflytek.news.ui.browser.BrowserWebView;
import com.iflytek.news.ui.dialog.abs.AbsComposeDialog;
import com.iflytek.news.ui.dialog.abs.AbsFooterView;
import com.iflytek.news.ui.dialog.abs.IFooterViewContainer;
import com.iflytek.news.ui.dialog.footer.ThinFooterView;
import com.iflytek.newsclient.R;

public class CopyRightDialog extends AbsComposeDialog {
    private static final String TAG = "CopyRightDialog";
    private BrowserWebView mSimpleWebView;

    public CopyRightDialog(Context context) {
        super(context);
    }

    @Override
    protected View bindBodyView(Context context) {
        // Inflated with a null root, so the layout's root layout_ attributes are not applied until
        // the caller places it.
        return LayoutInflater.from(context).inflate(R.layout.news_copyright_dialog_body_layout, null);
    }

    @Override
    protected void onBodyViewBind(View contentView) {
        mSimpleWebView = (BrowserWebView) contentView.findViewById(R.id.news_simple_webview);
        mSimpleWebView.loadUrl("file:///android_asset/web/copyright.html");
    }
    
    @Override
    protected View bindBottomSplitter(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.news_dialog_splitter, null);
    }

    @Override
    protected AbsFooterView bindFooterView(Context context, IFooterViewContainer container) {
        return new ThinFooterView(context, container);
    }
    
    @Override
    protected void onContentViewBind(View contentView) {
        // The base handling runs first, and then the white background is applied on top of it.
        super.onContentViewBind(contentView);
        
        contentView.setBackgroundColor(Color.parseColor("#ffffff"));
    }

    @Override
    public String getTag() {
        return TAG;
    }

}
