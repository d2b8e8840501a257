package com.garmenex.label.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.baidu.mobstat.StatService;
import com.garmenex.label.R;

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

	/**
	 * Adds pFragment to the screen's mainLayout under pTag in ft, unless a recreation has restored
	 * a fragment under that tag, which then stays; returns the fragment that stands there.
	 */
	@SuppressWarnings("unchecked")
	protected <T extends Fragment> T addFragment(FragmentTransaction ft, T pFragment, String pTag) {
		Fragment oRestored = getSupportFragmentManager().findFragmentByTag(pTag);
		if (oRestored != null)
			return (T) oRestored;
		ft.add(R.id.mainLayout, pFragment, pTag);
		return pFragment;
	}
	
}
