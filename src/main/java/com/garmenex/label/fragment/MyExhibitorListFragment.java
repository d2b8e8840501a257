/*
 * Shows the user's favourite exhibitors, reusing ExhibitorListFragment.buildRows and
 * ExhibitorAdapter for the letter sections and rows. onCreateView only sets up the list; bindData
 * supplies the data. onResume calls it on first display and after returning from a phone detail
 * activity, and onHiddenChanged calls it when the fragment is shown again on the tablet. Each call
 * queries getFavouriteList afresh and sets a new adapter, so a favourite removed in the detail is
 * gone on return.
 */
package com.garmenex.label.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garmenex.label.R;
import com.garmenex.label.activity.ExhibitorDetailActivity;
import com.garmenex.label.activity.PadMainActivity;
import com.garmenex.label.database.ExhibitorDBHelper;
import com.garmenex.label.database.model.clsExhibitor;
import com.garmenex.label.util.OnBackPress;
import com.garmenex.label.util.SystemMethod;

/**
 * 我的展商: the favourite exhibitors in letter sections. bindData reloads them (the detail calls it
 * when a favourite changes; onResume and showing again do too).
 */
public class MyExhibitorListFragment extends BaseFragment implements OnBackPress {
	public static String TAG = "MyExhibitorListFragment";
	private View mBaseView;
	private ListView lstExhibitor;
	private TextView txtNoData;
	private Context mContext;
	private int mLanguage;
	private String mTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		mLanguage = SystemMethod.getCurLanguage(mContext);
		Bundle oArgs = savedInstanceState != null ? savedInstanceState : getArguments();
		if (oArgs != null)
			mTitle = oArgs.getString("Title");
		if (savedInstanceState == null && SystemMethod.isPadDevice(mContext))
			((PadMainActivity) mContext).setCurrFragment(this, TAG);
	}

	private void setupTitleBar() {
		if (getActivity() instanceof PadMainActivity) {
			PadMainActivity oActivity = (PadMainActivity) getActivity();
			oActivity.mTitleView.setTitle(mTitle);
			// Back is disabled for this top-level screen.
			oActivity.mTitleView.setEnabledBack(false);
			oActivity.mTitleView.setOnBackListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SystemMethod.hideSoftInput(mContext);
					onBackPress();
				}
			});
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Hiding and showing a fragment does not run onResume, so the list is reloaded here as
		// well, on both device types.
		if (!hidden) {
			bindData();
			if (SystemMethod.isPadDevice(mContext)) {
				((PadMainActivity) mContext).setCurrFragment(this, TAG);
				setupTitleBar();
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("Title", mTitle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mBaseView = inflater.inflate(R.layout.f_exhibitor_list, container, false);
		lstExhibitor = (ListView) mBaseView.findViewById(R.id.listView1);
		txtNoData = (TextView) mBaseView.findViewById(R.id.txtNoData);
		setupTitleBar();
		// No data is bound here; onResume, which follows view creation, calls bindData.
		lstExhibitor.setEmptyView(txtNoData);
		lstExhibitor.setOnItemClickListener(mItemClickListener);
		return mBaseView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 首次顯示及手機版從明細頁返回時載入
		bindData();
	}

	/** Reloads the favourites from the database. */
	public void bindData() {
		// A caller can reach bindData before the view exists; it then does nothing, and onResume
		// loads the data later.
		if (lstExhibitor == null)
			return;
		lstExhibitor.setAdapter(new ExhibitorListFragment.ExhibitorAdapter(mContext,
				ExhibitorListFragment.buildRows(new ExhibitorDBHelper(mContext).getFavouriteList(), mLanguage),
				mLanguage));
	}

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Header rows share positions with exhibitors, so the row comes from the adapter, and
			// only exhibitor rows act on a tap.
			Object oRow = parent.getAdapter().getItem(position);
			if (!(oRow instanceof clsExhibitor))
				return;
			if (!SystemMethod.isPadDevice(mContext)) {
				Intent intent = new Intent(mContext, ExhibitorDetailActivity.class);
				intent.putExtra("Exhibitor", (clsExhibitor) oRow);
				startActivity(intent);
			} else {
				ExhibitorDetailFragment oFragment = new ExhibitorDetailFragment();
				Bundle arguments = new Bundle();
				arguments.putParcelable("Exhibitor", (clsExhibitor) oRow);
				oFragment.setArguments(arguments);
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				ft.add(R.id.lyfragment, oFragment, ExhibitorDetailFragment.TAG);
				// This list is hidden rather than replaced, so onHiddenChanged reloads the
				// favourites when the detail is popped.
				ft.hide(MyExhibitorListFragment.this);
				ft.addToBackStack(ExhibitorDetailFragment.TAG);
				ft.commit();
			}
		}
	};

	@Override
	public void onBackPress() {
		// On the tablet the fragment is unregistered before the pop; on the phone the hosting
		// activity is closed.
		if (getActivity() instanceof PadMainActivity) {
			((PadMainActivity) mContext).removeCurrFragment(TAG);
			getFragmentManager().popBackStack();
		} else {
			getActivity().finish();
		}
	}

	@Override
	public int getLlevel() {
		return 1;
	}
}
