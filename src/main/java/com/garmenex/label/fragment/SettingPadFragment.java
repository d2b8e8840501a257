/*
 * Shows the language setting as three radio buttons and applies a change at once, without
 * restarting the activity. The stored choice is read into mLanguage and mapped to a button by
 * getRadioId; the checked-change listener maps the button back. Both mappings use 1 for English, 2
 * for simplified Chinese and anything else for traditional Chinese. changeLanguage stores the
 * value and switches the locale, then re-reads strings so this screen, the title bar and the
 * tablet host show the new language. Tablet versus phone is decided here by the host activity's
 * type.
 */
package com.garmenex.label.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garmenex.label.R;
import com.garmenex.label.activity.PadMainActivity;
import com.garmenex.label.activity.SettingActivity;
import com.garmenex.label.util.OnBackPress;
import com.garmenex.label.util.SystemMethod;

/**
 * 設定: the language choice (English, 繁體中文, 简体中文). Shown by PadMainActivity on the tablet and
 * inside SettingActivity on the phone.
 */
public class SettingPadFragment extends BaseFragment implements OnBackPress {

	/** The tag PadMainActivity adds this fragment under. */
	public static final String TAG = "SettingFragment";

	private Context mContext;
	private View mBaseView;
	private TextView txtLanguage;
	private RadioGroup rgLanguage;
	private String mTitle;
	private int mLanguage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// The language is read on every creation, so a restore shows the stored value rather than
		// anything in saved state.
		mLanguage = SystemMethod.getCurLanguage(mContext);
		if (savedInstanceState != null) {
			mTitle = savedInstanceState.getString("Title");
		} else {
			if (getArguments() != null)
				mTitle = getArguments().getString("Title");
			// This tests the host type, not isPadDevice, unlike the news and agenda screens.
			if (mContext instanceof PadMainActivity)
				((PadMainActivity) mContext).setCurrFragment(this, TAG);
		}
	}

	private void setupTitleBar() {
		if (getActivity() instanceof PadMainActivity) {
			PadMainActivity oPadMainActivity = (PadMainActivity) getActivity();
			oPadMainActivity.mTitleView.setTitle(mTitle);
			oPadMainActivity.mTitleView.setEnabledBack(false);
			oPadMainActivity.mTitleView.setOnBackListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPress();
				}
			});
		} else if (getActivity() instanceof SettingActivity) {
			((SettingActivity) getActivity()).mTitleView.setTitle(mTitle);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden && getActivity() instanceof PadMainActivity) {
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
		mBaseView = inflater.inflate(R.layout.f_setting, container, false);
		txtLanguage = (TextView) mBaseView.findViewById(R.id.txtSettingLanguage);
		rgLanguage = (RadioGroup) mBaseView.findViewById(R.id.rgLanguage);
		setupView();
		return mBaseView;
	}

	private void setupView() {
		setupTitleBar();
		txtLanguage.setText(R.string.setting_language);
		// check runs before the listener is attached, so selecting the initial button does not
		// call changeLanguage.
		rgLanguage.check(getRadioId(mLanguage));
		rgLanguage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// For example, tapping rbSimplified while mLanguage is 1 gives 2 and switches.
				// Tapping the button already checked gives the same value and does nothing.
				int oLanguage = checkedId == R.id.rbEnglish ? 1 : checkedId == R.id.rbSimplified ? 2 : 0;
				if (oLanguage != mLanguage)
					changeLanguage(oLanguage);
			}
		});
	}

	private int getRadioId(int lang) {
		if (lang == 1)
			return R.id.rbEnglish;
		else if (lang == 2)
			return R.id.rbSimplified;
		return R.id.rbTraditional;
	}

	/**
	 * Stores the language, relabels this screen and, on the tablet, the navigation list.
	 */
	private void changeLanguage(int lang) {
		// mLanguage is updated first, so later checked-change events compare against the new
		// value.
		mLanguage = lang;
		SystemMethod.switchLanguage(mContext, lang);
		// Strings are fetched after switchLanguage, so they come from the new locale. mTitle
		// becomes the settings title whatever title the arguments gave.
		mTitle = mContext.getString(R.string.setting_title);
		txtLanguage.setText(mContext.getString(R.string.setting_language));
		// 標題列 (手機 TitleView、平板 TitleView_Pad) 的返回也換語言
		((TextView) getActivity().findViewById(R.id.txtBarBack)).setText(R.string.core_back);
		// This redraws the bar with the relabelled mTitle.
		setupTitleBar();
		if (getActivity() instanceof PadMainActivity)
			((PadMainActivity) getActivity()).initView();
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

	@Override
	public int getLlevel() {
		// A constant 1, the same as the other list-level screens.
		return 1;
	}

}
