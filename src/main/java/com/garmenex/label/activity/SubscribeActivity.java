/*
 * Hosts the subscription form. onCreate inflates the base layout, titles the bar from the "Title"
 * extra and commits a transaction adding a SubscribeFragment with no arguments. Its back button
 * closes the soft keyboard through SystemMethod, then finishes.
 */
package com.garmenex.label.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.garmenex.label.R;
import com.garmenex.label.fragment.SubscribeFragment;
import com.garmenex.label.util.SystemMethod;
import com.garmenex.label.view.TitleView;

public class SubscribeActivity extends BaseActivity {

	static public final String TAG = "SubscribeActivity";
	private Context mContext;
	private String mTitle;
	private TitleView titleView; // 自定義的TitleBar

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_base);
		findView();
		setupView();
	}

	private void findView() {
		titleView = (TitleView) findViewById(R.id.titleView1);
	}

	/**
	 * Runs after findView binds titleView; a missing "Title" extra gives a null title.
	 */
	private void setupView() {
		mTitle = getIntent().getStringExtra("Title");
		titleView.setTitle(mTitle);

		titleView.setOnBackListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The keyboard is dismissed before finish so an open input method is not left over
				// the next screen.
				SystemMethod.hideSoftInput(SubscribeActivity.this);
				finish();

			}
		});

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		SubscribeFragment oSubscribeFragment = new SubscribeFragment();
		addFragment(ft, oSubscribeFragment, "SubscribeFragment");
		ft.commit();

	}

}
