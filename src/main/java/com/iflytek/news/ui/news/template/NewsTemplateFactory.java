/*
 * Creates news views. newSimpleNewsTemplate maps a template type constant to an OnePicTemplate
 * with the matching layout, and newMultiNewsView always builds a DoubleOnePicTopNewsView.
 */
package com.iflytek.news.ui.news.template;

import android.content.Context;

import com.iflytek.common.util.log.Logging;
import com.iflytek.news.business.common.NewsConstant;
import com.iflytek.newsclient.R;

/**
 * 
* <p>Title: NewsTemplateFactory.java</p>  
 */
public class NewsTemplateFactory {
	private static final String TAG = "NewsTemplateFactory";
	
	/**
	 * 模版总类型数
	 */
	public static final int TYPE_SIZE = 3;

	public static AbsNewsTemplate newSimpleNewsTemplate(int templateType) {
		Logging.d(TAG, "newSimpleNewsTemplate() templateType= " + templateType);
		switch (templateType) {
		case NewsConstant.NEWS_TEMPLATE_NO_PIC:
			return new OnePicTemplate(R.layout.news_template_no_pic_comment);
		case NewsConstant.NEWS_TEMPLATE_ONE_PIC_RIGHT:
			return new OnePicTemplate(R.layout.news_template_right_pic_comment);
		case NewsConstant.NEWS_TEMPLATE_ONE_PIC_BOTTOM:
			return new OnePicTemplate(R.layout.news_template_middle_pic_comment);

		}
		// Any template type other than the three handled ones yields null, so callers must check
		// the result.
		return null;
	}

	public static MultiNewsView newMultiNewsView(Context context) 
	{
		Logging.d(TAG, "newMultiNewsView()");
		return new DoubleOnePicTopNewsView(context);
	}
}
