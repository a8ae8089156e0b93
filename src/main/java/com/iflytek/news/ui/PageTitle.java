/*
 * Builds a white title bar entirely in code as a RelativeLayout. A back icon is pinned left, with
 * an optional content strip beside it, and a centred title that is either text or an image. A
 * right-hand strip holds either an icon or a label, and a one-line divider and a hidden progress
 * view sit on the bottom edge. Callers configure it only through setters that toggle each child's
 * content and visibility. destroy() must be the last call, since it detaches every child and nulls
 * fields that most setters dereference.
 */
package com.iflytek.news.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.common.util.IflyHelper;
import com.iflytek.news.ui.common.XProgressView;
import com.iflytek.newsclient.R;

/**
 * <strong>描述:</strong>统一的UI通用组件：标题栏
 * <br/>
 */
public class PageTitle extends RelativeLayout {
    /**
     * 标题文字颜色
     */
    private final static int TITLE_TEXT_COLOR = Color.parseColor("#515151");

    /**
     * These ids are fixed so that RelativeLayout rules can point at children created in code, for
     * example the left strip's RIGHT_OF rule anchors on the back button's id.
     */
    private final static int ID_IMGVIEW_BACK = 0x5f000001;
    private final static int ID_TEXTVIEW_TITLE = 0x5f000002;
    private final static int ID_LAYOUT_RIGHT = 0x5f000003;
    private final static int ID_LEFT_CONTENT_LAYOUT = 0x5f000004;
    private final static int ID_PAGE_TITLE_SHADOW = 0x5f000005;
    private final static int ID_IMGVIEW_TITLE = 0x5f000006;

    private ImageView mImageViewBack;
    private TextView mTxtViewTitle;
    private ImageView mImageViewTitle;
    /**
     * Wrapper for the right icon and right label; the right setters keep at most one of the two
     * visible, and the click listener sits on this wrapper, so a tap anywhere in its padded area
     * fires it.
     */
    private LinearLayout mRightPart;
    private ImageView mImageViewRight;
    private TextView mTxtViewRight;
    private LinearLayout mLeftContentLayout;

    /**
     * Hidden until setProgressViewVisibility; exposed through getProgressView so another component
     * can drive its progress.
     */
    private XProgressView mProgressView;

    /**
     * 标题底部分隔线
     */
    private View mDividerView;

    public PageTitle (Context context) {
        this (context, null);
    }

    public PageTitle (Context context, AttributeSet attrs) {
        this (context, attrs, 0);
    }

    public PageTitle (Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Every child exists once the constructor returns, so setters are usable straight after
        // inflation or construction.
        initView (context);

        setBackgroundColor (Color.parseColor("#FFFFFF"));
    }

