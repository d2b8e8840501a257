/*
 * Loads the newsletter subscription page for the stored language into a WebView with JavaScript
 * on, and shows a progress bar while each page loads. Back first walks the WebView's history and
 * leaves the screen only when no earlier page remains. The same canGoBack test drives the tablet
 * bar's back arrow and getLlevel. The URL is chosen once when the view is built, so a later
 * language change applies from the next view creation.
 */
package com.garmenex.label.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.garmenex.label.R;
import com.garmenex.label.activity.PadMainActivity;
import com.garmenex.label.util.OnBackPress;
import com.garmenex.label.util.SystemMethod;
import com.garmenex.label.util.network.Configure;

/**
 * 電子報訂閱: the subscription page of Configure.Subscribe_*_URL for the current language.
 */
public class SubscribeFragment extends BaseFragment implements OnBackPress {

	public static final String TAG = "SubscribeFragment";

	private Context mContext;
	private View mBaseView;
	private WebView mWebView;
	private ProgressBar progressBar;
	private String mTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		if (savedInstanceState != null) {
			mTitle = savedInstanceState.getString("Title");
		} else {
			if (getArguments() != null)
				mTitle = getArguments().getString("Title");
			if (mContext instanceof PadMainActivity)
				((PadMainActivity) mContext).setCurrFragment(this, TAG);
		}
	}

	private void setupTitleBar() {
		if (getActivity() instanceof PadMainActivity) {
			PadMainActivity oPadMainActivity = (PadMainActivity) getActivity();
			oPadMainActivity.mTitleView.setTitle(mTitle);
			// This follows the current history, so returning to this screen after moving within
			// the page still offers back.
			oPadMainActivity.mTitleView.setEnabledBack(mWebView != null && mWebView.canGoBack());
			oPadMainActivity.mTitleView.setOnBackListener(new View.OnClickListener() {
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
		mBaseView = inflater.inflate(R.layout.f_subscribe, container, false);
		mWebView = (WebView) mBaseView.findViewById(R.id.webView1);
		progressBar = (ProgressBar) mBaseView.findViewById(R.id.progressBar1);
		setupView();
		return mBaseView;
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setupView() {
		setupTitleBar();
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				progressBar.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// After each load the tablet back arrow follows canGoBack. The isHidden test keeps
				// a hidden screen from changing the bar of the screen shown over it.
				progressBar.setVisibility(View.GONE);
				// 有上一頁時才顯示平板標題列的返回
				if (getActivity() instanceof PadMainActivity && !isHidden())
					((PadMainActivity) getActivity()).mTitleView.setEnabledBack(view.canGoBack());
				super.onPageFinished(view, url);
			}
		});
		// The language is read here at view creation, not kept in a field.
		mWebView.loadUrl(getUrl(SystemMethod.getCurLanguage(mContext)));
	}

	/**
	 * 1 English, 2 simplified Chinese, anything else traditional Chinese.
	 */
	public static String getUrl(int lang) {
		// For example, getUrl(0) and getUrl(5) both give the traditional Chinese URL.
		if (lang == 1)
			return Configure.Subscribe_EN_URL;
		else if (lang == 2)
			return Configure.Subscribe_CN_URL;
		return Configure.Subscribe_TW_URL;
	}

	@Override
	public void onBackPress() {
		// For example, after one link is followed inside the page, the first back returns to the
		// form and the second leaves the screen.
		if (mWebView != null && mWebView.canGoBack()) {
			mWebView.goBack();
		} else if (getActivity() instanceof PadMainActivity) {
			((PadMainActivity) mContext).removeCurrFragment(TAG);
			getFragmentManager().popBackStack();
		} else {
			getActivity().finish();
		}
	}

	@Override
	public int getLlevel() {
		// Returns 2 while the WebView has history and 1 otherwise, the same test that onBackPress
		// uses.
		return mWebView != null && mWebView.canGoBack() ? 2 : 1;
	}

}
