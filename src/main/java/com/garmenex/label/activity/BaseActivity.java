package com.garmenex.label.activity;

import android.support.v4.app.FragmentActivity;

import com.baidu.mobstat.StatService;

public class BaseActivity extends FragmentActivity {
	private String lang;
	private int mCurLanguage;
	/**
	 * Static, so it holds whichever subclass set it last. Page start and end events both report
	 * its current value.
	 */
	public static String sClsName;

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, sClsName);
		System.out.println("------------------------BaseActivity:onResumn()--------------------");
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, sClsName);
		System.out.println("------------------------BaseActivity:onPause()--------------------");
	}
	
}