    private void initView (Context context) {
        // One shared horizontal padding for the back button, left strip and right strip widens
        // their tap areas without scaling their images.
        int paddingLeftRight = UIUtil.dip2px (context, 15.0);

        mImageViewBack = new ImageView(context);
        mImageViewBack.setId (ID_IMGVIEW_BACK);
        // The back button hugs its icon horizontally and fills the bar's height.
        RelativeLayout.LayoutParams backBtnParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        backBtnParam.addRule (RelativeLayout.ALIGN_PARENT_LEFT);
        backBtnParam.addRule (RelativeLayout.CENTER_VERTICAL);
        addView(mImageViewBack, backBtnParam);
        mImageViewBack.setImageResource (R.drawable.news_subpage_title_back);
        mImageViewBack.setPadding (paddingLeftRight, 0, paddingLeftRight, 0);

        mLeftContentLayout = new LinearLayout (context);
        mLeftContentLayout.setId (ID_LEFT_CONTENT_LAYOUT);
        RelativeLayout.LayoutParams leftContentParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftContentParam.addRule (RelativeLayout.RIGHT_OF, ID_IMGVIEW_BACK);
        leftContentParam.addRule (RelativeLayout.CENTER_VERTICAL);
        leftContentParam.leftMargin = UIUtil.dip2px (context, 3.0);
        addView(mLeftContentLayout, leftContentParam);
        mLeftContentLayout.setPadding (paddingLeftRight, 0, paddingLeftRight, 0);
        // Added views are centred in the strip, and the strip fills the bar's height.
        mLeftContentLayout.setGravity (Gravity.CENTER);

        mImageViewTitle = new ImageView (context);
        mImageViewTitle.setId (ID_IMGVIEW_TITLE);
        RelativeLayout.LayoutParams titlePicParam = new RelativeLayout.LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // The title image and title text are both centred in the parent and overlap; setTitle and
        // setTitleImage show one and hide the other, and the image starts GONE so a text title is
        // the default.
        titlePicParam.addRule (RelativeLayout.CENTER_IN_PARENT);
        addView (mImageViewTitle, titlePicParam);
        mImageViewTitle.setVisibility (View.GONE);

        mTxtViewTitle = new TextView (context);
        mTxtViewTitle.setId (ID_TEXTVIEW_TITLE);
        RelativeLayout.LayoutParams titleParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParam.addRule (RelativeLayout.CENTER_IN_PARENT);
        // Margins keep a long single-line title off the bar's edges; the centring rule does not
        // stop it from overlapping the side parts.
        titleParam.leftMargin = UIUtil.dip2px (context, 10.0);
        titleParam.rightMargin = UIUtil.dip2px (context, 10.0);
        addView(mTxtViewTitle, titleParam);
        // setTextSize(float) takes scaled pixels (sp), so 20 here and the value in setTitleStyle
        // are sp, not px.
        mTxtViewTitle.setTextSize (20.0F);
        mTxtViewTitle.setSingleLine (true);
        mTxtViewTitle.setTextColor (TITLE_TEXT_COLOR);

        mRightPart = new LinearLayout(context);
        mRightPart.setId (ID_LAYOUT_RIGHT);
        mRightPart.setOrientation (LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams rightPartParam = new RelativeLayout.LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightPartParam.addRule (RelativeLayout.ALIGN_PARENT_RIGHT);
        addView (mRightPart, rightPartParam);
        mRightPart.setPadding (paddingLeftRight, 0, paddingLeftRight, 0);
        // The strip and both of its children start GONE; setRightImage or setRightText reveals the
        // strip and one child, while setRightVisibility toggles only the strip.
        mRightPart.setVisibility (View.GONE);
        mRightPart.setGravity (Gravity.CENTER);

        mImageViewRight = new ImageView(context);
        LinearLayout.LayoutParams rightImageViewParam = new LinearLayout.LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mRightPart.addView (mImageViewRight, rightImageViewParam);
        mImageViewRight.setVisibility (View.GONE);

        mTxtViewRight = new TextView(context);
        LinearLayout.LayoutParams rightTextViewParam = new LinearLayout.LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mRightPart.addView(mTxtViewRight, rightTextViewParam);
        mTxtViewRight.setVisibility (View.GONE);
        mTxtViewRight.setTextSize (14.0F);
        mTxtViewRight.setTextColor (TITLE_TEXT_COLOR);

        int paddingText = UIUtil.dip2px (context, 5.0);
        mTxtViewRight.setPadding (paddingText, 0, paddingText, 0);

        mDividerView = new View (context);
        mDividerView.setId (ID_PAGE_TITLE_SHADOW);
        // The divider is a full-width 1dp view in a fixed grey, aligned to the bottom.
        RelativeLayout.LayoutParams dividerParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, UIUtil.dip2px (context, 1.0));
        mDividerView.setBackgroundColor (Color.parseColor("#d4d4d4"));
        dividerParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(mDividerView, dividerParam);

        // The progress view is also aligned to the bottom and added after the divider, so when
        // visible it draws over the divider.
        LayoutParams lpprogress = new LayoutParams(
                LayoutParams.MATCH_PARENT, IflyHelper.getScaleSize(context, 5));
        lpprogress.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mProgressView = new XProgressView(getContext());
        addView(mProgressView, lpprogress);
        mProgressView.setVisibility(View.GONE);
    }

    /**
     * 设置返回按钮是否可见, 默认可见
     * @param isVisible
     */
    public void setBackBtnVisibility (boolean isVisible) {
        mImageViewBack.setVisibility (isVisible ? VISIBLE : GONE);
    }

    /**
     * 返回按钮监听
     * @param backListener
     */
    public void setBackListener (OnClickListener backListener) {
        mImageViewBack.setOnClickListener (backListener);
    }

    /**
     * Passing a string makes the text title visible and hides any title image set earlier.
     */
    public void setTitle (String title) {
        mTxtViewTitle.setVisibility (View.VISIBLE);
        mImageViewTitle.setVisibility (View.GONE);
        mTxtViewTitle.setText (title);
    }

    public void setTitle (int titleResId) {
        mTxtViewTitle.setVisibility (View.VISIBLE);
        mImageViewTitle.setVisibility (View.GONE);
        mTxtViewTitle.setText (titleResId);
    }

    public void setTitleImage (int imgResId) {
        mTxtViewTitle.setVisibility (View.GONE);
        mImageViewTitle.setVisibility (View.VISIBLE);
        mImageViewTitle.setImageResource (imgResId);
    }

