/*
 * Shows one exhibitor's details. The clsExhibitor parcel from the launching intent is passed on,
 * under the same Exhibitor key, as the argument of an ExhibitorDetailFragment placed in the main
 * layout. The back button reports RESULT_OK to the caller before finishing.
 */
package com.garmenex.label.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.garmenex.label.R;
import com.garmenex.label.database.model.clsExhibitor;
import com.garmenex.label.fragment.ExhibitorDetailFragment;
import com.garmenex.label.view.TitleView;

public class ExhibitorDetailActivity extends BaseActivity {

	private TitleView titleView;
	private clsExhibitor mClsExhibitor;
	private ExhibitorDetailFragment oFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = this.getIntent();

		if (intent != null) {
			// Stays null when there is no intent or no Exhibitor extra, and that null goes into
			// the fragment arguments unchanged.
			mClsExhibitor = (clsExhibitor) intent.getParcelableExtra("Exhibitor");
		}

		setContentView(R.layout.activity_base);
		findView();
		setupView();
	}

	private void findView() {
		titleView = (TitleView) findViewById(R.id.titleView1);
	}

	private void setupView() {
		titleView.setTitle(R.string.title_exhibitor_deti);
		titleView.setOnBackListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only this bar button sets RESULT_OK, and it must be set before finish so the
				// caller receives it.
				ExhibitorDetailActivity.this.setResult(RESULT_OK);
				ExhibitorDetailActivity.this.finish();
			}
		});

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		oFragment = new ExhibitorDetailFragment();
		Bundle arguments = new Bundle();
		arguments.putParcelable("Exhibitor", mClsExhibitor);
		oFragment.setArguments(arguments);
		// If a fragment was restored under this tag, it is kept with the parcel it was first
		// given.
		oFragment = addFragment(ft, oFragment, "ExhibitorDetailFragment");
		ft.commit();
	}

}
