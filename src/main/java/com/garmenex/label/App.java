/*
 * Holds the app-wide file root in a static field and, at startup, applies a language the user
 * chose earlier; the two sendTracker overloads only write screen hits to the log under the App
 * tag.
 */
package com.garmenex.label;

import android.app.Application;
import android.util.Log;

import com.garmenex.label.util.SystemMethod;

import sanvio.libs.util.FileUtils;

/**
 * The application: keeps the file root and logs screen hits.
 */
public class App extends Application {
	public static final String TAG = "App";
	/** File root as FileUtils gives it (ends in "/"), set when the app starts. */
	public static String RootDir;

	@Override
	public void onCreate() {
		super.onCreate();
		// RootDir stays null until this line runs, so anything reading it needs the Application to
		// be created first.
		RootDir = FileUtils.getFileRootDir(this);
		// 已选过语言时，启动即按它设置资源的 locale（未选过则留给 LoadingActivity 的语言选择）
		if (getSharedPreferences(" APP_LANGUAGE_TYPE", MODE_PRIVATE).contains("CUR_LANGUAGE"))
			SystemMethod.switchLanguage(this, SystemMethod.getCurLanguage(this));
	}

	/** Logs a screen hit. */
	public void sendTracker(String screen) {
		Log.i(TAG, "hit: " + screen);
	}

	/** Logs a screen hit with its action. */
	public void sendTracker(String screen, String action) {
		Log.i(TAG, "hit: " + screen + " / " + action);
	}
}
