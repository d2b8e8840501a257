/*
 * Hosts the floor plan list. onCreate inflates the base layout, binds the title bar and adds a
 * MapFloorListFragment in one committed transaction. Both the title bar button and the hardware
 * back key call the fragment's onBackPress instead of finishing here, so all back handling is
 * decided in the fragment.
 */
package com.garmenex.label.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.garmenex.label.R;
import com.garmenex.label.fragment.MapFloorListFragment;
import com.garmenex.label.view.TitleView;

public class MapFloorListActivity extends BaseActivity {
	public static String TAG = "MapFloorListActivity";
	public TitleView mTitleBarView;
	private MapFloorListFragment oMapFloorListFragment;
	private Context mContext;
	private String mTitle = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_base);
		findView();
		setupView();
	}

	private void findView() {
		mTitleBarView = (TitleView) findViewById(R.id.titleView1);
	}

	public void setupView() {
		mTitle = getIntent().getStringExtra("Title");
		mTitleBarView.setTitle(mTitle);
		mTitleBarView.setTitle(R.string.title_plan);

		// The listener reads oMapFloorListFragment only when clicked, so assigning the field
		// further down in this method is early enough.
		mTitleBarView.setOnBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				oMapFloorListFragment.onBackPress();
			}

		});

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		oMapFloorListFragment = new MapFloorListFragment();
		// The value returned by addFragment replaces the freshly created instance, and that
		// returned fragment is the one both back paths call.
		oMapFloorListFragment = addFragment(ft, oMapFloorListFragment, MapFloorListFragment.TAG);
		ft.commit();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 當是返回鍵時
			oMapFloorListFragment.onBackPress();
			// Back is left to the fragment, which closes the screen at the root; other keys keep
			// their default handling.
			return true;// 设为true时直接封锁返回键
		}
		return super.onKeyDown(keyCode, event);
	}

}
