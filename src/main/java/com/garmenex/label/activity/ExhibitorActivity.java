/*
 * Hosts an ExhibitorNavFragment in the main layout, under a bar titled from the intent's Title
 * extra, with a back button that finishes the screen.
 */
package com.garmenex.label.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.garmenex.label.R;
import com.garmenex.label.fragment.ExhibitorNavFragment;
import com.garmenex.label.view.TitleView;

public class ExhibitorActivity extends BaseActivity {
	public static final String TAG = "ExhibitorActivity";
	
	private String mTitle;
	private FragmentManager fm;
	private FragmentTransaction ft;
	private Context mContext;
	private TitleView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base);
		mContext = this;
		
		titleView = (TitleView) findViewById(R.id.titleView1);
		// A missing Title extra passes null to setTitle, with no fallback resource as the list
		// screens have.
		mTitle = this.getIntent().getStringExtra("Title");
		titleView.setTitle(mTitle);
		titleView.setOnBackListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ExhibitorActivity.this.finish();
			}
		});
		
		fm = getSupportFragmentManager();
		ft = fm.beginTransaction();
		
		ExhibitorNavFragment oExhibitorNavFragment = new ExhibitorNavFragment();
		// The return value is ignored; if a fragment was restored under this tag, it stays and the
		// new one is not added.
		addFragment(ft, oExhibitorNavFragment, "ExhibitorNavFragment");
		ft.commit();
	}

}
