/*
 * Shows a floor's detail screen. onCreate reads the "ParentID" and "Title" extras, inflates the
 * shared base layout and binds the title bar. It then hosts a MapFloorDetailFragment that receives
 * both values as arguments. The title bar's back button simply finishes the activity.
 */
package com.garmenex.label.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.garmenex.label.R;
import com.garmenex.label.fragment.MapFloorDetailFragment;
import com.garmenex.label.view.TitleView;

public class MapFloorDetailActivity extends BaseActivity {
	private String mTitle = "";
	private String mParentID = "";
	private TitleView titleView; // 自定義的TitleBar

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("MapFloorDetail");
		Intent intent = getIntent();
		if (intent != null) {
			// Either extra may be absent, in which case the field becomes null and that null is
			// forwarded to the fragment arguments.
			mParentID = intent.getStringExtra("ParentID");
			mTitle = intent.getStringExtra("Title");
		}
		setContentView(R.layout.activity_base);
		findView();
		setupView();
	}

	private void findView() {
		titleView = (TitleView) findViewById(R.id.titleView1);
	}

	/**
	 * Relies on findView having run, because titleView is dereferenced here; the fragment
	 * arguments reuse the intent's keys, "Title" and "ParentID".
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
		MapFloorDetailFragment oFragment = new MapFloorDetailFragment();
		Bundle arguments = new Bundle();
		arguments.putString("Title", mTitle);
		arguments.putString("ParentID", mParentID);
		oFragment.setArguments(arguments);
		addFragment(ft, oFragment, "MapFloorDetailFragment");

		ft.commit();

	}

}
