/*
 * Edits a single schedule entry. onCreate reads "CompanyID", "ExhibitorName" and a parcelled
 * clsScheduleInfo from the intent. setupView gives the title bar a fixed agenda string and commits
 * a ScheduleEditFragment carrying all three as arguments. Back finishes the activity.
 */
package com.garmenex.label.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.garmenex.label.R;
import com.garmenex.label.database.model.clsScheduleInfo;
import com.garmenex.label.fragment.ScheduleEditFragment;
import com.garmenex.label.view.TitleView;

public class ScheduleEditActivity extends BaseActivity {
	private TitleView titleView;
	private FragmentTransaction ft;
	private FragmentManager fm;
	private clsScheduleInfo mClsScheduleInfo;
	private String mCompanyID;
	private String mExhibitorName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base);
		Intent intent = getIntent();
		if (intent != null) {
			mCompanyID = intent.getStringExtra("CompanyID");
			// A missing or empty extra becomes "", so the fragment always gets a non-null string
			// for both keys; an intent with no CompanyID still yields "".
			if (TextUtils.isEmpty(mCompanyID)) {
				mCompanyID = "";
			}
			mExhibitorName = intent.getStringExtra("ExhibitorName");
			if (TextUtils.isEmpty(mExhibitorName)) {
				mExhibitorName = "";
			}
			// Unlike the two strings, this is left null when absent and forwarded to the fragment
			// as null.
			mClsScheduleInfo = intent.getParcelableExtra("ScheduleInfo");
		}
		findView();
		setupView();
	}

	private void findView() {
		titleView = (TitleView) findViewById(R.id.titleView1);
	}

	private void setupView() {
		// The title comes from a string resource, not from the intent.
		titleView.setTitle(R.string.title_agenda);

		titleView.setOnBackListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		fm = getSupportFragmentManager();
		ft = fm.beginTransaction();
		ScheduleEditFragment oFragment = new ScheduleEditFragment();
		Bundle arguments = new Bundle();
		arguments.putString("ExhibitorName", mExhibitorName);
		arguments.putString("CompanyID", mCompanyID);
		arguments.putParcelable("ScheduleInfo", mClsScheduleInfo);
		oFragment.setArguments(arguments);
		addFragment(ft, oFragment, "ScheduleEditFragment");
		ft.commit();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
