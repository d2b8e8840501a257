/*
 * Shows the exhibitors that match the Country, Industry and Floor filters as a list grouped under
 * first-letter headers, and decides what a tap does. onCreate takes the filters from saved state
 * or arguments, then onCreateView queries ExhibitorDBHelper through bindData. buildRows turns that
 * result into a mixed list of clsSection and clsExhibitor rows for ExhibitorAdapter.
 * FloorListFragment and MyExhibitorListFragment also use the static open, buildRows and
 * ExhibitorAdapter. On a tablet every navigation is a fragment transaction in PadMainActivity's
 * lyfragment container; on a phone it starts a separate activity.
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
import com.garmenex.label.activity.ExhibitorDetailActivity;
import com.garmenex.label.activity.ExhibitorListActivity;
import com.garmenex.label.activity.PadMainActivity;
import com.garmenex.label.database.ExhibitorDBHelper;
import com.garmenex.label.database.model.clsExhibitor;
import com.garmenex.label.database.model.clsSection;
import com.garmenex.label.util.OnBackPress;
import com.garmenex.label.util.PinyinComparator;
import com.garmenex.label.util.SystemMethod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 展商列表: the exhibitors matching the Country, Industry and Floor arguments, in letter sections.
 * With AddSchedule a tap hands CompanyID and ExhibitorName back (RESULT_OK) instead of opening the
 * detail.
 */
public class ExhibitorListFragment extends BaseFragment implements OnBackPress {
	public static String TAG = "ExhibitorListFragment";

