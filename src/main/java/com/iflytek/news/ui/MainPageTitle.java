/*
 * Builds a title bar entirely in code: a left back icon, a left logo image, a centered single-line
 * title, a right container holding an icon and a text, a bottom divider and a progress bar. The
 * constructor creates every child once, and the public setters afterwards only switch visibility,
 * content and listeners on those children. The center shows either the text title or the logo, and
 * the right container shows either its icon or its text, because each setter hides the other one.
 * destroy clears the children and must be the last call on the bar.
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
 * 标题栏控件. 标题栏分为左中右三个部分.
 */
public class MainPageTitle extends RelativeLayout {

    /**
     * Shared by the center title and the right text. setTitleStyle and setRightTextColorAndBg can
     * override it per instance.
     */
    private static final int TITLE_TEXT_COLOR = Color.parseColor("#515151");
    //定义标题栏内控件的id
    private static final int ID_IMGVIEW_BACK = 0x5f000001;
    private static final int ID_TEXTVIEW_TITLE = 0x5f000002;
    private static final int ID_LAYOUT_RIGHT = 0x5f000003;
    private static final int ID_LEFT_CONTENT_LAYOUT = 0x5f000004;
    private static final int ID_PAGE_TITLE_SHADOW = 0x5f000005;
    private static final int ID_IMGVIEW_TITLE = 0x5f000006;

    private ImageView mImageViewBack;             //返回键图标框
    private TextView mTxtViewTitle; //标题字符框
    private ImageView mImageViewTitle;  //标题logo框
    private LinearLayout mRightPart;              //右侧区域, 其内包含右侧图标区域和文字区域
    private ImageView mImageViewRight;            //标题栏右侧按钮区域
    private TextView mTxtViewRight;               //标题栏右侧文字区域
    /**
     * Bottom divider line. Besides the back icon, it is the only child that starts visible.
     */
    private View mDividerView;
    private XProgressView mProgressView;   // 进度条
    /**
     * Code-created bars pass null attributes and style 0 down the chain to the three-argument
     * constructor.
     */
    public MainPageTitle(Context context) {
        this(context, null);
    }

