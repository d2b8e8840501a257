/*
 * Reports the start and end of a page to StatService on resume and pause, using the name held in
 * the static sClsName. webcontent reads a clsMainIcon from the arguments and, for a fixed set of
 * icon IDs, writes a page name into BaseActivity.sClsName. Other IDs leave that name unchanged.
 */
package com.garmenex.label.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.garmenex.label.activity.BaseActivity;
import com.garmenex.label.database.model.clsMainIcon;
import com.baidu.mobstat.StatService;

public class BaseFragment extends Fragment {

	/**
	 * Because the field is static, one value is shared by every instance of this class and its
	 * subclasses.
	 */
	public static String sClsName;
	private Context mContext;
	private String mDirectoryName;
	private clsMainIcon oclsMainIcon;

	@Override
	public void onResume() {
		super.onResume();
		// mContext is set here so that onPause, which always follows onResume, ends the page with
		// the same context.
		mContext = getActivity();
		System.out.println("BaseFragment=========onResume()");
		StatService.onPageStart(mContext, sClsName);

	}

	@Override
	public void onPause() {
		super.onPause();
		System.out.println("BaseFragment=========onPause()");
		StatService.onPageEnd(mContext, sClsName);

	}

	// Maps the icon ID from the arguments to the page name used for statistics
	public void webcontent() {
		Bundle oArguments = getArguments();
		if (oArguments != null) {
			oclsMainIcon = oArguments.getParcelable("clsMainIcon");

		}

		// Without arguments (or icon) there is no page name to map.
		if (oclsMainIcon == null)
			return;

		// getIconID must not return null, because equals is called on its result.
		mDirectoryName = oclsMainIcon.getIconID();
		System.out.println("mDirectoryName======" + mDirectoryName);

		if (mDirectoryName.equals("3")) {
			BaseActivity.sClsName = "ShowInformation";

		} else if (mDirectoryName.equals("5")) {
			BaseActivity.sClsName = "CurrentEvents";
		} else if (mDirectoryName.equals("7")) {
			BaseActivity.sClsName = "Travel";
		} else if (mDirectoryName.equals("9")) {
			BaseActivity.sClsName = "ContactUs";
		} else if (mDirectoryName.equals("MI00000035")) {
			BaseActivity.sClsName = "ThemeZones";
		} else if (mDirectoryName.equals("MI00000041")) {
			BaseActivity.sClsName = "ExhibitorList";
		} else if (mDirectoryName.equals("MI00000046")) {
			BaseActivity.sClsName = "FloorPlan";
		}

	}

}
