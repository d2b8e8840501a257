/*
 * Builds the exhibitor menu from the cached information.txt JSON and opens the chosen list.
 * loadEntries parses the file with Gson into ftpInformation and picks the current language's name
 * and file lists from contentList.display. It fills three parallel lists whose indexes match the
 * list positions. A tap maps the entry's type code to a screen: an activity with CLEAR_TOP on the
 * phone, or a fragment added over this one inside PadMainActivity on the tablet.
 */
package com.garmenex.label.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garmenex.label.App;
import com.garmenex.label.R;
import com.garmenex.label.activity.CategoryListActivity;
import com.garmenex.label.activity.ExhibitorListActivity;
import com.garmenex.label.activity.FloorListActivity;
import com.garmenex.label.activity.PadMainActivity;
import com.garmenex.label.activity.WebContentActivity;
import com.garmenex.label.database.model.ftpExDisplay;
import com.garmenex.label.database.model.ftpInformation;
import com.garmenex.label.util.OnBackPress;
import com.garmenex.label.util.SystemMethod;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import sanvio.libs.util.FileUtils;

/**
 * 展商選單: the entries of the cached information file's contentList.display (hidden ones left out),
 * each opening its list by its type code.
 */
public class ExhibitorNavFragment extends BaseFragment implements OnBackPress {
	public static String TAG = "ExhibitorNavFragment";
	/** contentList.display.type codes of the information file */
	public static final int TYPE_ALL = 1;
	public static final int TYPE_INDUSTRY = 2;
	public static final int TYPE_COUNTRY = 3;
	public static final int TYPE_FLOOR = 4;
	public static final int TYPE_LIST = 5;