    public MainPageTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The white background is set after the superclass has read the XML attributes, so it replaces
     * any background given in a layout file.
     */
    public MainPageTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context); 
        this.setBackgroundColor(Color.parseColor("#FFFFFF"));
    }

    /**
     * 初始化控件
     * @param context
     */
    private void initView(Context context) {
        //添加左侧的View
        int paddingLeftRight = UIUtil.dip2px(context, 15);

        // The back icon fills the bar height and sits on the left edge. Its equal left and right
        // padding makes the view, and so its tap area, wider than the drawable.
        mImageViewBack = new ImageView(context);
        mImageViewBack.setId(ID_IMGVIEW_BACK);
        RelativeLayout.LayoutParams lpleftimg = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lpleftimg.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lpleftimg.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(mImageViewBack, lpleftimg);
        mImageViewBack.setImageResource(R.drawable.news_subpage_title_back);
        mImageViewBack.setPadding(paddingLeftRight, 0, paddingLeftRight, 0);
        
        // titleImageView
        mImageViewTitle = new ImageView(context);
        // The logo shares the left edge with the back icon, offset only by a 10-unit margin. It
        // stays hidden until setTitleImage is called.
        mImageViewTitle.setId(ID_IMGVIEW_TITLE);
        RelativeLayout.LayoutParams titleImageViewParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        titleImageViewParam.leftMargin = UIUtil.dip2px(context, 10);
        titleImageViewParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        addView(mImageViewTitle, titleImageViewParam);
        mImageViewTitle.setVisibility(View.GONE);


        //添加中间标题
        mTxtViewTitle = new TextView(context);
        mTxtViewTitle.setId(ID_TEXTVIEW_TITLE);
        RelativeLayout.LayoutParams textViewTitleParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centered on both axes of the whole bar, independent of how wide the side parts are.
        textViewTitleParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        textViewTitleParam.leftMargin = UIUtil.dip2px(context, 10);
        textViewTitleParam.rightMargin = UIUtil.dip2px(context, 10);
        addView(mTxtViewTitle, textViewTitleParam);
        // Size 20 is in scaled pixels, the unit used by the single-argument setTextSize.
        // Single-line keeps the title to one row.
        mTxtViewTitle.setTextSize(20);
        mTxtViewTitle.setSingleLine(true);
        mTxtViewTitle.setTextColor(TITLE_TEXT_COLOR);
        mTxtViewTitle.setVisibility(View.GONE);

        //添加右侧布局, 将其宽度设置为wrap_content, 设置为不可见
        mRightPart = new LinearLayout(context);
        // A horizontal row pinned to the right edge that fills the bar height. Gravity CENTER
        // keeps its icon and text at mid-height.
        mRightPart.setId(ID_LAYOUT_RIGHT);
        mRightPart.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams lpRightPart = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lpRightPart.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(mRightPart, lpRightPart);
        int paddingRight = UIUtil.dip2px(context, 8);
        // The left padding of 15 and right padding of 8 count toward the tap area, because
        // setRightClickListener attaches to this container itself.
        mRightPart.setPadding(paddingLeftRight, 0, paddingRight, 0);
        // Stays hidden until setRightImage, setRightText or setRightVisibility shows it.
        mRightPart.setVisibility(View.GONE);
        mRightPart.setGravity(Gravity.CENTER);
        //添加右侧图标
        mImageViewRight = new ImageView(context);
        LinearLayout.LayoutParams lpRightImgView = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The icon and the text are the row's first two children, icon first. Views added through
        // getRightPart come after them.
        mRightPart.addView(mImageViewRight, lpRightImgView);
        mImageViewRight.setVisibility(View.GONE);


        //添加右侧文字
        mTxtViewRight = new TextView(context);
        LinearLayout.LayoutParams lpRightTxtView = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mRightPart.addView(mTxtViewRight, lpRightTxtView);
        mTxtViewRight.setVisibility(View.GONE);
        // The right text uses 14 scaled pixels with 5 units of padding on each side.
        mTxtViewRight.setTextSize(14);
        mTxtViewRight.setTextColor(TITLE_TEXT_COLOR);
        int paddingText = UIUtil.dip2px(context, 5);
        mTxtViewRight.setPadding(paddingText, 0, paddingText, 0);
        //添加底部分割线
        mDividerView = new View(context);
        mDividerView.setId(ID_PAGE_TITLE_SHADOW);
        RelativeLayout.LayoutParams lpshadow = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, UIUtil.dip2px(context, 1));
        mDividerView.setBackgroundColor(Color.parseColor("#d4d4d4"));
        lpshadow.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The divider and the progress bar are both pinned to the bottom. The progress bar is
        // added later, so while visible it is drawn on top of the divider.
        addView(mDividerView, lpshadow);
        
        // 添加 进度条 view
        RelativeLayout.LayoutParams lpprogress = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, IflyHelper.getScaleSize(context, 5));
        lpprogress.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mProgressView = new XProgressView(getContext());
        addView(mProgressView,lpprogress);
        mProgressView.setVisibility(View.GONE);
    }

    /**
     * 设置返回键的可见性
     * @param isVisible
     */
    public void setBackBtnVisibility(boolean isVisible) {
        // Uses GONE rather than INVISIBLE, so a hidden back icon gives up its space.
        // setLeftVisibility can choose INVISIBLE instead.
        mImageViewBack.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置返回键的事件监听器
     * @param listener
     */
    public void setBackListener(View.OnClickListener listener) {
        // The listener sits on the icon view, so taps anywhere in its padded area trigger it.
        mImageViewBack.setOnClickListener(listener);
    }


    /**
     * 设置标题字符内容
     * @param title
     */
    public void setTitle(String title) {
    	// Showing the text hides the logo, since both fill the title slot. A later setTitleImage
    	// reverses this.
    	mTxtViewTitle.setVisibility(View.VISIBLE);
    	mImageViewTitle.setVisibility(View.GONE);
        mTxtViewTitle.setText(title);
    }
    
    /**
     * 设置标题字符内容
     * @param titleRes
     */
    public void setTitle(int titleRes) {
        mTxtViewTitle.setVisibility(View.VISIBLE);
        mImageViewTitle.setVisibility(View.GONE);
        // titleRes is read as a string resource ID and resolved by the TextView.
        mTxtViewTitle.setText(titleRes);
    }
    
    /**
     * 设置titleImage的图片resource
     * @param imgRes
     */
    public void setTitleImage(final int imgRes) {
    	// Mirror of setTitle: the logo becomes the visible title, and the text is hidden but keeps
    	// its old content.
    	mTxtViewTitle.setVisibility(View.GONE);
    	mImageViewTitle.setVisibility(View.VISIBLE);
        mImageViewTitle.setImageResource(imgRes);
    }
    
    /**
     * 设置titleImage的图片Drawable
     * @param drawable
     */
    public void setTitleImage(final Drawable drawable) {
    	mTxtViewTitle.setVisibility(View.GONE);
    	mImageViewTitle.setVisibility(View.VISIBLE);
    	mImageViewTitle.setImageDrawable(drawable);
    }


    /**
     * 返回右侧的view容器, 新增视图时直接添加到此容器中并设置它的可见性即可
     */
    public ViewGroup getRightPart() {
        return mRightPart;
    }
    
    /**
     * Takes a raw visibility constant (VISIBLE, INVISIBLE or GONE), unlike setBackBtnVisibility,
     * which only picks VISIBLE or GONE.
     */
    public void setLeftVisibility(int v){
        mImageViewBack.setVisibility(v);
    }
    
    /**
     * 设置右侧区域的可见性
     * @param visibility
     */
    public void setRightVisibility(int visibility) {
        // Toggles only the container, while the icon and text inside keep their own visibility.
        // Both start GONE, so showing the container before either setter runs shows an empty row.
        mRightPart.setVisibility(visibility);
    }

    /**
     * 设置右侧图片的资源, 并显示右侧区域
     * @param resId
     */
    public void setRightImage(final int resId) {
    	// Showing the icon hides the right text, so only the later of setRightImage and
    	// setRightText stays visible.
    	mRightPart.setVisibility(View.VISIBLE);
    	mImageViewRight.setVisibility(View.VISIBLE);
    	mTxtViewRight.setVisibility(View.GONE);
        mImageViewRight.setImageResource(resId);
    }

    /**
     * 设置右侧图片的资源, 并显示右侧区域
     * @param drawable
     */
    public void setRightImage(final Drawable drawable) {
    	mRightPart.setVisibility(View.VISIBLE);
    	mImageViewRight.setVisibility(View.VISIBLE);
    	mTxtViewRight.setVisibility(View.GONE);
        mImageViewRight.setImageDrawable(drawable);
    }

    /**
     * 设置左侧图片的资源
     * @param resId
     */
    public void setBackImage(final int resId) {
    	// Always shows the back icon, undoing an earlier setBackBtnVisibility(false) or
    	// setLeftVisibility call.
    	mImageViewBack.setVisibility(View.VISIBLE);
        mImageViewBack.setImageResource(resId);
    }

    /**
     * 设置左侧图片的资源
     * @param drawable
     */
    public void setBackImage(final Drawable drawable) {
    	mImageViewBack.setVisibility(View.VISIBLE);
        mImageViewBack.setImageDrawable(drawable);
    }

    /**
     * 设置右侧区域的文字
     * @param resId
     */
    public void setRightText(final int resId) {
    	// Showing the text hides the right icon, the reverse of setRightImage.
    	mRightPart.setVisibility(View.VISIBLE);
    	mImageViewRight.setVisibility(View.GONE);
    	mTxtViewRight.setVisibility(View.VISIBLE);
        mTxtViewRight.setText(resId);
    }

    /**
     * 设置右侧区域的文字
     * @param str
     */
    public void setRightText(final String str) {
    	mRightPart.setVisibility(View.VISIBLE);
    	mImageViewRight.setVisibility(View.GONE);
    	mTxtViewRight.setVisibility(View.VISIBLE);
        mTxtViewRight.setText(str);
    }
    
    /**
     * 设置右侧区域文字的 text color & bg Drawable
     * @param colorId
     * @param resDrawable
     */
    public void setRightTextColorAndBg(int colorId, int resDrawable) {
    	// colorId is applied directly as a packed ARGB color and is not looked up as a resource.
    	// resDrawable is a drawable resource ID for the background. Neither call changes
    	// visibility.
    	mTxtViewRight.setTextColor(colorId);
    	mTxtViewRight.setBackgroundResource(resDrawable);
    }
    
    /**
     * 设置右侧区域的按钮点击事件
     * @param listener
     */
    public void setRightClickListener(OnClickListener listener) {
        // The icon and text are never made clickable, so taps on them fall through to this
        // container's listener.
        mRightPart.setOnClickListener(listener);
    }

    /**
     * 设置标题背景
     * @param bgDrawable
     */
    public void setTitleBackgroundDrawable(Drawable bgDrawable) {
        // Replaces the white background set by the constructor.
        setBackgroundDrawable(bgDrawable);
    }

    /**
     * 设置标题栏底部分割线的可见性
     * @param visibility
     */
    public void setBottomDividerVisibility(int visibility) {
        mDividerView.setVisibility(visibility);
    }

    /**
     * 动态设置标题字体颜色,大小
     * @param iTextSize 字体大小
     */
    public void setTitleStyle(float iTextSize, int textColor){
    	// The size is in scaled pixels and the color is a packed ARGB value. Only the center text
    	// changes; the right text keeps its defaults.
    	mTxtViewTitle.setTextSize(iTextSize);
    	mTxtViewTitle.setTextColor(textColor);
    }
    
    
    
    /**
     *  设置进度条的可见性
     * @param visibility
     */
    public void setProgressViewVisibility(int visibility){
    	// The progress view starts GONE in initView.
    	mProgressView.setVisibility(visibility);
    }
    
    /**
     * 得到progressView
     */
    public XProgressView getProgressView(){
    	return mProgressView;
    }

    public void destroy(){
        // Removes all children and clears five view fields. Any later setter that reads a cleared
        // field throws NullPointerException, so this must be the bar's last call.
        removeAllViews();
        mImageViewBack = null;
        mTxtViewTitle = null;
        mRightPart = null;
        mImageViewRight = null;
        mTxtViewRight = null;
    }
}
