/*
 * Hosts the schedule list and handles results from the screens it launches. onCreate sets up the
 * title bar and commits a ScheduleFragment, kept in oFragment. onActivityResult acts only on
 * RESULT_OK. Request 1001 tells the fragment to reset its data, while request 1002 chains into
 * ScheduleEditActivity with the chosen company, itself started as request 1001.
 */
package com.garmenex.label.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.garmenex.label.R;
import com.garmenex.label.fragment.ScheduleFragment;
import com.garmenex.label.view.TitleView;

public class ScheduleActivity extends BaseActivity {
	private Context mContext;
	private ScheduleFragment oFragment;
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

		oFragment = new ScheduleFragment();
		// oFragment must be assigned before any result arrives, since onActivityResult calls
		// ResetData on it.
		oFragment = addFragment(ft, oFragment, "ScheduleFragment");
		ft.commit();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// Example: a 1002 result carrying CompanyID and ExhibitorName opens the editor; when
			// the editor then returns RESULT_OK, the 1001 branch resets the list. Any other
			// request code or a non-OK result is ignored.
			if (requestCode == 1001) {
				oFragment.ResetData();
			} else if (requestCode == 1002) {
				Intent intent = new Intent(this, ScheduleEditActivity.class);
				intent.putExtra("CompanyID", data.getStringExtra("CompanyID"));
				intent.putExtra("ExhibitorName", data.getStringExtra("ExhibitorName"));
				startActivityForResult(intent, 1001);
			}
		}
	}

}
