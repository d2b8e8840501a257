/*
 * Lists the floors from FloorDBHelper by their names in the current language. A tap opens the
 * exhibitor list filtered by that floor through ExhibitorListFragment.open. onCreateView reads the
 * floors into mcolFloor and builds the shown names in the same order, so a list position indexes
 * straight into mcolFloor. Title, back handling and PadMainActivity registration follow the same
 * pattern as the other exhibitor screens.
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
import com.garmenex.label.database.FloorDBHelper;
import com.garmenex.label.database.model.clsFloor;
import com.garmenex.label.util.OnBackPress;
import com.garmenex.label.util.SystemMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 樓層列表: the floors by Sort; a tap opens the exhibitor list filtered by Floor.
 */
public class FloorListFragment extends BaseFragment implements OnBackPress {
	public static String TAG = "FloorListFragment";
	private View mBaseView;
	private ListView lstFloor;
	private TextView txtNoData;
	private Context mContext;
	private int mLanguage;
	private String mTitle;
	/**
	 * Kept after onCreateView so the click handler can map a position back to a floor; it is
	 * reloaded each time the view is created.
	 */
	private List<clsFloor> mcolFloor = new ArrayList<clsFloor>();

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
		// Registration happens only on first creation; onHiddenChanged repeats it whenever the
		// list is shown again on the tablet.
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
		lstFloor = (ListView) mBaseView.findViewById(R.id.listView1);
		txtNoData = (TextView) mBaseView.findViewById(R.id.txtNoData);
		setupTitleBar();

		mcolFloor = new FloorDBHelper(mContext).getFloorList();
		List<String> colName = new ArrayList<String>();
		// Names are added in mcolFloor's order, which keeps adapter position i equal to mcolFloor
		// index i.
		for (clsFloor oFloor : mcolFloor)
			colName.add(oFloor.getFloorName(mLanguage));
		lstFloor.setAdapter(new ArrayAdapter<String>(mContext, R.layout.view_category_item, R.id.txtName, colName));
		lstFloor.setEmptyView(txtNoData);
		lstFloor.setOnItemClickListener(mItemClickListener);
		return mBaseView;
	}

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			clsFloor oFloor = mcolFloor.get(position);
			// The floor's ID becomes the "Floor" filter and its name becomes the title of the list
			// that opens.
			ExhibitorListFragment.open(FloorListFragment.this, "Floor", oFloor.getFloorID(), oFloor.getFloorName(mLanguage));
		}
	};

	@Override
	public void onBackPress() {
		// On the tablet the fragment is unregistered before the pop; on the phone the hosting
		// activity is closed.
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
