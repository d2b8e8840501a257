/*
 * Shows the images filed under one map floor record and opens a zoomable viewer when one is
 * tapped. onCreate reads Title, ParentID and EnableBack from saved state or from the arguments.
 * onCreateView then builds one SanvioImageView for each child record that has a name in the
 * current language, loading it from a local MapFloor folder or a download URL through one shared
 * ImageCache. On a pad host the fragment registers itself with PadMainActivity and drives that
 * activity's title bar, and back removes it and pops the back stack. onDestroyView releases every
 * image view it created.
 */
package com.garmenex.label.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garmenex.label.R;
import com.garmenex.label.activity.PadMainActivity;
import com.garmenex.label.activity.PadScaleImageActivity;
import com.garmenex.label.activity.ScaleImageActivity;
import com.garmenex.label.database.MapFloorDBHelper;
import com.garmenex.label.database.model.clsMapFloor;
import com.garmenex.label.util.OnBackPress;
import com.garmenex.label.util.SystemMethod;

import java.util.List;

import sanvio.libs.util.DisplayUtils;
import sanvio.libs.util.FileUtils;
import sanvio.libs.util.ImageCache;
import sanvio.libs.view.SanvioImageView;

public class MapFloorDetailFragment extends BaseFragment implements OnBackPress {
	public static final String TAG = "MapFloorDetailFragment";
	private View mBaseView;
	private LinearLayout lyPhoto;
	private String mParentID = "";
	private String mFilePath;
	private String mDownLoadURL;
	private Context mContext;
	private String mTitle;
	/**
	 * Drives both the title-bar back arrow and getLlevel.
	 */
	private boolean mEnableBack = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();

		// Restored state takes priority over the arguments. A missing EnableBack defaults to true
		// after a restore but to false from the arguments.
		if (savedInstanceState != null) {
			mTitle = savedInstanceState.getString("Title");
			mParentID = savedInstanceState.getString("ParentID");
			mEnableBack = savedInstanceState.getBoolean("EnableBack", true);
		} else {
			Bundle args = getArguments();
			if (args != null) {
				mTitle = args.getString("Title");
				mParentID = args.getString("ParentID");
				mEnableBack = args.getBoolean("EnableBack", false);
			}

			// Registration happens only on first creation. After a restore, onHiddenChanged
			// registers the fragment again when it is shown.
			if (SystemMethod.isPadDevice(mContext))
				((PadMainActivity) mContext).setCurrFragment(this, TAG);
		}
	}

	private void setupTitleBar() {
		if (getActivity() instanceof PadMainActivity) {
			PadMainActivity mPadMainActivity = (PadMainActivity) getActivity();
			mPadMainActivity.mTitleView.setTitle(mTitle);
			mPadMainActivity.mTitleView.setEnabledBack(mEnableBack);
			mPadMainActivity.mTitleView
					.setOnBackListener(new View.OnClickListener() {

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

	/**
	 * Uses the same three keys that onCreate reads back.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("Title", mTitle);
		outState.putString("ParentID", mParentID);
		outState.putBoolean("EnableBack", mEnableBack);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mBaseView = inflater.inflate(R.layout.f_mapfloor_detail, container,
				false);
		findView();
		setupView();
		return mBaseView;
	}

	private void findView() {
		lyPhoto = (LinearLayout) mBaseView.findViewById(R.id.lyPhoto);
	}

	private void setupView() {
		setupTitleBar();
		// Looks up the records whose parent is mParentID. The list fragment passes this same -1
		// argument.
		MapFloorDBHelper oMapFloorDBHelper = new MapFloorDBHelper(mContext);
		List<clsMapFloor> oColMapFloors = oMapFloorDBHelper.getMapFloorList(
				mParentID, -1);
		// One cache is shared by all images built in this pass.
		ImageCache cache = new ImageCache();
		int imgWidth = DisplayUtils.getScaledValue(300);
		// Kept in fields because PhotoClickListener forwards the same folder and URL to the viewer
		// activity.
		mFilePath = FileUtils.getFileRootDir(mContext) + "MapFloor/";
		mDownLoadURL = "http://forms.example/AppLABServices/MapFloor/";
		if (!oColMapFloors.isEmpty())
			for (clsMapFloor oclsMapFloor : oColMapFloors) {
				// The record's name in the current language is used as the image file name.
				// Records with an empty name get no view.
				String strPhoto = oclsMapFloor.getName(SystemMethod
						.getCurLanguage(mContext));
				if (!TextUtils.isEmpty(strPhoto)) {
					SanvioImageView imgPhoto = new SanvioImageView(mContext);
					// The view is attached with its layout params before its size is set and
					// loading starts.
					lyPhoto.addView(imgPhoto, getParams());
					imgPhoto.setImageViewSize(imgWidth, 0);
					imgPhoto.LoadImage(mFilePath, mDownLoadURL, strPhoto,
							new PhotoClickListener(strPhoto), cache);
				}
			}
	}

	/**
	 * Full width, content height, and a 10 dp bottom margin that separates stacked images.
	 */
	public LinearLayout.LayoutParams getParams() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, DisplayUtils.dip2px(mContext, 10.0F));
		return params;
	}

	@Override
	public void onDestroyView() {
		// Each image view is released before the base class tears the view down.
		for (int i = 0; i < lyPhoto.getChildCount(); i++) {
			View oView = lyPhoto.getChildAt(i);
			if (oView instanceof SanvioImageView) {
				SanvioImageView oSanvioImageView = (SanvioImageView) oView;
				oSanvioImageView.DestoryImageView();
			}
		}
		super.onDestroyView();
	}

	@Override
	public void onBackPress() {
		((PadMainActivity) mContext).removeCurrFragment(TAG);
		getFragmentManager().popBackStack();
	}

	@Override
	public int getLlevel() {
		// Level 2 when back is enabled, otherwise 1.
		return mEnableBack ? 2 : 1;
	}

	/**
	 * Captures the image name of one view so that a tap opens that particular image.
	 */
	class PhotoClickListener implements View.OnClickListener {

		private String mPhoto;

		public PhotoClickListener(String photo) {
			mPhoto = photo;
		}

		@Override
		public void onClick(View v) {
			Intent intent;
			// Phones open ScaleImageActivity and pads open PadScaleImageActivity, and each choice
			// is logged with its own id.
			if (!SystemMethod.isPadDevice(mContext)) {
				SystemMethod.trackViewLog(mContext, 104, "Page",
						"ScaleImageActivity", null, null);
				intent = new Intent(mContext, ScaleImageActivity.class);
			} else {
				SystemMethod.trackViewLog(mContext, 105, "Page",
						"PadScaleImageActivity", null, null);
				intent = new Intent(mContext, PadScaleImageActivity.class);
			}
			// CLEAR_TOP reuses an existing viewer instance in the task instead of stacking another
			// one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("Path", mFilePath);
			intent.putExtra("Url", mDownLoadURL);
			intent.putExtra("Img", mPhoto);
			startActivity(intent);
		}
	}

}