	private View mBaseView;
	private ListView lstNav;
	private TextView txtNoData;
	private Context mContext;
	private int mLanguage;
	private String mTitle;
	/**
	 * mcolName, mcolFile and mcolType are filled together by loadEntries; index i of each
	 * describes list row i, because the adapter shows mcolName.
	 */
	private List<String> mcolName = new ArrayList<String>();
	private List<String> mcolFile = new ArrayList<String>();
	private List<Integer> mcolType = new ArrayList<Integer>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		mLanguage = SystemMethod.getCurLanguage(mContext);
		// Saved state is preferred over arguments because onSaveInstanceState stores the title
		// under the same key.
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
			// Back is disabled in the title bar for this menu, unlike the lists it opens.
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
		mBaseView = inflater.inflate(R.layout.f_exhibitor_list, container, false);
		lstNav = (ListView) mBaseView.findViewById(R.id.listView1);
		txtNoData = (TextView) mBaseView.findViewById(R.id.txtNoData);
		setupTitleBar();
		loadEntries();
		lstNav.setAdapter(new ArrayAdapter<String>(mContext, R.layout.view_category_item, R.id.txtName, mcolName));
		lstNav.setEmptyView(txtNoData);
		lstNav.setOnItemClickListener(mItemClickListener);
		return mBaseView;
	}

	/** Reads the cached information file; entries whose hide is 1 are left out. */
	private void loadEntries() {
		// The lists are cleared first, so a repeated call does not add the entries twice.
		mcolName.clear();
		mcolFile.clear();
		mcolType.clear();
		ftpInformation oInfo = null;
		// A missing or malformed file leaves oInfo null, and the menu then shows only the empty
		// view.
		try {
			String strJson = FileUtils.readFromSD(FileUtils.getFileRootDir(mContext) + "Information/information.txt");
			oInfo = new Gson().fromJson(strJson, ftpInformation.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (oInfo == null || oInfo.contentList == null || oInfo.contentList.display == null)
			return;
		ftpExDisplay oDisplay = oInfo.contentList.display;
		// Language 1 takes the en and fileEN lists, 2 the sc and fileSC lists, and any other value
		// the tc lists.
		List<String> colName = mLanguage == 1 ? oDisplay.en : mLanguage == 2 ? oDisplay.sc : oDisplay.tc;
		List<String> colFile = mLanguage == 1 ? oDisplay.fileEN : mLanguage == 2 ? oDisplay.fileSC : oDisplay.fileTC;
		if (colName == null || oDisplay.type == null)
			return;
		// Only indexes present in both the names and the types are used; e.g. four names and three
		// types give at most three entries.
		for (int i = 0; i < colName.size() && i < oDisplay.type.size(); i++) {
			// A null or shorter hide list hides nothing at the indexes it does not cover.
			if (oDisplay.hide != null && i < oDisplay.hide.size() && Integer.valueOf(1).equals(oDisplay.hide.get(i)))
				continue;
			mcolName.add(colName.get(i));
			// A missing file name is stored as "", so mcolFile stays aligned with the other two
			// lists.
			mcolFile.add(colFile != null && i < colFile.size() ? colFile.get(i) : "");
			mcolType.add(oDisplay.type.get(i));
		}
	}

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			String strName = mcolName.get(position);
			Integer oType = mcolType.get(position);
			// A null type becomes 0, which matches no branch, so the tap does nothing.
			int intType = oType == null ? 0 : oType;
			boolean blnPad = SystemMethod.isPadDevice(mContext);
			Intent intent = null;
			Fragment oFragment = null;
			String strTag = null;
			// Arguments are built for every type but used only on the tablet; the phone path puts
			// the title into the Intent instead.
			Bundle arguments = new Bundle();
			arguments.putString("Title", strName);
			if (intType == TYPE_ALL) {
				intent = new Intent(mContext, ExhibitorListActivity.class);
				oFragment = new ExhibitorListFragment();
				strTag = ExhibitorListFragment.TAG;
			} else if (intType == TYPE_INDUSTRY || intType == TYPE_COUNTRY) {
				// Industry maps to CategoryType 1 and Country to 2, and the value goes to both the
				// activity and the fragment.
				int intCategoryType = intType == TYPE_INDUSTRY ? 1 : 2;
				intent = new Intent(mContext, CategoryListActivity.class).putExtra("CategoryType", intCategoryType);
				arguments.putInt("CategoryType", intCategoryType);
				oFragment = new CategoryListFragment();
				strTag = CategoryListFragment.TAG;
			} else if (intType == TYPE_FLOOR) {
				intent = new Intent(mContext, FloorListActivity.class);
				oFragment = new FloorListFragment();
				strTag = FloorListFragment.TAG;
			} else if (intType == TYPE_LIST) {
				// 已由 MainActivity.downFtpExhibitor 解壓到 App.RootDir + "Exhibitor/" + 檔名(去 .zip)
				String strFile = mcolFile.get(position);
				// Only the part after the last "/" is kept, or the whole string if there is none,
				// and a ".zip" ending is cut; e.g. "dir/List.zip" becomes "List". A null file name
				// gives "".
				String strZip = strFile == null ? "" : strFile.substring(strFile.lastIndexOf("/") + 1);
				if (strZip.endsWith(".zip"))
					strZip = strZip.substring(0, strZip.length() - 4);
				String strDir = App.RootDir + "Exhibitor/";
				intent = new Intent(mContext, WebContentActivity.class).putExtra("ftpExhiListDir", strDir)
						.putExtra("ftpExhiListName", strZip);
				arguments.putString("ftpExhiListDir", strDir);
				arguments.putString("ftpExhiListName", strZip);
				arguments.putBoolean("EnableBack", true);
				oFragment = new WebContentFragment();
				strTag = WebContentFragment.TAG;
			} else {
				// Unknown types return before anything is opened, so intent and oFragment are set
				// whenever the code below runs.
				return;
			}
			if (!blnPad) {
				intent.putExtra("Title", strName);
				// CLEAR_TOP brings back a running copy of the target activity instead of stacking
				// a second one.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else {
				oFragment.setArguments(arguments);
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				// The chosen fragment is added and this menu hidden, so back returns to the menu
				// with its state.
				ft.add(R.id.lyfragment, oFragment, strTag);
				ft.hide(ExhibitorNavFragment.this);
				ft.addToBackStack(strTag);
				ft.commit();
			}
		}
	};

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
		return 1;
	}
}
