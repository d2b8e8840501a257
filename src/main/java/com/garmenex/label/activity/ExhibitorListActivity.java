/*
 * Shows an exhibitor list screen filtered by values from the launching intent. The AddSchedule
 * flag and the Country, Industry and Floor strings are copied into fields and then into an
 * ExhibitorListFragment's arguments under the same keys. The title comes from the Title extra, or
 * from a fixed string resource when that is null or empty. The back button finishes the screen.
 */
package com.garmenex.label.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.garmenex.label.R;
import com.garmenex.label.fragment.ExhibitorListFragment;
import com.garmenex.label.view.TitleView;

public class ExhibitorListActivity extends BaseActivity {
	public static String TAG = "ExhibitorListActivity";

	private boolean mAddSchedule;
	private String mCountryID;
	private String mIndustry;
	private String mFloorID;
	private String mTitle;
	private TitleView mTitleBarView;
	private ExhibitorListFragment oExhibitorListFragment;

	public ExhibitorListActivity() {
		// Keeps AddSchedule off when the activity starts without an intent.
		mAddSchedule = false;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base);

		Intent intent = this.getIntent();
		
		if (intent != null) {
			mAddSchedule = intent.getBooleanExtra("AddSchedule", false);
			mCountryID = intent.getStringExtra("Country");
			mIndustry = intent.getStringExtra("Industry");
			// Any missing filter extra stays null and reaches the fragment as null.
			mFloorID = intent.getStringExtra("Floor");
			mTitle = intent.getStringExtra("Title");
		}
		
		findView();
		setupView();
	}
	
	private void findView() {
		mTitleBarView = (TitleView) findViewById(R.id.titleView1);
	}
	
	public void setupView() {
		if(TextUtils.isEmpty(mTitle)) {
			mTitleBarView.setTitle(R.string.title_exhibitor);
		} else {
			mTitleBarView.setTitle(mTitle);
		}
		mTitleBarView.setOnBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ExhibitorListActivity.this.finish();
			}
		});

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		oExhibitorListFragment = new ExhibitorListFragment();
		Bundle oArguments = new Bundle();
		oArguments.putBoolean("AddSchedule", mAddSchedule);
		oArguments.putString("Country", mCountryID);
		oArguments.putString("Industry", mIndustry);
		oArguments.putString("Floor", mFloorID);
		oExhibitorListFragment.setArguments(oArguments);
		// A fragment restored under this tag after recreation is kept with its earlier arguments,
		// not these.
		oExhibitorListFragment = addFragment(ft, oExhibitorListFragment, "ExhibitorListFragment");
		ft.commit();
	}

}
