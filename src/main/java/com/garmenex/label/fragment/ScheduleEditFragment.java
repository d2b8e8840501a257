/*
 * A form for one agenda appointment. It fills four fields from the given clsScheduleInfo, or
 * starts blank for a new one, then writes them through ScheduleDBHelper on save or removes the
 * record on delete. The exhibitor comes from the arguments or saved state, with gaps filled from
 * the appointment itself. All three values are saved again, so a restore rebuilds the same form.
 * finishEdit is the single exit after a write and tells the opener to refresh; onBackPress leaves
 * without writing anything.
 */
package com.garmenex.label.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garmenex.label.R;
import com.garmenex.label.activity.PadMainActivity;
import com.garmenex.label.database.ScheduleDBHelper;
import com.garmenex.label.database.model.clsScheduleInfo;
import com.garmenex.label.util.OnBackPress;
import com.garmenex.label.util.SystemMethod;

/**
 * Edits one appointment (arguments CompanyID, ExhibitorName, ScheduleInfo; a new one when
 * ScheduleInfo is null). After a save or delete the phone returns RESULT_OK to its activity; the
 * tablet reloads its target (ExhibitorDetailFragment or ScheduleFragment) and pops.
 */
public class ScheduleEditFragment extends BaseFragment implements OnBackPress {
	public static final String TAG = "ScheduleEditFragment";
	private View mBaseView;
	private Context mContext;
	private clsScheduleInfo mclsScheduleInfo;
	private String mCompanyID;
	private String mExhibitorName;
	private EditText edtDate;
	private EditText edtTime;
	private EditText edtPlace;
	private EditText edtSubject;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// Saved state wins over the arguments. Both carry the same three keys written in
		// onSaveInstanceState, so one read path serves a first start and a restore.
		Bundle oBundle = savedInstanceState != null ? savedInstanceState : getArguments();
		if (oBundle != null) {
			mCompanyID = oBundle.getString("CompanyID");
			mExhibitorName = oBundle.getString("ExhibitorName");
			mclsScheduleInfo = oBundle.getParcelable("ScheduleInfo");
		}
		// 編輯既有行程時, 展商取自該行程
		if (mclsScheduleInfo != null) {
			if (TextUtils.isEmpty(mCompanyID))
				mCompanyID = mclsScheduleInfo.getCompanyID();
			if (TextUtils.isEmpty(mExhibitorName))
				mExhibitorName = mclsScheduleInfo.getExhibitorName();
		}
		// Registration with the tablet host happens only on a first creation.
		if (savedInstanceState == null && SystemMethod.isPadDevice(mContext))
			((PadMainActivity) mContext).setCurrFragment(this, TAG);
	}

	private void setupTitleBar() {
		if (getActivity() instanceof PadMainActivity) {
			PadMainActivity mPadMainActivity = (PadMainActivity) getActivity();
			mPadMainActivity.mTitleView.setTitle(R.string.title_agenda);
			// Back is on here, unlike on the list screens, so the bar lets the user leave the form
			// without saving.
			mPadMainActivity.mTitleView.setEnabledBack(true);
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
		outState.putString("CompanyID", mCompanyID);
		outState.putString("ExhibitorName", mExhibitorName);
		outState.putParcelable("ScheduleInfo", mclsScheduleInfo);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mBaseView = inflater.inflate(R.layout.f_schedule_edit, container, false);
		edtDate = (EditText) mBaseView.findViewById(R.id.edtScheduleDate);
		edtTime = (EditText) mBaseView.findViewById(R.id.edtScheduleTime);
		edtPlace = (EditText) mBaseView.findViewById(R.id.edtSchedulePlace);
		edtSubject = (EditText) mBaseView.findViewById(R.id.edtScheduleSubject);
		((TextView) mBaseView.findViewById(R.id.txtScheduleExhibitor)).setText(mExhibitorName);
		View btnDelete = mBaseView.findViewById(R.id.btnScheduleDelete);
		if (mclsScheduleInfo != null) {
			edtDate.setText(mclsScheduleInfo.getScheduleDate());
			edtTime.setText(mclsScheduleInfo.getScheduleTime());
			edtPlace.setText(mclsScheduleInfo.getPlace());
			edtSubject.setText(mclsScheduleInfo.getSubject());
			// Delete exists only for an appointment already passed in. For a new one the button is
			// hidden and gets no listener, so btnDeleteClickListener never runs with a null
			// mclsScheduleInfo.
			btnDelete.setOnClickListener(btnDeleteClickListener);
		} else {
			btnDelete.setVisibility(View.GONE);
		}
		mBaseView.findViewById(R.id.btnScheduleSave).setOnClickListener(btnSaveClickListener);
		setupTitleBar();
		return mBaseView;
	}

	private View.OnClickListener btnSaveClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Subject is checked before date, so with both empty only the subject message appears.
			// Time and place may be left empty.
			String strSubject = edtSubject.getText().toString().trim();
			String strDate = edtDate.getText().toString().trim();
			if (TextUtils.isEmpty(strSubject)) {
				Toast.makeText(mContext, R.string.agenda_msg_subject, Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(strDate)) {
				Toast.makeText(mContext, R.string.agenda_msg_date, Toast.LENGTH_SHORT).show();
				return;
			}
			// An existing appointment object is updated in place, so a new entry and an edit reach
			// the database through the same save call.
			clsScheduleInfo oInfo = mclsScheduleInfo != null ? mclsScheduleInfo : new clsScheduleInfo();
			// A null exhibitor value becomes "" before saving, for example when the editor was
			// opened without a CompanyID argument.
			oInfo.setCompanyID(mCompanyID == null ? "" : mCompanyID);
			oInfo.setExhibitorName(mExhibitorName == null ? "" : mExhibitorName);
			oInfo.setScheduleDate(strDate);
			oInfo.setScheduleTime(edtTime.getText().toString().trim());
			oInfo.setPlace(edtPlace.getText().toString().trim());
			oInfo.setSubject(strSubject);
			// finishEdit runs only when save reports success. On failure the form stays open with
			// its text and shows a message.
			if (new ScheduleDBHelper(mContext).save(oInfo)) {
				finishEdit();
			} else {
				Toast.makeText(mContext, R.string.agenda_msg_failed, Toast.LENGTH_SHORT).show();
			}
		}
	};

	private View.OnClickListener btnDeleteClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The result of delete is not checked, and the screen closes either way.
			new ScheduleDBHelper(mContext).delete(mclsScheduleInfo.getScheduleID());
			finishEdit();
		}
	};

	/**
	 * After a save or delete: phone RESULT_OK and finish; tablet reloads the target and pops.
	 */
	private void finishEdit() {
		// The keyboard is hidden first, while the focused field still exists.
		SystemMethod.hideSoftInput(mContext);
		if (getActivity() instanceof PadMainActivity) {
			// The target was set by the screen that opened the editor. It reloads before the pop,
			// so its data is fresh when it is shown again. Any other target, or none, gets no
			// reload.
			Fragment oTarget = getTargetFragment();
			if (oTarget instanceof ExhibitorDetailFragment) {
				((ExhibitorDetailFragment) oTarget).ResetScheduleData();
			} else if (oTarget instanceof ScheduleFragment) {
				((ScheduleFragment) oTarget).ResetData();
			}
			((PadMainActivity) mContext).removeCurrFragment(TAG);
			getFragmentManager().popBackStack();
		} else {
			// On the phone, the activity that started the editor for a result receives RESULT_OK.
			// Back without saving finishes with no result set.
			getActivity().setResult(Activity.RESULT_OK);
			getActivity().finish();
		}
	}

	@Override
	public int getLlevel() {
		// A constant 2, while the list screens return 1.
		return 2;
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
}
