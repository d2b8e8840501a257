/*
 * Shows web content inside a WebContentFragment. onCreate reads a parcelled clsMainIcon plus the
 * "WebUrl", "ftpExhiListDir", "ftpExhiListName" and "Title" extras. setupView forwards all five to
 * the fragment under the same keys before committing it. Back from the title bar and from the
 * hardware key both go to the fragment's onBackPress, so the activity only closes if the fragment
 * closes it.
 */
package com.garmenex.label.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.garmenex.label.R;
import com.garmenex.label.database.model.clsMainIcon;
import com.garmenex.label.fragment.WebContentFragment;
import com.garmenex.label.util.SystemMethod;
import com.garmenex.label.view.TitleView;

public class WebContentActivity extends BaseActivity {
	private clsMainIcon moclsMainIcon;
	private String mWebUrl;
	private String ftpExhiDir;
	private String ftpExhiName;
	private String title;
	private TitleView titleView; // 自定義的TitleBar
	private WebContentFragment oFragment;
	private FragmentManager fm;
	private FragmentTransaction ft;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			moclsMainIcon = intent.getParcelableExtra("clsMainIcon");
			mWebUrl = intent.getStringExtra("WebUrl");
			ftpExhiDir = intent.getStringExtra("ftpExhiListDir");
			ftpExhiName = intent.getStringExtra("ftpExhiListName");
			title = intent.getStringExtra("Title");

		}
		setContentView(R.layout.activity_base);
		findView();
		setupView();
	}

	private void findView() {
		titleView = (TitleView) findViewById(R.id.titleView1);
	}

	private void setupView() {
		// The title prefers the icon's text for the language from SystemMethod.getCurLanguage;
		// only without an icon is the "Title" extra used, and with neither the title is left
		// unset.
		if (moclsMainIcon != null) {
			titleView.setTitle(moclsMainIcon.getTitle(SystemMethod.getCurLanguage(this)));
		} else if (title != null) {
			titleView.setTitle(title);
		}

		titleView.setOnBackListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// oFragment is read at click time, after the assignment below, so the click
				// reaches the fragment returned by addFragment.
				oFragment.onBackPress();
			}
		});

		fm = getSupportFragmentManager();
		ft = fm.beginTransaction();
		oFragment = new WebContentFragment();
		Bundle arguments = new Bundle();
		arguments.putParcelable("clsMainIcon", moclsMainIcon);
		arguments.putString("WebUrl", mWebUrl);
		arguments.putString("ftpExhiListDir", ftpExhiDir);
		arguments.putString("ftpExhiListName", ftpExhiName);
		arguments.putString("Title", title);
		oFragment.setArguments(arguments);
		oFragment = addFragment(ft, oFragment, "WebContentFragment");
		ft.commit();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 當是返回鍵時
			oFragment.onBackPress();
			// Returning true consumes the back key, so the default back handling never runs and
			// closing is up to the fragment.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
