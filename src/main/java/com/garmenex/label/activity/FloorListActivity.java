/*
 * Shows a floor list screen. The bar title comes from the intent's Title extra, or from a fixed
 * string resource when that is null or empty. The back button finishes the screen, and a
 * FloorListFragment is placed in the main layout under its TAG.
 */
package com.garmenex.label.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.garmenex.label.R;
import com.garmenex.label.fragment.FloorListFragment;
import com.garmenex.label.view.TitleView;

public class FloorListActivity extends BaseActivity {
	public static String TAG = "FloorListActivity";

	private String mTitle;
	private TitleView mTitleBarView;
	private FloorListFragment oFloorListFragment;

	public FloorListActivity() {
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base);

		Intent intent = this.getIntent();

		if (intent != null) {
			mTitle = intent.getStringExtra("Title");
		}
		
		findView();
		setupView();
	}

	private void findView() {
		mTitleBarView = (TitleView) findViewById(R.id.titleView1);
	}

	public void setupView() {
		if (TextUtils.isEmpty(mTitle)) {
			mTitleBarView.setTitle(R.string.title_exhibitor);
		} else {
			mTitleBarView.setTitle(mTitle);
		}
		mTitleBarView.setOnBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FloorListActivity.this.finish();
			}
		});

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		oFloorListFragment = new FloorListFragment();
		Bundle oArguments = new Bundle();
		// The arguments bundle is empty, so no value from the intent reaches the fragment.
		oFloorListFragment.setArguments(oArguments);
		// When a fragment was restored under FloorListFragment.TAG, that one is kept and returned
		// instead of the new one.
		oFloorListFragment = addFragment(ft, oFloorListFragment, FloorListFragment.TAG);
		ft.commit();
	}

	public void onDestroy() {
		super.onDestroy();
	}

}
