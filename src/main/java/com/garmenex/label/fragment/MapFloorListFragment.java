/*
 * Browses a tree of map floor records, where mParentID is the current node and an empty string is
 * the root. setupView loads the current node's children from MapFloorDBHelper into the list.
 * Tapping a record of type 1 opens its detail: a MapFloorDetailActivity on a phone, or a
 * MapFloorDetailFragment added over this hidden list on a pad. Tapping any other type descends in
 * place by reloading the children. Back climbs one level through getParentID, and at the root it
 * leaves, either by popping the pad back stack or by finishing the activity. mLlevel marks root
 * (1) or nested (2) for the pad title bar and for getLlevel.
 */
package com.garmenex.label.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garmenex.label.R;
import com.garmenex.label.activity.MapFloorDetailActivity;
import com.garmenex.label.activity.MapFloorListActivity;
import com.garmenex.label.activity.PadMainActivity;
import com.garmenex.label.adapter.MapFloorAdapter;
import com.garmenex.label.database.MapFloorDBHelper;
import com.garmenex.label.database.model.clsMapFloor;
import com.garmenex.label.util.OnBackPress;
import com.garmenex.label.util.SystemMethod;

import java.util.List;

public class MapFloorListFragment extends BaseFragment implements OnBackPress {
	/**
	 * Serves as the fragment tag and as the key passed to PadMainActivity's current-fragment
	 * calls.
	 */
	public static String TAG = "MapFloorListFragment";
	private View mBaseView;
	private ListView lstMapFloor;
	private TextView txtNoData;
	private Context mContext;
	private MapFloorAdapter mMapFloorAdapter;
	/**
	 * Read once in onCreate and used for the item titles handed to the detail screens.
	 */
	private int mLanguage = 0;
	private List<clsMapFloor> mcolMapFloor;
	private String mTitle = "";
	private String mParentID = "";
	private MapFloorDBHelper mDbHelper;
	/**
	 * 1 at the root, 2 below it.
	 */
	private int mLlevel = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		mLanguage = SystemMethod.getCurLanguage(mContext);
		if (savedInstanceState != null) {
			mParentID = savedInstanceState.getString("ParentID");
			mTitle = savedInstanceState.getString("Title");
			// Only the title and parent id are saved, so the level is rebuilt from whether a
			// parent id exists.
			mLlevel = TextUtils.isEmpty(mParentID) ? 1 : 2;
		} else {
			// A fresh start always begins at the root with the plan title.
			mParentID = "";
			mTitle = getString(R.string.title_plan);
			// Pad device
			if (SystemMethod.isPadDevice(mContext))
				((PadMainActivity) mContext).setCurrFragment(this, TAG);
		}
	}

	/**
	 * On a pad, sets the title and shows back only when below the root. In MapFloorListActivity,
	 * only the back listener is hooked up.
	 */
	private void setupTitleBar() {
		if (getActivity() instanceof PadMainActivity) {
			PadMainActivity mPadMainActivity = (PadMainActivity) getActivity();
			mPadMainActivity.mTitleView.setTitle(mTitle);
			mPadMainActivity.mTitleView.setEnabledBack(mLlevel == 1 ? false
					: true);
			mPadMainActivity.mTitleView
					.setOnBackListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							SystemMethod.hideSoftInput(mContext);
							onBackPress();
						}
					});
		} else if (getActivity() instanceof MapFloorListActivity) {
			((MapFloorListActivity) getActivity()).mTitleBarView
					.setOnBackListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							SystemMethod.hideSoftInput(mContext);
							onBackPress();
						}
					});
		}
	}

	/**
	 * Climbs the tree like onBackPress but has no pad branch. At the root it finishes the
	 * activity.
	 */
	public void phoneBackPress() {
		if (TextUtils.isEmpty(mParentID)) {
			SystemMethod.hideSoftInput(getActivity());
			getActivity().finish();
		} else {
			// Each step replaces the adapter with a new one built from the parent's children.
			mParentID = mDbHelper.getParentID(mParentID);
			mcolMapFloor = mDbHelper.getMapFloorList(mParentID, -1);
			mMapFloorAdapter = new MapFloorAdapter(mContext, mcolMapFloor);
			lstMapFloor.setAdapter(mMapFloorAdapter);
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
		// mLlevel is not saved because onCreate derives it from ParentID.
		super.onSaveInstanceState(outState);
		outState.putString("Title", mTitle);
		outState.putString("ParentID", mParentID);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mBaseView = inflater.inflate(R.layout.f_mapfloor, container, false);
		findView();
		setupView();
		return mBaseView;
	}

	private void findView() {
		// [BEGIN] CONTROL SETTING
		lstMapFloor = (ListView) mBaseView.findViewById(R.id.listView1);
		txtNoData = (TextView) mBaseView.findViewById(R.id.txtNoData);
		// [END] CONTROL SETTING
	}

	/**
	 * Creates mDbHelper, which the click and back handlers depend on. It runs from onCreateView,
	 * so a view must exist before those handlers fire.
	 */
	public void setupView() {
		setupTitleBar();

		mDbHelper = new MapFloorDBHelper(mContext);
		mcolMapFloor = mDbHelper.getMapFloorList(mParentID, -1);
		mMapFloorAdapter = new MapFloorAdapter(mContext, mcolMapFloor);
		lstMapFloor.setAdapter(mMapFloorAdapter);
		// txtNoData is shown whenever the current node has no children.
		lstMapFloor.setEmptyView(txtNoData);
		lstMapFloor.setOnItemClickListener(mItemClickListener);
	}

	public MapFloorAdapter getAdapter() {
		return mMapFloorAdapter;
	}

	@Override
	public void onBackPress() {
		// At the root the fragment itself is left. On a pad it is popped, otherwise the host
		// activity finishes.
		if (TextUtils.isEmpty(mParentID)) {
			if (getActivity() instanceof PadMainActivity) {
				((PadMainActivity) mContext).removeCurrFragment(TAG);
				getFragmentManager().popBackStack();
			} else {
				SystemMethod.hideSoftInput(getActivity());
				getActivity().finish();
			}
		} else {
			// Example: at node B whose parent is "", back sets mParentID to "" and reloads the
			// root list. The pad back arrow is then hidden and mLlevel drops to 1.
			mParentID = mDbHelper.getParentID(mParentID);
			mcolMapFloor = mDbHelper.getMapFloorList(mParentID, -1);
			mMapFloorAdapter = new MapFloorAdapter(mContext, mcolMapFloor);
			lstMapFloor.setAdapter(mMapFloorAdapter);
			if (mParentID.equals("")
					&& getActivity() instanceof PadMainActivity) {
				PadMainActivity mPadMainActivity = (PadMainActivity) getActivity();
				mPadMainActivity.mTitleView.setEnabledBack(false);
				mLlevel = 1;
			}
		}
	}

	@Override
	public int getLlevel() {
		return mLlevel;
	}

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The current adapter is used, so the position refers to the list as last reloaded.
			clsMapFloor oclsMapFloor = mMapFloorAdapter.getItem(position);
			if (oclsMapFloor != null) {
				if (!SystemMethod.isPadDevice(mContext)) {
					// Type 1 records open a detail screen. Every other type is treated as a branch
					// and descended into.
					if (oclsMapFloor.getType() == 1) {
						Intent intent = new Intent(mContext,
								MapFloorDetailActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("Title",
								oclsMapFloor.getName(mLanguage));
						intent.putExtra("ParentID", oclsMapFloor.getMapFloorID());
						startActivity(intent);
					} else {
						// Phone descent reloads the list but leaves mLlevel unchanged.
						mParentID = oclsMapFloor.getMapFloorID();
						mcolMapFloor = mDbHelper.getMapFloorList(mParentID, -1);
						mMapFloorAdapter = new MapFloorAdapter(mContext,
								mcolMapFloor);
						lstMapFloor.setAdapter(mMapFloorAdapter);
					}
				} else {
					if (oclsMapFloor.getType() == 1) {
						FragmentManager fm = getFragmentManager();
						FragmentTransaction ft = fm.beginTransaction();
						MapFloorDetailFragment oFragment = new MapFloorDetailFragment();
						Bundle arguments = new Bundle();
						arguments.putString("Title",
								oclsMapFloor.getName(mLanguage));
						// The record's id becomes the detail's ParentID, so the detail shows that
						// record's children as images.
						arguments.putString("ParentID", oclsMapFloor.getMapFloorID());
						arguments.putBoolean("EnableBack", true);
						oFragment.setArguments(arguments);
						// Adding and hiding keeps this list and its current node alive. The
						// back-stack entry lets the detail's popBackStack return here.
						ft.add(R.id.lyfragment, oFragment,
								MapFloorDetailFragment.TAG);
						ft.hide(MapFloorListFragment.this);
						ft.addToBackStack(MapFloorDetailFragment.TAG);
						ft.commit();
					} else {
						// On a pad, descending also enables the back arrow and moves to level 2.
						mParentID = oclsMapFloor.getMapFloorID();
						mcolMapFloor = mDbHelper.getMapFloorList(mParentID, -1);
						mMapFloorAdapter = new MapFloorAdapter(mContext,
								mcolMapFloor);
						lstMapFloor.setAdapter(mMapFloorAdapter);
						if (getActivity() instanceof PadMainActivity) {
							PadMainActivity mPadMainActivity = (PadMainActivity) getActivity();
							mPadMainActivity.mTitleView.setEnabledBack(true);
							mLlevel = 2;
						}
					}
				}
			}
		}
	};
}
