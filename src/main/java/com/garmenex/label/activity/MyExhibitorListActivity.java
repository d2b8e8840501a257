/*
 * Shows the user's exhibitor list. onCreate inflates the base layout, sets the title bar from the
 * "Title" intent extra and commits a transaction adding a MyExhibitorListFragment. The title bar's
 * back button finishes the activity.
 */
package com.garmenex.label.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.garmenex.label.R;
import com.garmenex.label.fragment.MyExhibitorListFragment;
import com.garmenex.label.view.TitleView;

public class MyExhibitorListActivity extends BaseActivity {
	public static String TAG = "MyExhibitorListActivity";
	private TitleView mTitleBarView;
	private MyExhibitorListFragment oExhibitorListFragment;
	private FragmentTransaction ft;
	private FragmentManager fm;
	private Context mContext;
	private String mTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base);
		mContext = this;
		findView();
		setupView();

	}

	private void findView() {
		mTitleBarView = (TitleView) findViewById(R.id.titleView1);
	}

	public void setupView() {
		// With no "Title" extra this is null, and the null is passed straight to the title bar.
		mTitle = getIntent().getStringExtra("Title");
		mTitleBarView.setTitle(mTitle);
		mTitleBarView.setOnBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		fm = getSupportFragmentManager();
		ft = fm.beginTransaction();

		oExhibitorListFragment = new MyExhibitorListFragment();
		// The fragment reference keeps addFragment's return value; the fm and ft fields hold the
		// manager and the transaction committed just below.
		oExhibitorListFragment = addFragment(ft, oExhibitorListFragment, "MyExhibitorListFragment");
		ft.commit();

	}

}
