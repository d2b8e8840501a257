/*
 * Shows one exhibitor's booth, floor, country, address, phone, e-mail, website and profile as text
 * rows, and turns every child of the share row into a button for one share platform. setupView
 * inflates the layout once and tags each share child with its index. setData fills the rows and
 * remembers the exhibitor. The one click listener reads that remembered exhibitor and the clicked
 * child's tag to build the ShareDialogFragment arguments. When the view lives inside a fragment,
 * setFragment should be called before any share tap; otherwise the host context is cast to
 * FragmentActivity.
 */
package com.garmenex.label.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmenex.label.R;
import com.garmenex.label.database.FloorDBHelper;
import com.garmenex.label.database.model.clsExhibitor;
import com.garmenex.label.database.model.clsFloor;
import com.garmenex.label.fragment.ShareDialogFragment;
import com.garmenex.label.util.SystemMethod;

/**
 * 展商資料頁籤: booth, floor, country, address, phone, e-mail, website and profile in the current
 * language, and one share button per platform (SocialAPPType 0..6) opening ShareDialogFragment.
 */
public class ExhibitorDtlView extends LinearLayout {
	private Context mContext;
	private Fragment mFragment;
	/**
	 * Set by setData and read on every share tap. It is null until setData runs and after
	 * setData(null), and a tap then does nothing.
	 */
	private clsExhibitor mclsExhibitor;
	private TextView txtBoothNo, txtFloor, txtCountry, txtAddress, txtTel, txtEmail, txtWebsite, txtProfile;

	public ExhibitorDtlView(Context context) {
		super(context);
		setupView();
	}

	public ExhibitorDtlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupView();
	}

	private void setupView() {
		mContext = getContext();
		LayoutInflater.from(mContext).inflate(R.layout.view_exhibitor_dtl, this);
		txtBoothNo = (TextView) findViewById(R.id.txtBoothNo);
		txtFloor = (TextView) findViewById(R.id.txtFloor);
		txtCountry = (TextView) findViewById(R.id.txtCountry);
		txtAddress = (TextView) findViewById(R.id.txtAddress);
		txtTel = (TextView) findViewById(R.id.txtTel);
		txtEmail = (TextView) findViewById(R.id.txtEmail);
		txtWebsite = (TextView) findViewById(R.id.txtWebsite);
		txtProfile = (TextView) findViewById(R.id.txtProfile);
		// 分享按鈕: 第 i 個即 SocialAPPType i
		ViewGroup lyShare = (ViewGroup) findViewById(R.id.lyShare);
		// All children share one listener, and onClick tells them apart only by the Integer tag
		// set here, so any child placed in lyShare shifts the types of those after it.
		for (int i = 0; i < lyShare.getChildCount(); i++) {
			lyShare.getChildAt(i).setTag(i);
			lyShare.getChildAt(i).setOnClickListener(mShareClickListener);
		}
	}

	/** The fragment whose FragmentManager shows the share dialog. */
	public void setFragment(Fragment pFragment) {
		mFragment = pFragment;
	}

	public void setData(clsExhibitor pExhibitor) {
		mclsExhibitor = pExhibitor;
		// A null exhibitor leaves the rows showing what an earlier call set, but share taps stop
		// because the field is now null.
		if (pExhibitor == null)
			return;
		int intLanguage = SystemMethod.getCurLanguage(mContext);
		// The raw floor ID is the fallback when no floor row matches, so an unknown floor still
		// shows its ID instead of an empty row.
		String strFloor = pExhibitor.getExhFloorID();
		// Reads the whole floor list from the database on every setData call and stops at the
		// first ID match. Floors with a null ID are skipped, so equals is never called on null.
		for (clsFloor oFloor : new FloorDBHelper(mContext).getFloorList()) {
			if (oFloor.getFloorID() != null && oFloor.getFloorID().equals(pExhibitor.getExhFloorID())) {
				strFloor = oFloor.getFloorName(intLanguage);
				break;
			}
		}
		// Each row fills one format string with one value; emptyIfNull keeps a missing field from
		// printing as the word null.
		txtBoothNo.setText(mContext.getString(R.string.exh_booth, emptyIfNull(pExhibitor.getBoothNo())));
		txtFloor.setText(mContext.getString(R.string.exh_floor, emptyIfNull(strFloor)));
		txtCountry.setText(mContext.getString(R.string.exh_country, emptyIfNull(pExhibitor.getCountry(intLanguage))));
		txtAddress.setText(mContext.getString(R.string.exh_address, emptyIfNull(pExhibitor.getAddress(intLanguage))));
		txtTel.setText(mContext.getString(R.string.exh_tel, emptyIfNull(pExhibitor.getTel())));
		txtEmail.setText(mContext.getString(R.string.exh_email, emptyIfNull(pExhibitor.getEmail())));
		txtWebsite.setText(mContext.getString(R.string.exh_website, emptyIfNull(pExhibitor.getWebsite())));
		// The profile has no label string and is shown on its own.
		txtProfile.setText(emptyIfNull(pExhibitor.getProfile(intLanguage)));
	}

	private static String emptyIfNull(String pValue) {
		return pValue == null ? "" : pValue;
	}

	private View.OnClickListener mShareClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mclsExhibitor == null)
				return;
			ShareDialogFragment oDialog = new ShareDialogFragment();
			Bundle args = new Bundle();
			// Unboxing the tag relies on setupView having tagged every child of lyShare.
			args.putInt("SocialAPPType", (Integer) v.getTag());
			// The company name is taken in the language current at tap time, not the one in force
			// when setData ran.
			args.putString("ShareText", mclsExhibitor.getCompanyName(SystemMethod.getCurLanguage(mContext)));
			args.putString("ShareLink", mclsExhibitor.getWebsite());
			oDialog.setArguments(args);
			// Prefers the hosting fragment's manager. Without setFragment, the context must be a
			// FragmentActivity or this cast throws ClassCastException.
			FragmentManager fm = mFragment != null ? mFragment.getFragmentManager()
					: ((FragmentActivity) mContext).getSupportFragmentManager();
			oDialog.show(fm, ShareDialogFragment.TAG);
		}
	};
}
