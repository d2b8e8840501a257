/*
 * Shows one exhibitor with its name, a favourite toggle and three tabs for details, schedule
 * entries and notes. The exhibitor comes from saved state or from the arguments. setupView then
 * reloads it from ExhibitorDBHelper by company ID, and the tab views and click handlers share that
 * reloaded object. Opening or adding a schedule entry starts ScheduleEditActivity on phones or
 * adds a ScheduleEditFragment on pads, both under request code 1001, and that code makes
 * onActivityResult reload the schedule list. On pads the fragment registers itself with
 * PadMainActivity as the current fragment and drives that activity's title bar.
 */
package com.garmenex.label.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmenex.label.R;
import com.garmenex.label.activity.PadMainActivity;
import com.garmenex.label.activity.ScheduleEditActivity;
import com.garmenex.label.database.ExhibitorDBHelper;
import com.garmenex.label.database.model.clsExhibitor;
import com.garmenex.label.database.model.clsScheduleInfo;
import com.garmenex.label.util.OnBackPress;
import com.garmenex.label.util.SystemMethod;
import com.garmenex.label.view.ExhibitorDtlView;
import com.garmenex.label.view.NoteView;
import com.garmenex.label.view.ScheduleInfoView;

public class ExhibitorDetailFragment extends BaseFragment implements OnBackPress {
	public static final String TAG = "ExhibitorDetailFragment";
	private View mBaseView;
	private Context mContext;
	private int mCurLanguage;
	private String mTitle;
	private clsExhibitor mclsExhibitor;

