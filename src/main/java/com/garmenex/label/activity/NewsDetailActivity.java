/*
 * Shows one news item. onCreate pulls a parcelled clsNews from the "ClsNews" extra, inflates the
 * base layout and titles the bar from the "Title" extra. It then hands the same object to a
 * NewsDetailFragment through its arguments under the same key. Back finishes the activity.
 */
package com.garmenex.label.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.garmenex.label.R;
import com.garmenex.label.database.model.clsNews;
import com.garmenex.label.fragment.NewsDetailFragment;
import com.garmenex.label.view.TitleView;

public class NewsDetailActivity extends BaseActivity {
	private String mTitle;
	private clsNews moclsNews;
	private TitleView titleView; // 自定義的TitleBar

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sClsName = "NewsDetail";
		Intent intent = getIntent();
		if (intent != null) {
			// If the extra is missing, moclsNews stays null and a null parcelable is placed in the
			// fragment's arguments.
			moclsNews = intent.getParcelableExtra("ClsNews");
		}
		setContentView(R.layout.activity_base);
		findView();
		setupView();
	}

	private void findView() {
		titleView = (TitleView) findViewById(R.id.titleView1);
	}

	private void setupView() {
		// The title is read from the intent directly here, separately from the parcel read in
		// onCreate.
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
		NewsDetailFragment oFragment = new NewsDetailFragment();
		Bundle arguments = new Bundle();
		arguments.putParcelable("ClsNews", moclsNews);
		oFragment.setArguments(arguments);
		addFragment(ft, oFragment, "NewsDetailFragment");
		ft.commit();

	}
}
