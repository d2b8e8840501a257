/*
 * Shows one category list, either in a phone activity or inside the pad's PadMainActivity.
 * onCreate reads the type and title from saved state or arguments. onCreateView loads industries
 * or countries, sorts them and fills the ListView with their names, and a tap hands the chosen ID
 * and name to ExhibitorListFragment.open. On a pad the fragment registers with PadMainActivity and
 * takes over its title bar; elsewhere the back action finishes the activity.
 */
package com.garmenex.label.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garmenex.label.R;
import com.garmenex.label.activity.PadMainActivity;
import com.garmenex.label.database.CountryDBHelper;
import com.garmenex.label.database.IndustryDBHelper;
import com.garmenex.label.database.model.ICategory;
import com.garmenex.label.util.OnBackPress;
import com.garmenex.label.util.SystemMethod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 分類列表: industries (CategoryType 1) or the exhibitors' countries (CategoryType 2), ordered by
 * getSort for the language; a tap opens the exhibitor list filtered by Industry or Country.
 */
public class CategoryListFragment extends BaseFragment implements OnBackPress {
	public static String TAG = "CategoryListFragment";
	private View mBaseView;
	private ListView lstCategory;
	private TextView txtNoData;
	private Context mContext;
	private int mLanguage;
	/**
	 * Defaults to 1, so missing arguments show industries.
	 */
	private int mCategoryType = 1;
	private String mTitle;
	/**
	 * Kept in the same sorted order as the adapter's names, so a list position indexes straight
	 * into it.
	 */
	private List<ICategory> mcolCategory = new ArrayList<ICategory>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		mLanguage = SystemMethod.getCurLanguage(mContext);
		// Saved state wins over arguments, so a recreated fragment keeps the type and title it
		// had. onSaveInstanceState writes the same two keys.
		Bundle oArgs = savedInstanceState != null ? savedInstanceState : getArguments();
		if (oArgs != null) {
			mCategoryType = oArgs.getInt("CategoryType", 1);
			mTitle = oArgs.getString("Title");
		}
		// Registers only on first creation; after a restore the activity's current fragment is
		// left as it is.
		if (savedInstanceState == null && SystemMethod.isPadDevice(mContext))
			((PadMainActivity) mContext).setCurrFragment(this, TAG);
	}

	private void setupTitleBar() {
		if (getActivity() instanceof PadMainActivity) {
			PadMainActivity oActivity = (PadMainActivity) getActivity();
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
		// Showing the fragment again re-registers it and reclaims the shared title bar, which
		// another fragment may have changed while this one was hidden.
		if (!hidden && SystemMethod.isPadDevice(mContext)) {
			((PadMainActivity) mContext).setCurrFragment(this, TAG);
			setupTitleBar();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("CategoryType", mCategoryType);
		outState.putString("Title", mTitle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mBaseView = inflater.inflate(R.layout.f_exhibitor_list, container, false);
		lstCategory = (ListView) mBaseView.findViewById(R.id.listView1);
		txtNoData = (TextView) mBaseView.findViewById(R.id.txtNoData);
		setupTitleBar();

		// The list is rebuilt on every view creation, so it is reloaded from the database each
		// time the view is recreated.
		mcolCategory = new ArrayList<ICategory>();
		if (mCategoryType == 2)
			mcolCategory.addAll(new CountryDBHelper(mContext).getCountryList());
		else
			mcolCategory.addAll(new IndustryDBHelper(mContext).getIndustryList());
		Collections.sort(mcolCategory, new Comparator<ICategory>() {
			@Override
			public int compare(ICategory lhs, ICategory rhs) {
				// A null sort key counts as "", so it sorts first. compareTo orders by UTF-16 code
				// units; for example, "Apparel" comes before "apparel".
				String strL = lhs.getSort(mLanguage) == null ? "" : lhs.getSort(mLanguage);
				String strR = rhs.getSort(mLanguage) == null ? "" : rhs.getSort(mLanguage);
				return strL.compareTo(strR);
			}
		});
		List<String> colName = new ArrayList<String>();
		for (ICategory oCategory : mcolCategory)
			colName.add(oCategory.getCategoryName(mLanguage));
		lstCategory.setAdapter(new ArrayAdapter<String>(mContext, R.layout.view_category_item, R.id.txtName, colName));
		lstCategory.setEmptyView(txtNoData);
		lstCategory.setOnItemClickListener(mItemClickListener);
		return mBaseView;
	}

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ICategory oCategory = mcolCategory.get(position);
			// The filter key follows the type, as the list did when loading: 2 gives "Country",
			// and any other value gives "Industry".
			String strKey = mCategoryType == 2 ? "Country" : "Industry";
			ExhibitorListFragment.open(CategoryListFragment.this, strKey, oCategory.getCategoryID(),
					oCategory.getCategoryName(mLanguage));
		}
	};

	@Override
	public void onBackPress() {
		// On a pad the fragment is unregistered and popped from the back stack; elsewhere back
		// closes the whole activity.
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
}
