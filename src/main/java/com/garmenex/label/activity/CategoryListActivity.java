/*
 * Shows a category list screen. It reads a category type and a title from the launching intent,
 * sets the bar title, makes the back button close the screen, and places a CategoryListFragment
 * that carries the category type into the main layout. onCreate must set the layout before
 * findView and setupView run, since both look up views in it.
 */
package com.garmenex.label.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.garmenex.label.R;
import com.garmenex.label.fragment.CategoryListFragment;
import com.garmenex.label.view.TitleView;

public class CategoryListActivity extends BaseActivity {
	public static String TAG = "CategoryListActivity";

	private int mCategoryType;
	private String mTitle;
	private TitleView mTitleBarView;
	private CategoryListFragment oCategoryListFragment;

	public CategoryListActivity() {
		// Stays -1 only when there is no intent; an intent without the CategoryType extra yields 1
		// instead.
		mCategoryType = -1;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base);
		sClsName = "CategoryList";

		Intent intent = this.getIntent();

		if (intent != null) {
			mCategoryType = intent.getIntExtra("CategoryType", 1);
			mTitle = intent.getStringExtra("Title");
		}

		findView();
		setupView();
	}

	private void findView() {
		mTitleBarView = (TitleView) findViewById(R.id.titleView1);
	}

	public void setupView() {
		// A null or empty Title extra falls back to the fixed exhibitor title resource.
		if (TextUtils.isEmpty(mTitle)) {
			mTitleBarView.setTitle(R.string.title_exhibitor);
		} else {
			mTitleBarView.setTitle(mTitle);
		}

		mTitleBarView.setOnBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CategoryListActivity.this.finish();
			}
		});

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		oCategoryListFragment = new CategoryListFragment();
		Bundle oArguments = new Bundle();
		oArguments.putInt("CategoryType", this.mCategoryType);
		oCategoryListFragment.setArguments(oArguments);
		// After a recreation the restored fragment is kept, so the newly built one and its
		// arguments are dropped.
		oCategoryListFragment = addFragment(ft, oCategoryListFragment, CategoryListFragment.TAG);
		ft.commit();
	}

	public void onDestroy() {
		super.onDestroy();
	}

}