    public void setTitleImage (Drawable drawable) {
        mTxtViewTitle.setVisibility (View.GONE);
        mImageViewTitle.setVisibility (View.VISIBLE);
        mImageViewTitle.setImageDrawable (drawable);
    }

    /**
     * 设置左边返回按钮的可见性
     * 也可使用 {@link #setBackBtnVisibility(boolean) }
     * @param visibility
     */
    public void setLeftVisibility (int visibility) {
        // Unlike setBackBtnVisibility, this accepts INVISIBLE, which hides the icon but keeps its
        // width, so the left strip anchored to it does not shift.
        mImageViewBack.setVisibility (visibility);
    }

    /**
     * 设置右边组件的可见性
     * @param visibility
     */
    public void setRightVisibility (int visibility) {
        mRightPart.setVisibility (visibility);
    }

    public void setRightImage (int resId) {
        mRightPart.setVisibility (View.VISIBLE);
        mImageViewRight.setVisibility (View.VISIBLE);
        mTxtViewRight.setVisibility (View.GONE);
        mImageViewRight.setImageResource (resId);
    }

    public void setRightImage (Drawable drawable) {
        mRightPart.setVisibility (View.VISIBLE);
        mImageViewRight.setVisibility (View.VISIBLE);
        mTxtViewRight.setVisibility (View.GONE);
        mImageViewRight.setImageDrawable (drawable);
    }

    public void setBackImage (int backImgResId) {
        // Showing an image here forces the back button visible, even if it was hidden earlier.
        mImageViewBack.setVisibility (View.VISIBLE);
        mImageViewBack.setImageResource (backImgResId);
    }

    public void setBackImage (Drawable drawable) {
        mImageViewBack.setVisibility (View.VISIBLE);
        mImageViewBack.setImageDrawable (drawable);
    }

    public void setRightText (int resId) {
        mRightPart.setVisibility (View.VISIBLE);
        mImageViewRight.setVisibility (View.GONE);
        mTxtViewRight.setVisibility (View.VISIBLE);
        mTxtViewRight.setText (resId);
    }

    public void setRightText (String text) {
        mRightPart.setVisibility (View.VISIBLE);
        mImageViewRight.setVisibility (View.GONE);
        mTxtViewRight.setVisibility (View.VISIBLE);
        mTxtViewRight.setText (text);
    }

    /**
     * 设置标题右侧文字的颜色和背景
     * @param colorId 文字颜色
     * @param bgResId 右侧背景
     */
    public void setRightTextColorAndBg (int colorId, int bgResId) {
        // colorId goes straight to setTextColor, so it must be a resolved ARGB color value, not a
        // color resource id.
        mTxtViewRight.setTextColor (colorId);
        mTxtViewRight.setBackgroundResource (bgResId);
    }

    public void setRightClickListener (OnClickListener onClickListener) {
        // The listener is set on the strip, not on the icon or label inside it.
        mRightPart.setOnClickListener (onClickListener);
    }

    public void setTitleBackgroundDrawable (Drawable bgDrawable) {
        // Replaces the white background set in the constructor.
        setBackgroundDrawable (bgDrawable);
    }

    /**
     * 在返回/标题之间添加内容
     * @param contentView
     * @param contentClickListener
     */
    public void addLeftContent (View contentView, OnClickListener contentClickListener) {
        // Each call appends another view, but the listener belongs to the whole strip and replaces
        // the previous one, so all added views share the listener from the last call.
        mLeftContentLayout.addView (contentView);
        mLeftContentLayout.setOnClickListener (contentClickListener);
    }

    public void setBottomDividerVisibility (int visibility) {
        mDividerView.setVisibility (visibility);
    }

    public void setLeftContentVisibility (int visibility) {
        mLeftContentLayout.setVisibility (visibility);
    }

    public void setTitleStyle (float txtSizeSp, int textColor) {
        mTxtViewTitle.setTextSize (txtSizeSp);
        mTxtViewTitle.setTextColor (textColor);
    }

    public void setProgressViewVisibility(int visibility) {
        mProgressView.setVisibility (visibility);
    }

    /**
     * 获得左边内容区域的实例
     */
    public ViewGroup getLeftContentLayout () {
        return mLeftContentLayout;
    }

    public XProgressView getProgressView() {
        return mProgressView;
    }

    public void destroy () {
        // Nulled fields are used by the title and right setters and by the back-button setters, so
        // none of those may run after this; the other child references stay set.
        removeAllViews ();

        mImageViewBack = null;
        mTxtViewTitle = null;
        mRightPart = null;
        mImageViewRight = null;
        mTxtViewRight = null;
    }
}
