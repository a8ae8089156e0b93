/*
 * Starts the SDK once per process and forwards this activity's lifecycle to the SDK's view
 * creator: resume enters the view, pause hides it and destroy releases it.
 */
package com.iflytek.news.example;

import android.app.Activity;
import android.os.Bundle;

import com.iflytek.news.NewsSDKFactory;

/**
 * The host app's part: starts the SDK once and shows its home view.
 */
public class HostActivity extends Activity {

	/**
	 * Static, so a later instance in the same process reuses the SDK instead of creating it again.
	 */
	private static boolean sSdkCreated = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!sSdkCreated) {
			sSdkCreated = true;
			NewsSDKFactory.setDebug(true);
			NewsSDKFactory.createSdk("example-app", "example-key", this);
		}
		setContentView(NewsSDKFactory.getViewCreator().createView(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		NewsSDKFactory.getViewCreator().onViewEnter(this);
	}

	@Override
	protected void onPause() {
		NewsSDKFactory.getViewCreator().onViewHide(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		NewsSDKFactory.getViewCreator().onViewDestory();
		super.onDestroy();
	}
}
