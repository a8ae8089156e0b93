/*
 * Lifecycle contract for the news view: create it, then signal enter, hide and destroy.
 */
package com.iflytek.news;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public interface INewsViewCreator {

	View createView(Activity activity);
	
	void onViewEnter(Context context);
	
	void onViewHide(Context context);
	
	void onViewDestory();
	
}
