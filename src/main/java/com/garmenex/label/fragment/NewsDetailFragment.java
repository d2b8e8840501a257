/*
 * Shows one news item passed as a "ClsNews" Parcelable: its title, date and content text, then one
 * image view per NewsLink photo of that news ID. onCreate reads the item and title from saved
 * state or arguments, and onSaveInstanceState writes them back under the same keys. onCreateView
 * fills the layout only when an item is present. All images on the screen share one ImageCache.
 */
package com.garmenex.label.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmenex.label.R;
import com.garmenex.label.activity.PadMainActivity;
import com.garmenex.label.database.NewsLinkDBHelper;
import com.garmenex.label.database.model.clsNews;
import com.garmenex.label.database.model.clsNewsLink;
import com.garmenex.label.util.OnBackPress;
import com.garmenex.label.util.SystemMethod;

import sanvio.libs.util.DisplayUtils;
import sanvio.libs.util.FileUtils;
import sanvio.libs.util.ImageCache;
import sanvio.libs.view.SanvioImageView;

/**
 * One news item ("ClsNews" argument): title, date, text and its NewsLink photos, loaded like the
 * logos of NewsAdapter (News/ folder, then the News URL).
 */
public class NewsDetailFragment extends BaseFragment implements OnBackPress {
	public static final String TAG = "NewsDetailFragment";
	private View mBaseView;
	private Context mContext;
	private clsNews mclsNews;
	private String mTitle;
	/**
	 * One cache per fragment instance, shared by every image view that setupView creates.
	 */
	private ImageCache mImageCache = new ImageCache();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		Bundle oBundle = savedInstanceState != null ? savedInstanceState : getArguments();
		if (oBundle != null) {
			mclsNews = oBundle.getParcelable("ClsNews");
			mTitle = oBundle.getString("Title");
		}
		// A missing or empty title falls back to the news_title string, so the title bar always
		// has text.
		if (TextUtils.isEmpty(mTitle))
			mTitle = getString(R.string.news_title);
		if (savedInstanceState == null && SystemMethod.isPadDevice(mContext))
			((PadMainActivity) mContext).setCurrFragment(this, TAG);
	}

	private void setupTitleBar() {
		if (getActivity() instanceof PadMainActivity) {
			PadMainActivity mPadMainActivity = (PadMainActivity) getActivity();
			mPadMainActivity.mTitleView.setTitle(mTitle);
			mPadMainActivity.mTitleView.setEnabledBack(true);
			mPadMainActivity.mTitleView.setOnBackListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPress();
				}
			});
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Showing the fragment again re-registers it and rebuilds the shared title bar.
		if (!hidden && SystemMethod.isPadDevice(mContext)) {
			((PadMainActivity) mContext).setCurrFragment(this, TAG);
			setupTitleBar();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("ClsNews", mclsNews);
		outState.putString("Title", mTitle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mBaseView = inflater.inflate(R.layout.f_news_detail, container, false);
		setupTitleBar();
		// Without a news item the layout's text and image area stay empty.
		if (mclsNews != null)
			setupView();
		return mBaseView;
	}

	private void setupView() {
		((TextView) mBaseView.findViewById(R.id.txtNewsTitle)).setText(mclsNews.getTitle());
		String strDate = mclsNews.getPublishDate();
		// A date string longer than ten characters is cut to its first ten. A null string, or one
		// of ten characters or fewer, is shown as it is.
		if (strDate != null && strDate.length() > 10)
			strDate = strDate.substring(0, 10);
		((TextView) mBaseView.findViewById(R.id.txtNewsDate)).setText(strDate);
		((TextView) mBaseView.findViewById(R.id.txtNewsContent)).setText(mclsNews.getContent());

		// 每張 NewsLink 圖片一個 SanvioImageView
		LinearLayout lyImages = (LinearLayout) mBaseView.findViewById(R.id.lyNewsImages);
		String strFilePath = FileUtils.getFileRootDir(mContext) + "News/";
		String strDownLoadURL = "http://forms.example/AppLABServices/News/";
		// Each photo gets its own view, added to lyImages before loading starts, so the images
		// appear in the order getNewsImageList returns them.
		for (clsNewsLink oLink : new NewsLinkDBHelper(mContext).getNewsImageList(mclsNews.getNewsID())) {
			SanvioImageView oImage = new SanvioImageView(mContext);
			oImage.setAdjustViewBounds(true);
			// The launcher icon shows until the photo is loaded, with a progress bar 20 dp wide
			// converted to pixels.
			oImage.setDefaultImage(R.drawable.ic_launcher);
			oImage.setProgressBarSize(DisplayUtils.dip2px(mContext, 20.0F));
			lyImages.addView(oImage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// LoadImage gets the local News/ folder, the download base address and the photo name;
			// the listener argument is null, so nothing is notified when loading ends.
			oImage.LoadImage(strFilePath, strDownLoadURL, oLink.getPhoto(), null, mImageCache);
		}
	}

	@Override
	public int getLlevel() {
		return 2;
	}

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
}
