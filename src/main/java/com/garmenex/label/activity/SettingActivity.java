/*
 * Hosts the settings fragment under a title bar. The text comes from the Title extra, or from the
 * default settings title when that is missing, and the same text goes to the fragment in its
 * arguments.
 */
package com.garmenex.label.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.garmenex.label.R;
import com.garmenex.label.fragment.SettingPadFragment;
import com.garmenex.label.view.TitleView;

/**
 * Phone settings screen: the title bar (Title extra) above SettingPadFragment.
 */
public class SettingActivity extends BaseActivity {

	public TitleView mTitleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sClsName = "Settings";
		setContentView(R.layout.activity_base);
		mTitleView = (TitleView) findViewById(R.id.titleView1);
		mTitleView.setOnBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The alarm module opens this screen without a Title extra.
		String oTitle = getIntent().getStringExtra("Title");
		// An empty title and a missing one both fall back to the string resource.
		if (TextUtils.isEmpty(oTitle))
			oTitle = getString(R.string.setting_title);
		mTitleView.setTitle(oTitle);

		FragmentManager fm = getSupportFragmentManager();
		// After the activity is re-created the fragment manager brings back the old fragment, and
		// this tag check stops a second copy being added.
		if (fm.findFragmentByTag(SettingPadFragment.TAG) == null) {
			SettingPadFragment oFragment = new SettingPadFragment();
			Bundle arguments = new Bundle();
			arguments.putString("Title", oTitle);
			oFragment.setArguments(arguments);
			fm.beginTransaction().add(R.id.mainLayout, oFragment, SettingPadFragment.TAG).commit();
		}
	}

}
