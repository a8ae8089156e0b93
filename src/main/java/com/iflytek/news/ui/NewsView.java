package com.iflytek.news.ui;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.common.settings.IflySetting;
import com.iflytek.common.util.log.Logging;
import com.iflytek.news.ContextHolder;
import com.iflytek.news.ui.dialog.CopyRightDialog;
import com.iflytek.news.ui.main.pagenews.PageNewsListPresenter;
import com.iflytek.news.ui.main.pagenews.interfaces.INewsHomeView;
import com.iflytek.news.ui.main.pagenews.view.NewsListView;
import com.iflytek.news.ui.setting.SettingView;
import com.iflytek.newsclient.R;

public class NewsView extends FrameLayout implements INewsHomeView {
    private static final String TAG = "NewsView";

    /**
     * Persisted consent flag. It is read with a default of false, so the consent page shows until
     * the button has been tapped once.
     */
    private static final String KEY_COPYRIGHT_AGREED = "com.iflytek.news.KEY_COPYRIGHT_AGREED";

    private SettingView mSettingView;
    private MainPageTitle mPageTitle;
    private View mCopyRightErrorPage;
    private Button mBeginReadBtn;
    private TextView mCopyrightTextView;
    private NewsListView mNewsListView;
    private PageNewsListPresenter mPageDataPresenter;
    private View mNewsLoadingShadowView;
    private TextView mNewsLoadingShadowTextView;

    public NewsView(Context context) {
        this(context, null);
    }

    public NewsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        // initData runs second because it uses mNewsListView, mCopyRightErrorPage and
        // mBeginReadBtn, which initView finds.
        initData();
    }

    private void initData() {
        mPageDataPresenter = new PageNewsListPresenter();
        mPageDataPresenter.setNewsPageView(mNewsListView);
        mPageDataPresenter.setNewsHomeView(this);
        boolean copyrightAgreed = IflySetting.getInstance().getBoolean(KEY_COPYRIGHT_AGREED, false);
        if (copyrightAgreed) {
            // Consent is already stored, so go straight to the home page and leave the consent
            // page as the layout set it.
            mPageDataPresenter.enterHome();
        } else {
            mCopyRightErrorPage.setVisibility(VISIBLE);
        }
        // The listener is set even when consent was stored. A tap saves true before hiding the
        // page and entering home, so later constructions skip the page.
        mBeginReadBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IflySetting.getInstance().setSetting(KEY_COPYRIGHT_AGREED, true);
                mCopyRightErrorPage.setVisibility(GONE);
                mPageDataPresenter.enterHome();
            }
        });
    }

    private void initView(Context context) {
        setBackgroundColor(getResources().getColor(R.color.news_activity_bg_color));
        // 创建子view实例
        LayoutInflater.from(context).inflate(R.layout.news_home_view, this);
        mNewsListView = (NewsListView) findViewById(R.id.news_home_news_list_view);
        mSettingView = (SettingView) findViewById(R.id.news_home_setting_view);

        mPageTitle = (MainPageTitle) findViewById(R.id.news_home_pager_title);
        // The back icon is made INVISIBLE, and the right image becomes the button that opens the
        // setting item view.
        mPageTitle.setLeftVisibility(View.INVISIBLE);
        mPageTitle.setRightVisibility(View.VISIBLE);
        mPageTitle.setTitleImage(R.drawable.main_title_logo);
        mPageTitle.setRightImage(R.drawable.news_mainpage_btn_bg);
        mPageTitle.setRightClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Logging.d(TAG, "right top btn onClick");
                mSettingView.showItemView();
            }
        });

        mCopyRightErrorPage = findViewById(R.id.news_copy_right_error_page);
        mBeginReadBtn = (Button) mCopyRightErrorPage.findViewById(R.id.news_begin_read_btn);
        mCopyrightTextView = (TextView) mCopyRightErrorPage.findViewById(R.id.news_copy_right_text);

        mNewsLoadingShadowView = findViewById(R.id.news_loading_news_container);
        mNewsLoadingShadowTextView = (TextView) findViewById(R.id.news_hint_text);

        final SpannableString spannableString =
                new SpannableString("\u672c\u670d\u52a1\u7531\u793a\u4f8b\u7f51\u7edc\u6709\u9650\u516c\u53f8\u63d0\u4f9b\uff0c\u5982\u9047\u4efb\u4f55\u95ee\u9898\uff0c\u53ef\u4ee5\u53d1\u9001\u90ae\u4ef6\u81f3feedback@mail.example\u3002\u70b9\u51fb\u5f00\u59cb\u9605\u8bfb\uff0c\u5219\u8868\u793a\u60a8\u5df2\u7ecf\u540c\u610f\u63a5\u53d7\u5f00\u542f\u58f0\u660e");
        // 末尾4个字可点击, 点击后弹出版权声明对话框
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showCopyrightDialog();
                mCopyrightTextView.setText(spannableString);
            }
        }, spannableString.length() - 4, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mCopyrightTextView.setText(spannableString);
        // LinkMovementMethod routes taps on the text to the ClickableSpan. Without it, the span
        // would not respond.
        mCopyrightTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void showCopyrightDialog() {
        // The dialog is built on an Activity from ContextHolder rather than on this view's
        // context. When no Activity is available, the tap does nothing.
        final Activity activity = ContextHolder.getActivity();
        if (null == activity) {
            return;
        }
        final CopyRightDialog copyRightDialog = new CopyRightDialog(activity);
        // Only a negative button is set, with no listener, so the dialog offers a single close
        // action.
        copyRightDialog.setNegativeButton("关闭", null);
        copyRightDialog.show();
    }

    @Override
    public void showNewsGlobalLoadingView(String hintText) {
        Logging.d(TAG, "showNewsGlobalLoadingView()");
        mNewsLoadingShadowView.setVisibility(View.VISIBLE);
        // A clickable overlay consumes taps, so views underneath get none while it is shown.
        mNewsLoadingShadowView.setClickable(true);
        // A null hint falls back to a fixed default text.
        mNewsLoadingShadowTextView.setText(null == hintText ? "资讯流" : hintText);
        ImageView loadingImg = (ImageView) mNewsLoadingShadowView.findViewById(R.id.news_loading_img);
        // The animation is loaded anew on each call, and the linear interpolator keeps the
        // rotation at a constant speed.
        Animation operatingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.news_loading_rotate_anim);
        operatingAnim.setInterpolator(new LinearInterpolator());
        loadingImg.startAnimation(operatingAnim);
    }

    @Override
    public void hideNewsGlobalLoadingView() {
        Logging.d(TAG, "hideNewsGlobalLoadingView()");
        // GONE removes the overlay from layout entirely.
        mNewsLoadingShadowView.setVisibility(View.GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 按在title右侧上时，不把事件交给设置浮层.
        boolean isInTitleRight = UIUtil.isInMyView(ev, mPageTitle.getRightPart());
        // Every other event goes to the setting view first and is then dispatched normally. The
        // return value comes only from super, so the setting view cannot consume an event.
        if (!isInTitleRight) {
            mSettingView.handleTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void destroy() {
        removeAllViews();
        // The presenter is destroyed and cleared once, so a second call only removes the views
        // again.
        if (null != mPageDataPresenter) {
            mPageDataPresenter.destroy();
            mPageDataPresenter = null;
        }
        Logging.d(TAG, "----> destroy() end");
    }
}
