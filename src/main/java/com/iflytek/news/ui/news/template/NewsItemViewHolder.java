package com.iflytek.news.ui.news.template;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 
* <p>Title: NewsItemViewHolder.java</p>  
* <p>Description: 模版项的辅助类 </p>
 */
public class NewsItemViewHolder {
	/**
	 * Package-private fields, filled when a template is built and read by the news views.
	 */
	LinearLayout root;

	// 文字标题
	TextView txtViewNewsTitle;
	TextView txtViewNewsLabel;
	TextView txtViewNewsSource;

	// 不喜欢按钮
	View btnDislike;

	// 点击区域
	View layoutNewsContentPart;
}