	/**
	 * Opens the exhibitor list filtered by pKey (Country, Industry or Floor) = pValue: its activity on
	 * the phone, this fragment over pFrom on the tablet.
	 */
	public static void open(Fragment pFrom, String pKey, String pValue, String pTitle) {
		// On the phone the key and title travel as Intent extras, which ExhibitorListActivity must
		// read under the same names. On the tablet they become this fragment's arguments, which
		// onCreate reads back.
		if (!SystemMethod.isPadDevice(pFrom.getActivity())) {
			Intent intent = new Intent(pFrom.getActivity(), ExhibitorListActivity.class);
			intent.putExtra(pKey, pValue);
			intent.putExtra("Title", pTitle);
			pFrom.startActivity(intent);
		} else {
			ExhibitorListFragment oFragment = new ExhibitorListFragment();
			Bundle arguments = new Bundle();
			arguments.putString(pKey, pValue);
			arguments.putString("Title", pTitle);
			oFragment.setArguments(arguments);
			// The new list is added over pFrom and pFrom is hidden rather than replaced, so pFrom
			// keeps its view and state. The back-stack entry lets popBackStack show it again.
			FragmentTransaction ft = pFrom.getFragmentManager().beginTransaction();
			ft.add(R.id.lyfragment, oFragment, TAG);
			ft.hide(pFrom);
			ft.addToBackStack(TAG);
			ft.commit();
		}
	}
	private View mBaseView;
	private ListView lstExhibitor;
	private TextView txtNoData;
	private Context mContext;
	private int mLanguage;
	/**
	 * True when another screen opened the list to pick an exhibitor; a tap then returns a result
	 * instead of opening the detail.
	 */
	private boolean mAddSchedule;
	private String mCountryID;
	private String mIndustryID;
	private String mFloorID;
	private String mTitle;
	/** clsSection (header) or clsExhibitor rows */
	private List<Object> mcolRow = new ArrayList<Object>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		mLanguage = SystemMethod.getCurLanguage(mContext);
		// Saved state wins over arguments because onSaveInstanceState writes the same keys. A
		// missing filter stays null and is passed as null to getExhibitorList.
		Bundle oArgs = savedInstanceState != null ? savedInstanceState : getArguments();
		if (oArgs != null) {
			mAddSchedule = oArgs.getBoolean("AddSchedule", false);
			mCountryID = oArgs.getString("Country");
			mIndustryID = oArgs.getString("Industry");
			mFloorID = oArgs.getString("Floor");
			mTitle = oArgs.getString("Title");
		}
		// Registration with PadMainActivity happens only on first creation, not on restore.
		// onHiddenChanged registers again each time the list is shown after being hidden.
		if (savedInstanceState == null && SystemMethod.isPadDevice(mContext))
			((PadMainActivity) mContext).setCurrFragment(this, TAG);
	}

	private void setupTitleBar() {
		if (getActivity() instanceof PadMainActivity) {
			PadMainActivity oActivity = (PadMainActivity) getActivity();
			// An empty or null title falls back to the generic exhibitor title string.
			if (TextUtils.isEmpty(mTitle))
				oActivity.mTitleView.setTitle(R.string.title_exhibitor);
			else
				oActivity.mTitleView.setTitle(mTitle);
			oActivity.mTitleView.setEnabledBack(true);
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
		// When the list becomes visible again, e.g. after a detail above it is popped, this
		// re-registers the fragment and rebuilds the shared title bar that the other screen had
		// changed.
		if (!hidden && SystemMethod.isPadDevice(mContext)) {
			((PadMainActivity) mContext).setCurrFragment(this, TAG);
			setupTitleBar();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("AddSchedule", mAddSchedule);
		outState.putString("Country", mCountryID);
		outState.putString("Industry", mIndustryID);
		outState.putString("Floor", mFloorID);
		outState.putString("Title", mTitle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mBaseView = inflater.inflate(R.layout.f_exhibitor_list, container, false);
		lstExhibitor = (ListView) mBaseView.findViewById(R.id.listView1);
		txtNoData = (TextView) mBaseView.findViewById(R.id.txtNoData);
		setupTitleBar();
		bindData();
		// txtNoData is shown when buildRows gave no rows.
		lstExhibitor.setEmptyView(txtNoData);
		lstExhibitor.setOnItemClickListener(mItemClickListener);
		return mBaseView;
	}

	private void bindData() {
		List<clsExhibitor> colExhibitor = new ExhibitorDBHelper(mContext).getExhibitorList(mCountryID, mIndustryID,
				mFloorID);
		// mcolRow and the adapter hold the same list object.
		mcolRow = buildRows(colExhibitor, mLanguage);
		lstExhibitor.setAdapter(new ExhibitorAdapter(mContext, mcolRow, mLanguage));
	}

	/**
	 * Sorts the exhibitors with PinyinComparator and puts a clsSection before each new first letter
	 * of the language's sort key ("#" and "@" are sections of their own).
	 */
	public static List<Object> buildRows(List<clsExhibitor> pList, int pLanguage) {
		// A null list gives an empty row list, so the "no data" view shows.
		List<Object> colRow = new ArrayList<Object>();
		if (pList == null)
			return colRow;
		// The copy keeps sorting from reordering the caller's list. It holds the same exhibitor
		// objects, so the "#" defaults below are also written into the caller's exhibitors.
		List<clsExhibitor> colSorted = new ArrayList<clsExhibitor>(pList);
		// PinyinComparator 不接受 null 排序鍵
		for (clsExhibitor oExhibitor : colSorted) {
			if (oExhibitor.getSortTW() == null) oExhibitor.setSortTW("#");
			if (oExhibitor.getSortEN() == null) oExhibitor.setSortEN("#");
			if (oExhibitor.getSortCN() == null) oExhibitor.setSortCN("#");
		}
		Collections.sort(colSorted, new PinyinComparator(pLanguage));
		String strLast = null;
		int intSection = -1;
		for (clsExhibitor oExhibitor : colSorted) {
			// Language 1 uses the EN sort key, 2 the CN key and any other value the TW key,
			// matching the key the comparator sorted by.
			String strSort = pLanguage == 1 ? oExhibitor.getSortEN() : pLanguage == 2 ? oExhibitor.getSortCN() : oExhibitor.getSortTW();
			// Each row's upper-cased first character is compared with the previous one, so rows
			// must already be sorted for each letter to get a single header. E.g. keys "apple",
			// "Axis", "bee" give A, apple, Axis, B, bee with sections 0 and 1.
			String strLable = TextUtils.isEmpty(strSort) ? "#" : strSort.substring(0, 1).toUpperCase();
			if (!strLable.equals(strLast)) {
				// intSection numbers the headers from 0 in the order they appear.
				intSection++;
				colRow.add(new clsSection(strLable, intSection));
				strLast = strLable;
			}
			colRow.add(oExhibitor);
		}
		return colRow;
	}

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions count header rows too, so the row is fetched from the adapter rather than
			// from an exhibitor list; taps on headers are ignored.
			Object oRow = parent.getAdapter().getItem(position);
			if (!(oRow instanceof clsExhibitor))
				return;
			clsExhibitor oExhibitor = (clsExhibitor) oRow;
			if (mAddSchedule) {
				Intent data = new Intent();
				data.putExtra("CompanyID", oExhibitor.getCompanyID());
				data.putExtra("ExhibitorName", oExhibitor.getCompanyName(mLanguage));
				// On the tablet there is no picking activity to finish. So the target fragment and
				// request code are read first, this list is taken off the stack, and the result
				// goes straight to the target's onActivityResult. With no target, the pick is
				// dropped.
				if (getActivity() instanceof PadMainActivity) {
					Fragment oTarget = getTargetFragment();
					int intRequestCode = getTargetRequestCode();
					((PadMainActivity) mContext).removeCurrFragment(TAG);
					getFragmentManager().popBackStack();
					if (oTarget != null)
						oTarget.onActivityResult(intRequestCode, Activity.RESULT_OK, data);
				} else {
					// On the phone the hosting activity ends with RESULT_OK and carries the chosen
					// CompanyID and name as extras.
					getActivity().setResult(Activity.RESULT_OK, data);
					getActivity().finish();
				}
			} else if (!SystemMethod.isPadDevice(mContext)) {
				// The whole exhibitor is handed over, as an Intent extra on the phone or a
				// Parcelable argument on the tablet.
				Intent intent = new Intent(mContext, ExhibitorDetailActivity.class);
				intent.putExtra("Exhibitor", oExhibitor);
				startActivity(intent);
			} else {
				ExhibitorDetailFragment oFragment = new ExhibitorDetailFragment();
				Bundle arguments = new Bundle();
				arguments.putParcelable("Exhibitor", oExhibitor);
				oFragment.setArguments(arguments);
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				ft.add(R.id.lyfragment, oFragment, ExhibitorDetailFragment.TAG);
				ft.hide(ExhibitorListFragment.this);
				ft.addToBackStack(ExhibitorDetailFragment.TAG);
				ft.commit();
			}
		}
	};

	@Override
	public void onBackPress() {
		// On the tablet the fragment is unregistered before the pop, so PadMainActivity no longer
		// holds it as current; on the phone the hosting activity is closed.
		if (getActivity() instanceof PadMainActivity) {
			((PadMainActivity) mContext).removeCurrFragment(TAG);
			getFragmentManager().popBackStack();
		} else {
			getActivity().finish();
		}
	}

	@Override
	public int getLlevel() {
		return 2;
	}

	/**
	 * Rows of buildRows: section headers (not clickable) and exhibitors (name and booth).
	 */
	public static class ExhibitorAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<Object> mcolRow;
		private int mLanguage;

		public ExhibitorAdapter(Context pContext, List<Object> pRows, int pLanguage) {
			mInflater = LayoutInflater.from(pContext);
			// The row list is kept as given, so later changes to it need notifyDataSetChanged.
			mcolRow = pRows;
			mLanguage = pLanguage;
		}

		@Override
		public int getCount() {
			return mcolRow.size();
		}

		@Override
		public Object getItem(int position) {
			return mcolRow.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Two view types, header 0 and exhibitor 1, make the ListView recycle each kind only
			// into rows of the same kind. getView relies on this when it reuses convertView
			// without checking its layout.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return mcolRow.get(position) instanceof clsSection ? 0 : 1;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			// Headers are disabled, so they neither highlight nor reach the click listener.
			return getItemViewType(position) == 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Object oRow = mcolRow.get(position);
			if (oRow instanceof clsSection) {
				if (convertView == null)
					convertView = mInflater.inflate(R.layout.view_section_item, parent, false);
				((TextView) convertView.findViewById(R.id.txtSection)).setText(((clsSection) oRow).getLable());
			} else {
				if (convertView == null)
					convertView = mInflater.inflate(R.layout.view_exhibitor_item, parent, false);
				clsExhibitor oExhibitor = (clsExhibitor) oRow;
				((TextView) convertView.findViewById(R.id.txtCompanyName)).setText(oExhibitor.getCompanyName(mLanguage));
				((TextView) convertView.findViewById(R.id.txtBoothNo)).setText(oExhibitor.getBoothNo());
			}
			return convertView;
		}
	}
}
