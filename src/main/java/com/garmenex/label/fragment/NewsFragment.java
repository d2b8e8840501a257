/*
 * Shows the news list read from NewsDBHelper through NewsAdapter, and on a tap opens the chosen
 * item. On the phone that is a new activity; on the tablet it is a detail fragment added over the
 * list. The title is taken from saved state, then the arguments, then the hosting activity's Title
 * extra, and finally the default string. It is passed on to the detail and saved again in
 * onSaveInstanceState. On the tablet the fragment registers itself with PadMainActivity as the
 * current fragment on first creation and each time it is shown again, and it redraws the shared
 * title bar at those times.
 */
package com.garmenex.label.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garmenex.label.R;
import com.garmenex.label.activity.NewsDetailActivity;
import com.garmenex.label.activity.PadMainActivity;
import com.garmenex.label.adapter.NewsAdapter;
import com.garmenex.label.database.NewsDBHelper;
import com.garmenex.label.database.model.clsNews;
import com.garmenex.label.util.OnBackPress;
import com.garmenex.label.util.SystemMethod;

/**
 * News list, newest first. A tap opens the item: NewsDetailActivity on the phone, NewsDetailFragment
 * over this list on the tablet.
 */
public class NewsFragment extends BaseFragment implements OnBackPress {
	public static final String TAG = "NewsFragment";
	private View mBaseView;
	private Context mContext;
	private ListView lstNews;
	private TextView txtNoData;
	private NewsAdapter mNewsAdapter;
	private String mTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is the hosting activity, and later callbacks need it. Wherever isPadDevice is true,
		// the code casts it to PadMainActivity, so a tablet host must be that activity.
		mContext = getActivity();
		if (savedInstanceState != null) {
			mTitle = savedInstanceState.getString("Title");
		} else {
			if (getArguments() != null)
				mTitle = getArguments().getString("Title");
			// Registration happens only on a first creation, not when the fragment is restored
			// from saved state.
			if (SystemMethod.isPadDevice(mContext))
				((PadMainActivity) mContext).setCurrFragment(this, TAG);
		}
		// 手機上標題來自 NewsActivity 的 Title extra
		if (TextUtils.isEmpty(mTitle))
			mTitle = getActivity().getIntent().getStringExtra("Title");
		if (TextUtils.isEmpty(mTitle))
			mTitle = getString(R.string.news_title);
	}

	private void setupTitleBar() {
		if (getActivity() instanceof PadMainActivity) {
			PadMainActivity mPadMainActivity = (PadMainActivity) getActivity();
			mPadMainActivity.mTitleView.setTitle(mTitle);
			// The back arrow stays off on this list. The listener is still replaced, so the shared
			// bar always calls back into the fragment now shown rather than one that set it
			// earlier.
			mPadMainActivity.mTitleView.setEnabledBack(false);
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
		// Popping the tablet detail un-hides this list and arrives here. This re-registers the
		// list and restores the title and back state that the detail screen had changed.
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
		mBaseView = inflater.inflate(R.layout.f_news, container, false);
		lstNews = (ListView) mBaseView.findViewById(R.id.lstNews);
		txtNoData = (TextView) mBaseView.findViewById(R.id.txtNoData);
		setupTitleBar();
		// The list is read once per view creation and is not reloaded later, so news stored while
		// the view lives appear only after the view is rebuilt.
		mNewsAdapter = new NewsAdapter(mContext, new NewsDBHelper(mContext).getNewsList());
		lstNews.setAdapter(mNewsAdapter);
		// txtNoData is shown in place of the list while the adapter has no rows.
		lstNews.setEmptyView(txtNoData);
		lstNews.setOnItemClickListener(mItemClickListener);
		return mBaseView;
	}

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			clsNews oclsNews = mNewsAdapter.getItem(position);
			// A position with no item is ignored rather than opening an empty detail.
			if (oclsNews == null)
				return;
			if (!SystemMethod.isPadDevice(mContext)) {
				Intent intent = new Intent(mContext, NewsDetailActivity.class);
				intent.putExtra("ClsNews", oclsNews);
				intent.putExtra("Title", mTitle);
				startActivity(intent);
			} else {
				NewsDetailFragment oFragment = new NewsDetailFragment();
				Bundle arguments = new Bundle();
				arguments.putParcelable("ClsNews", oclsNews);
				arguments.putString("Title", mTitle);
				oFragment.setArguments(arguments);
				// 詳細頁蓋在列表上, 返回時列表保持原狀
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				// add is used rather than replace, so this fragment and its scroll position stay
				// alive beneath the detail. addToBackStack lets one popBackStack undo both the add
				// and the hide.
				ft.add(R.id.lyfragment, oFragment, NewsDetailFragment.TAG);
				ft.hide(NewsFragment.this);
				ft.addToBackStack(NewsDetailFragment.TAG);
				ft.commit();
			}
		}
	};

	@Override
	public int getLlevel() {
		return 1;
	}

	@Override
	public void onBackPress() {
		// On the tablet this unregisters the list and pops the top back-stack entry. On the phone
		// the list fills its activity, so back finishes that activity.
		if (getActivity() instanceof PadMainActivity) {
			((PadMainActivity) mContext).removeCurrFragment(TAG);
			getFragmentManager().popBackStack();
		} else {
			getActivity().finish();
		}
	}
}