	private TextView txtCompanyName;
	private RelativeLayout lyAddCollection;
	private ImageView imgAddCollection;
	private TextView txtAddCollection;
	private Button btnTab1;
	private Button btnTab2;
	private Button btnTab3;
	private ExhibitorDtlView mExhibitorDtlView;
	private ScheduleInfoView mScheduleInfoView;
	private NoteView mNoteView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host activity serves as the context. On pads it is cast to PadMainActivity, so a pad
		// host must be that activity.
		mContext = getActivity();
		mTitle = mContext.getString(R.string.title_exhibitor_deti);
		// Saved state takes precedence over the arguments. Both use the key "Exhibitor", which is
		// the key onSaveInstanceState writes. Registration with PadMainActivity happens only on a
		// fresh creation.
		if (savedInstanceState != null) {
			mclsExhibitor = savedInstanceState.getParcelable("Exhibitor");
		} else {

			Bundle oArguments = getArguments();
			if (oArguments != null) {
				mclsExhibitor = oArguments.getParcelable("Exhibitor");
			}
			if (SystemMethod.isPadDevice(mContext))
				((PadMainActivity) mContext).setCurrFragment(this, "ExhibitorDetailFragment");
		}
	}

	private void setupTitleBar() {
		// Only a PadMainActivity host has the title view. On any other host, nothing changes.
		if (getActivity() instanceof PadMainActivity) {
			PadMainActivity mPadMainActivity = (PadMainActivity) getActivity();
			mPadMainActivity.mTitleView.setTitle(mTitle);
			mPadMainActivity.mTitleView.setEnabledBack(true);
			mPadMainActivity.mTitleView.setOnBackListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Hides the soft keyboard, then unregisters this fragment and pops it.
					SystemMethod.hideSoftInput(mContext);
					onBackPress();
				}
			});
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Each time the fragment is shown again on a pad, it registers as current again and
		// reapplies its title and back handler to the activity's title view.
		if (!hidden) {
			if (SystemMethod.isPadDevice(mContext)) {
				((PadMainActivity) mContext).setCurrFragment(this, "ExhibitorDetailFragment");
				setupTitleBar();
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putParcelable("Exhibitor", mclsExhibitor);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// findView must run before setupView, because setupView uses every field that findView
		// fills.
		mBaseView = inflater.inflate(R.layout.f_exhibitor_detal, container, false);

		findView();
		setupView();
		return mBaseView;
	}

	private void findView() {
		txtCompanyName = (TextView) mBaseView.findViewById(R.id.txtCompanyName);
		lyAddCollection = (RelativeLayout) mBaseView.findViewById(R.id.lyAddCollection);
		imgAddCollection = (ImageView) mBaseView.findViewById(R.id.imgAddCollection);
		txtAddCollection = (TextView) mBaseView.findViewById(R.id.txtAddCollection);
		btnTab1 = (Button) mBaseView.findViewById(R.id.btnTab1);
		btnTab2 = (Button) mBaseView.findViewById(R.id.btnTab2);
		btnTab3 = (Button) mBaseView.findViewById(R.id.btnTab3);
		mExhibitorDtlView = (ExhibitorDtlView) mBaseView.findViewById(R.id.exhibitorDtlView1);
		mScheduleInfoView = (ScheduleInfoView) mBaseView.findViewById(R.id.scheduleInfoView1);
		mNoteView = (NoteView) mBaseView.findViewById(R.id.noteView1);
	}

	private void setupView() {
		setupTitleBar();
		mCurLanguage = SystemMethod.getCurLanguage(mContext);
		// mCurLanguage is read first because the name depends on it. The name comes from the
		// exhibitor as passed in, before the reload below.
		txtCompanyName.setText(mclsExhibitor.getCompanyName(mCurLanguage));
		lyAddCollection.setOnClickListener(lyAddCollectionClick);
		btnTab1.setOnClickListener(mTabClickListener);
		btnTab2.setOnClickListener(mTabClickListener);
		btnTab3.setOnClickListener(mTabClickListener);
		// Replaces the passed exhibitor with the stored record for the same company ID. The
		// favourite flag and the data given to the tab views therefore come from the database. The
		// lookup result must not be null.
		mclsExhibitor = new ExhibitorDBHelper(mContext).getExhibitor(mclsExhibitor.getCompanyID());
		// A favourite value of 0 shows the add label and icon. Any other value shows the added
		// state.
		if (mclsExhibitor.getIsFavourite() == 0) {
			imgAddCollection.setImageResource(R.drawable.collect01);
			txtAddCollection.setText(R.string.txtAddCollection);
		} else {
			imgAddCollection.setImageResource(R.drawable.collect02);
			txtAddCollection.setText(R.string.txtAddCollection2);
		}
		mScheduleInfoView.setBtnAddClickListener(btnAddClickListener);
		mScheduleInfoView.setListItemClickListener(mScheduleItemClickListener);
		mExhibitorDtlView.setFragment(this);
		mExhibitorDtlView.setData(mclsExhibitor);
		mScheduleInfoView.setData(mclsExhibitor);
		mNoteView.setData(mclsExhibitor);
		// Runs after all listeners are set, so the first tab is selected and its view logged
		// exactly as a user tap would be.
		btnTab1.performClick();
	}

	View.OnClickListener lyAddCollectionClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ExhibitorDBHelper oHelper = new ExhibitorDBHelper(mContext);
			// The flag is flipped in memory first, then written with Update. The label and icon
			// change only when Update returns true.
			if (mclsExhibitor.getIsFavourite() == 0) {
				mclsExhibitor.setIsFavourite(1);
				if (oHelper.Update(mclsExhibitor)) {
					txtAddCollection.setText(R.string.txtAddCollection2);
					imgAddCollection.setImageResource(R.drawable.collect02);
				}
			} else {
				mclsExhibitor.setIsFavourite(0);
				if (oHelper.Update(mclsExhibitor)) {
					txtAddCollection.setText(R.string.txtAddCollection);
					imgAddCollection.setImageResource(R.drawable.collect01);
				}
			}
			// Whether or not the update succeeded, an open MyExhibitorListFragment, found by its
			// tag, is asked to rebind its data.
			MyExhibitorListFragment oFragment = (MyExhibitorListFragment) ((FragmentActivity) mContext)
					.getSupportFragmentManager().findFragmentByTag("MyExhibitorListFragment");
			if (oFragment != null) {
				oFragment.bindData();
			}
		}
	};

	private View.OnClickListener mTabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each tab disables its own button and shows only its own view, so exactly one tab is
			// selected at a time. Each tab also logs a page view with its own action code.
			int intID = v.getId();
			if (intID == R.id.btnTab1) {
				SystemMethod.trackViewLog(mContext, 101, "Page", "mExhibitorDtlView", null, null);
				btnTab1.setEnabled(false);
				btnTab2.setEnabled(true);
				btnTab3.setEnabled(true);
				mExhibitorDtlView.setVisibility(View.VISIBLE);
				mScheduleInfoView.setVisibility(View.GONE);
				mNoteView.setVisibility(View.GONE);
			} else if (intID == R.id.btnTab2) {
				SystemMethod.trackViewLog(mContext, 102, "Page", "mScheduleInfoView", null, null);
				btnTab1.setEnabled(true);
				btnTab2.setEnabled(false);
				btnTab3.setEnabled(true);
				mExhibitorDtlView.setVisibility(View.GONE);
				mScheduleInfoView.setVisibility(View.VISIBLE);
				mNoteView.setVisibility(View.GONE);
			} else if (intID == R.id.btnTab3) {
				SystemMethod.trackViewLog(mContext, 103, "Page", "mNoteView", null, null);
				btnTab1.setEnabled(true);
				btnTab2.setEnabled(true);
				btnTab3.setEnabled(false);
				mExhibitorDtlView.setVisibility(View.GONE);
				mScheduleInfoView.setVisibility(View.GONE);
				mNoteView.setVisibility(View.VISIBLE);
			}
		}
	};

	AdapterView.OnItemClickListener mScheduleItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// A null item is ignored. On phones the entry goes to ScheduleEditActivity. On pads
			// this fragment is hidden and a ScheduleEditFragment is added over it, with this
			// fragment as target under request code 1001.
			clsScheduleInfo oClsScheduleInfo = (clsScheduleInfo) parent.getAdapter().getItem(position);
			if (oClsScheduleInfo != null) {
				if (!SystemMethod.isPadDevice(mContext)) {
					Intent intent = new Intent(mContext, ScheduleEditActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("ExhibitorName", mclsExhibitor.getCompanyName(mCurLanguage));
					intent.putExtra("ScheduleInfo", oClsScheduleInfo);
					startActivityForResult(intent, 1001);
				} else {
					FragmentManager fm = getFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();
					ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
					ft.hide(ExhibitorDetailFragment.this);
					ScheduleEditFragment oFragment = new ScheduleEditFragment();
					Bundle arguments = new Bundle();
					arguments.putParcelable("ScheduleInfo", oClsScheduleInfo);
					oFragment.setArguments(arguments);
					oFragment.setTargetFragment(ExhibitorDetailFragment.this, 1001);
					ft.add(R.id.lyfragment, oFragment, "ScheduleEditFragment");
					// Because the transaction is on the back stack, popping it reverses the hide
					// and shows this fragment again.
					ft.addToBackStack("ScheduleEditFragment");
					ft.commit();
				}
			}
		}
	};

	View.OnClickListener btnAddClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Unlike an item click, no ScheduleInfo is passed here, only the company ID and the
			// exhibitor name.
			if (!SystemMethod.isPadDevice(mContext)) {
				Intent intent = new Intent(mContext, ScheduleEditActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("CompanyID", mclsExhibitor.getCompanyID());
				intent.putExtra("ExhibitorName", mclsExhibitor.getCompanyName(mCurLanguage));
				startActivityForResult(intent, 1001);
			} else {
				FragmentManager fm = getFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.hide(ExhibitorDetailFragment.this);
				ScheduleEditFragment oFragment = new ScheduleEditFragment();
				Bundle arguments = new Bundle();
				arguments.putString("CompanyID", mclsExhibitor.getCompanyID());
				// This local variable shadows the field and reads the current language again.
				int mCurLanguage = SystemMethod.getCurLanguage(mContext);
				arguments.putString("ExhibitorName", mclsExhibitor.getCompanyName(mCurLanguage));
				oFragment.setArguments(arguments);
				oFragment.setTargetFragment(ExhibitorDetailFragment.this, 1001);
				ft.add(R.id.lyfragment, oFragment, "ScheduleEditFragment");
				ft.addToBackStack("ScheduleEditFragment");
				ft.commit();
			}
		}
	};

	/**
	 * Sets the label and icon to the favourite state without changing mclsExhibitor or the
	 * database, then rebinds an open MyExhibitorListFragment.
	 */
	public void refCollection() {
		txtAddCollection.setText(R.string.txtAddCollection2);
		imgAddCollection.setImageResource(R.drawable.collect02);
		MyExhibitorListFragment oFragment = (MyExhibitorListFragment) ((FragmentActivity) mContext)
				.getSupportFragmentManager().findFragmentByTag("MyExhibitorListFragment");
		if (oFragment != null) {
			oFragment.bindData();
		}
	}

	public void ResetScheduleData() {
		// The schedule view exists only after onCreateView, so a call before then does nothing.
		if (mScheduleInfoView != null) {
			mScheduleInfoView.ResetData();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 1001, which both schedule flows use, triggers the reload. The result code
		// and the data are ignored.
		if (requestCode == 1001) {
			ResetScheduleData();
		}
	}

	@Override
	public int getLlevel() {
		return 2;
	}

	@Override
	public void onBackPress() {
		((PadMainActivity) mContext).removeCurrFragment("ExhibitorDetailFragment");
		// Pops the back stack after unregistering from PadMainActivity on the line above, which
		// requires the host to be that activity.
		getFragmentManager().popBackStack();
	}
}
