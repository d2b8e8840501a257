/*
 * Hosts the news list. onCreate inflates the base layout, sets the title bar text from the "Title"
 * extra, wires its back button to finish, and commits a transaction adding a NewsFragment.
 */
package com.garmenex.label.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.garmenex.label.R;
import com.garmenex.label.fragment.NewsFragment;
import com.garmenex.label.view.TitleView;

public class NewsActivity extends BaseActivity {

	static public final String TAG = "NewsActivity";

	private Context mContext;
	private NewsFragment mNewsFragment;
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
	 * Must run after findView, which binds titleView; the transaction is committed here during
	 * onCreate, before the activity is shown.
	 */
	private void setupView() {
		mTitle = getIntent().getStringExtra("Title");
		titleView.setTitle(mTitle);
		titleView.setOnBackListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		mNewsFragment = new NewsFragment();
		// The field keeps the fragment returned by addFragment.
		mNewsFragment = addFragment(ft, mNewsFragment, "NewsFragment");
		ft.commit();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
