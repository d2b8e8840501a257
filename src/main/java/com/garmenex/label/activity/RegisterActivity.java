/*
 * Hosts the registration form. onCreate inflates the base layout, sets the title from the "Title"
 * extra and commits a transaction adding a RegisterFragment. Its title bar back button hides the
 * soft keyboard through SystemMethod before finishing.
 */
package com.garmenex.label.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.garmenex.label.R;
import com.garmenex.label.fragment.RegisterFragment;
import com.garmenex.label.util.SystemMethod;
import com.garmenex.label.view.TitleView;

public class RegisterActivity extends BaseActivity {
	static public final String TAG = "RegisterActivity";
	private Context mContext;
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
				// Hiding the keyboard while the activity is still alive keeps an open keyboard
				// from staying on screen after this form closes.
				SystemMethod.hideSoftInput(RegisterActivity.this);
				finish();

			}
		});

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// No arguments are set, so the fragment gets no data from this activity.
		addFragment(ft, new RegisterFragment(), "RegisterFragment");
		ft.commit();

	}

}
