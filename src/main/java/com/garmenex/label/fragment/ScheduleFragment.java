/*
 * Lists every stored appointment from mcolSchedule through the inner ScheduleAdapter, and opens
 * the editor to add or change one. On the phone both actions start activities for a result through
 * the hosting activity, so their results go there. On the tablet they push fragments over the list
 * with this fragment as target, so results come back through onActivityResult or through a direct
 * ResetData call from ScheduleEditFragment. Adding takes two steps: the exhibitor choice under
 * request 1002, then the editor under 1001.
 */
package com.garmenex.label.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garmenex.label.R;
import com.garmenex.label.activity.ExhibitorListActivity;
import com.garmenex.label.activity.PadMainActivity;
import com.garmenex.label.activity.ScheduleEditActivity;
import com.garmenex.label.database.ScheduleDBHelper;
import com.garmenex.label.database.model.clsScheduleInfo;
import com.garmenex.label.util.OnBackPress;
import com.garmenex.label.util.SystemMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * The agenda: every appointment by date and time. Add picks an exhibitor first (request 1002), then
 * opens the editor (request 1001); a tap edits an entry (1001). A save reloads the list (ResetData).
 */
public class ScheduleFragment extends BaseFragment implements OnBackPress {
	public static final String TAG = "ScheduleFragment";
	private View mBaseView;
	private Context mContext;
	private ListView lstSchedule;
	private ScheduleAdapter mAdapter;
	/**
	 * It starts empty so the adapter can count before the first load. ResetData replaces it
	 * wholesale rather than changing it in place.
	 */
	private List<clsScheduleInfo> mcolSchedule = new ArrayList<clsScheduleInfo>();
	private String mTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		if (savedInstanceState != null) {
			mTitle = savedInstanceState.getString("Title");
		} else {
			if (getArguments() != null)
				mTitle = getArguments().getString("Title");
			if (SystemMethod.isPadDevice(mContext))
				((PadMainActivity) mContext).setCurrFragment(this, TAG);
		}
		// The default title is used when neither saved state nor the arguments give one.
		if (TextUtils.isEmpty(mTitle))
			mTitle = getString(R.string.title_agenda);
	}

	private void setupTitleBar() {
		if (getActivity() instanceof PadMainActivity) {
			PadMainActivity mPadMainActivity = (PadMainActivity) getActivity();
			mPadMainActivity.mTitleView.setTitle(mTitle);
			mPadMainActivity.mTitleView.setEnabledBack(false);
			mPadMainActivity.mTitleView.setOnBackListener(new View.OnClickListener() {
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
		if (!hidden && SystemMethod.isPadDevice(mContext)) {
			((PadMainActivity) mContext).setCurrFragment(this, TAG);
			setupTitleBar();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("Title", mTitle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mBaseView = inflater.inflate(R.layout.f_schedule, container, false);
		lstSchedule = (ListView) mBaseView.findViewById(R.id.lstSchedule);
		// The txtNoData view replaces the list while it has no rows.
		lstSchedule.setEmptyView(mBaseView.findViewById(R.id.txtNoData));
		lstSchedule.setOnItemClickListener(mItemClickListener);
		mBaseView.findViewById(R.id.btnAddSchedule).setOnClickListener(btnAddClickListener);
		mAdapter = new ScheduleAdapter();
		lstSchedule.setAdapter(mAdapter);
		setupTitleBar();
		// The load runs after setAdapter, so its notifyDataSetChanged reaches the adapter, which
		// reads mcolSchedule on every call.
		ResetData();
		return mBaseView;
	}

	/**
	 * Reloads the agenda from the database.
	 */
	public void ResetData() {
		mcolSchedule = new ScheduleDBHelper(mContext).getScheduleList(null);
		// A null result counts as an empty agenda, so getCount never meets a null list.
		if (mcolSchedule == null)
			mcolSchedule = new ArrayList<clsScheduleInfo>();
		// mAdapter is null before the first onCreateView, so a call made then only swaps the data.
		if (mAdapter != null)
			mAdapter.notifyDataSetChanged();
	}

	private View.OnClickListener btnAddClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// On the phone the picker is started through the activity, so its result under 1002
			// reaches that activity, which opens the editor.
			if (!SystemMethod.isPadDevice(mContext)) {
				// ScheduleActivity.onActivityResult(1002) opens the editor
				getActivity().startActivityForResult(
						new Intent(mContext, ExhibitorListActivity.class).putExtra("AddSchedule", true), 1002);
			} else {
				ExhibitorListFragment oFragment = new ExhibitorListFragment();
				Bundle arguments = new Bundle();
				arguments.putBoolean("AddSchedule", true);
				oFragment.setArguments(arguments);
				// The picker reports back to this fragment under 1002, which onActivityResult
				// handles.
				oFragment.setTargetFragment(ScheduleFragment.this, 1002);
				showFragment(oFragment, ExhibitorListFragment.TAG);
			}
		}
	};

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position indexes mcolSchedule directly, which matches the adapter's rows because
			// both read the same list.
			clsScheduleInfo oInfo = mcolSchedule.get(position);
			if (!SystemMethod.isPadDevice(mContext)) {
				Intent intent = new Intent(mContext, ScheduleEditActivity.class);
				intent.putExtra("ScheduleInfo", oInfo);
				// This is started through the activity, so a phone save comes back to it under
				// 1001.
				getActivity().startActivityForResult(intent, 1001);
			} else {
				ScheduleEditFragment oFragment = new ScheduleEditFragment();
				Bundle arguments = new Bundle();
				arguments.putParcelable("ScheduleInfo", oInfo);
				oFragment.setArguments(arguments);
				// Target request 1001 lets finishEdit call ResetData on this list directly.
				oFragment.setTargetFragment(ScheduleFragment.this, 1001);
				showFragment(oFragment, ScheduleEditFragment.TAG);
			}
		}
	};

	/**
	 * Tablet: puts a screen over this list on the back stack.
	 */
	private void showFragment(Fragment pFragment, String pTag) {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.add(R.id.lyfragment, pFragment, pTag);
		// hide keeps this list alive underneath. Popping the entry shows it again, which fires
		// onHiddenChanged and restores the title bar.
		ft.hide(this);
		ft.addToBackStack(pTag);
		ft.commit();
	}

	/**
	 * Tablet: 1002 brings the exhibitor picked in ExhibitorListFragment, which has already queued its
	 * own pop, so the editor lands over this list. 1001 reloads.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results do nothing for either request.
		if (resultCode != Activity.RESULT_OK)
			return;
		if (requestCode == 1001) {
			ResetData();
		} else if (requestCode == 1002 && data != null) {
			ScheduleEditFragment oFragment = new ScheduleEditFragment();
			Bundle arguments = new Bundle();
			arguments.putString("CompanyID", data.getStringExtra("CompanyID"));
			arguments.putString("ExhibitorName", data.getStringExtra("ExhibitorName"));
			oFragment.setArguments(arguments);
			// This uses the same request as an edit, so saving a new appointment also reloads this
			// list through finishEdit.
			oFragment.setTargetFragment(this, 1001);
			showFragment(oFragment, ScheduleEditFragment.TAG);
		}
	}

	@Override
	public int getLlevel() {
		return 1;
	}

	@Override
	public void onBackPress() {
		if (getActivity() instanceof PadMainActivity) {
			((PadMainActivity) mContext).removeCurrFragment(TAG);
			getFragmentManager().popBackStack();
		} else {
			getActivity().finish();
		}
	}

	private class ScheduleAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mcolSchedule.size();
		}

		@Override
		public clsScheduleInfo getItem(int position) {
			return mcolSchedule.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row's position doubles as its id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, and every field is set on each call, so no text from an earlier
			// row survives.
			if (convertView == null)
				convertView = LayoutInflater.from(mContext).inflate(R.layout.view_schedule_item, parent, false);
			clsScheduleInfo oInfo = mcolSchedule.get(position);
			((TextView) convertView.findViewById(R.id.txtScheduleDate)).setText(oInfo.getScheduleDate());
			((TextView) convertView.findViewById(R.id.txtScheduleTime)).setText(oInfo.getScheduleTime());
			((TextView) convertView.findViewById(R.id.txtSchedulePlace)).setText(oInfo.getPlace());
			((TextView) convertView.findViewById(R.id.txtScheduleSubject)).setText(oInfo.getSubject());
			((TextView) convertView.findViewById(R.id.txtScheduleExhibitor)).setText(oInfo.getExhibitorName());
			return convertView;
		}
	}
}
