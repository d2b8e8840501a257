/*
 * Shows web content in a WebView and picks the source in loadWebView: bundled HTML named by the
 * icon ID, then a plain URL, then an FTP directory and name pair. onCreate reads saved state or
 * the arguments, and onCreateView sets up the title bar, installs a WebViewClient and then loads
 * the start page. The client handles mailto, tel, http, web and prereg links itself, and counts
 * each http link it loads in place in mPageIndex. onBackPress uses that counter to go back a page,
 * reload the start page or leave the fragment. mEnableBack and mLastEnableBack are shared by the
 * title bar, the saved state and getLlevel.
 */
package com.garmenex.label.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.garmenex.label.R;
import com.garmenex.label.activity.PadMainActivity;
import com.garmenex.label.activity.RegisterActivity;
import com.garmenex.label.database.model.clsMainIcon;
import com.garmenex.label.util.OnBackPress;
import com.garmenex.label.util.SystemMethod;

import sanvio.libs.util.FileUtils;

public class WebContentFragment extends BaseFragment implements OnBackPress {

	public static final String TAG = "WebContentFragment";

	private View mBaseView;

	private String ftpExhiDir,ftpExhiName;
	
	private Context mContext;

	private clsMainIcon oclsMainIcon;

	private WebView mWebView;
	private WebSettings mWebSettings;

	private ProgressBar progressBar;
	
	private String mTitle;

	private String mWebUrl;

	private String mDirectoryName;
	
	private int mCurLanguage;

	/**
	 * mEnableBack is the back state the title bar shows now. mLastEnableBack keeps the state the
	 * fragment began with, so it can be put back when mPageIndex returns to 0 and can be saved.
	 */
	private boolean mEnableBack = false, mLastEnableBack = false;
	
	/**
	 * shouldOverrideUrlLoading raises this and onBackPress lowers it; a value below 0 means the
	 * fragment should close.
	 */
	private int mPageIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// Saved state wins over the arguments, and a restore skips the pad setCurrFragment
		// registration.
		if (savedInstanceState != null) {
			oclsMainIcon = (clsMainIcon) savedInstanceState.getParcelable("clsMainIcon");
			mEnableBack = savedInstanceState.getBoolean("EnableBack", false);
			mWebUrl = savedInstanceState.getString("WebUrl");
			ftpExhiDir=savedInstanceState.getString("ftpExhiListDir");
			ftpExhiName=savedInstanceState.getString("ftpExhiListName");
			mTitle = savedInstanceState.getString("Title");
		} else {
			Bundle arguments = getArguments();
			if (arguments != null) {
				mWebUrl = arguments.getString("WebUrl");
				oclsMainIcon = (clsMainIcon) arguments.getParcelable("clsMainIcon");
				mEnableBack = arguments.getBoolean("EnableBack", false);
				ftpExhiDir=arguments.getString("ftpExhiListDir");
				ftpExhiName=arguments.getString("ftpExhiListName");
				mTitle=arguments.getString("Title");
			}
			// On pad devices the host must be a PadMainActivity for this cast to work.
			if(SystemMethod.isPadDevice(mContext))
				((PadMainActivity)mContext).setCurrFragment(this, TAG);
		}
		
		System.out.println("mWebUrl------" + mWebUrl);
		
		// Taken after state or arguments are read, so it holds the starting back state.
		mLastEnableBack = mEnableBack;
		// getHtmlName uses this code: 1 gives EN.htm, 2 gives SC.htm and any other value gives
		// TC.htm.
		mCurLanguage = SystemMethod.getCurLanguage(mContext);
	}
	
	/**
	 * Acts only inside PadMainActivity; the icon's title in the current language wins over mTitle,
	 * and if both are null the title is left as it is.
	 */
	private void setupTitleBar(){
		if (getActivity() instanceof PadMainActivity) {
			PadMainActivity mPadMainActivity = ((PadMainActivity) getActivity());
			if (oclsMainIcon != null)
				mPadMainActivity.mTitleView.setTitle(oclsMainIcon.getTitle(mCurLanguage));
			else if(mTitle!=null)
				mPadMainActivity.mTitleView.setTitle(mTitle);
			mPadMainActivity.mTitleView.setEnabledBack(mEnableBack);
			// The title bar's back button hides the keyboard, then takes the same path as the
			// hardware back key.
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
		
		// When the fragment is shown again, for example after RegisterFragment is popped off, it
		// registers itself again and redraws the title bar.
		if(!hidden&&SystemMethod.isPadDevice(mContext)){
			((PadMainActivity) mContext).setCurrFragment(this, TAG);
			setupTitleBar();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Keys must match the ones read in onCreate. The page restarts at index 0, so the back state
		// it started with is kept.
		outState.putParcelable("clsMainIcon", oclsMainIcon);
		outState.putBoolean("EnableBack", mLastEnableBack);
		outState.putString("WebUrl", mWebUrl);
		outState.putString("ftpExhiListDir", ftpExhiDir);
		outState.putString("ftpExhiListName", ftpExhiName);
		outState.putString("Title", mTitle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mBaseView = inflater.inflate(R.layout.f_webcontent, container, false);
		// findView must run first, because setupView uses mWebView and progressBar.
		findView();
		setupView();
		return mBaseView;
	}

	private void findView() {
		mWebView = (WebView) mBaseView.findViewById(R.id.webView1);
		progressBar = (ProgressBar) mBaseView.findViewById(R.id.progressBar1);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setupView() {
		setupTitleBar();
		
		mWebSettings = mWebView.getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setBuiltInZoomControls(true);
		mWebSettings.setLightTouchEnabled(true);
		// Zoom starts off. A .jpg link turns it on, and loadWebView turns it off again.
		mWebSettings.setSupportZoom(false);
		mWebView.setHapticFeedbackEnabled(false);

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				progressBar.setVisibility(View.VISIBLE);

				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				progressBar.setVisibility(View.GONE);

				super.onPageFinished(view, url);
			}

			// Returning true stops the WebView from loading the URL itself; returning false for
			// any other scheme lets it load normally.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if(url.startsWith("mailto:")){
					String address = url.replaceFirst("mailto:", "").trim();			
					
					Intent i = new Intent(Intent.ACTION_SEND);
			        i.setType("plain/text").putExtra(Intent.EXTRA_EMAIL, new String[] {address});
			        mContext.startActivity(i);
			        return true;
			    }else if(url.startsWith("tel:")){
			    	Intent callIntent = new Intent(Intent.ACTION_DIAL);
		    	    callIntent.setData(Uri.parse(url));
		    	    mContext.startActivity(callIntent);
		    	    return true;
				}else if(url.startsWith("http:")){
					// A PDF goes to an outside viewer, and a toast is shown if startActivity
					// throws. It returns true either way, so the WebView never loads the PDF and
					// mPageIndex stays the same.
					if(url.endsWith(".pdf")){
						try  
			            {  
			                Uri uriUrl = Uri.parse( url );  
			                Intent intentUrl = new Intent( Intent.ACTION_VIEW, uriUrl );  
			                startActivity( intentUrl );
			                return true;
			            }  
			            catch( Exception e )  
			            {  
			                System.out.println(e);
			                Toast.makeText(mContext, "No PDF Viewer Installed", Toast.LENGTH_LONG ).show();
			            }  
						return true;
					}else{
						if (url.endsWith(".jpg")) {
							mWebSettings.setSupportZoom(true);
							mWebSettings.setUseWideViewPort(true);
							mWebSettings.setLoadWithOverviewMode(true);
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
								mWebSettings.setBuiltInZoomControls(true);
								mWebSettings.setDisplayZoomControls(false);
							}
						}
						
						// Each http link loaded in place counts as one page deeper; going from 0
						// to 1 turns on the back button even if the fragment began without it.
						mPageIndex += 1;
						if (mPageIndex >= 1) {
							mEnableBack = true;
							if (getActivity() instanceof PadMainActivity) {
								PadMainActivity mPadMainActivity = ((PadMainActivity) getActivity());
								mPadMainActivity.mTitleView.setEnabledBack(mEnableBack);
							}
						}
						System.out.println(url);
						// The fragment loads the page itself, so the counter stays in step with
						// the pages shown.
						mWebView.loadUrl(url);
						return true;
					}
				}else if(url.startsWith("web")){
					Uri uri = Uri.parse(url.replace("web://", "http://"));
					startActivity(new Intent(Intent.ACTION_VIEW,uri));
					return true;
				}else if(url.startsWith("prereg://")){
					// Phones start RegisterActivity. Pads add RegisterFragment in R.id.lyfragment
					// and hide this fragment on the back stack, so popping shows it again.
					if(!SystemMethod.isPadDevice(mContext)){
						Intent intent = new Intent(mContext,RegisterActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("Title", getString(R.string.title_register));
						mContext.startActivity(intent);
					}else{
						FragmentManager fm = ((FragmentActivity)mContext).getSupportFragmentManager();
						FragmentTransaction ft = fm.beginTransaction();		
						RegisterFragment oFragment = new RegisterFragment();
						Bundle arguments = new Bundle();
						arguments.putBoolean("EnableBack", true);
						arguments.putString("Title", getString(R.string.title_register));
						oFragment.setArguments(arguments);
						ft.add(R.id.lyfragment, oFragment, "RegisterFragment");
						ft.hide(WebContentFragment.this);
						ft.addToBackStack("RegisterFragment");
						ft.commit();
					}
					return true;
				}
				return false;
			}
		});
		
		loadWebView();
	}

	/**
	 * First resets the zoom and viewport settings a .jpg page may have changed. It is also called
	 * from onBackPress when mPageIndex returns to 0, and it leaves through onBackPress when no
	 * source is set.
	 */
	private void loadWebView() {
		mWebSettings.setSupportZoom(false);
		mWebSettings.setUseWideViewPort(false);
		mWebSettings.setLoadWithOverviewMode(false);

		// mDirectoryName is only set here, from the icon ID, while it is still empty.
		if (oclsMainIcon != null && (mDirectoryName == null || TextUtils.isEmpty(mDirectoryName)))
			mDirectoryName = oclsMainIcon.getIconID();
		if (!TextUtils.isEmpty(mDirectoryName)) {
			String WebContentDir = FileUtils.getFileRootDir(mContext) + "WebContent/";
			loadHtml(WebContentDir, mDirectoryName);
		} else if (!TextUtils.isEmpty(mWebUrl)) {
			if(mWebUrl.endsWith(".pdf")){
				try  
	            {  
	                Uri uriUrl = Uri.parse( mWebUrl );  
	                Intent intentUrl = new Intent( Intent.ACTION_VIEW, uriUrl );  
	                startActivity( intentUrl );
	                // Once the viewer has the starting PDF there is nothing left to show; from 0,
	                // onBackPress drops mPageIndex to -1 and leaves.
	                onBackPress();
	            }  
	            catch( Exception e )  
	            {  
	                System.out.println(e);
	                Toast.makeText(mContext, "No PDF Viewer Installed", Toast.LENGTH_LONG ).show();
	            }
			}else
				mWebView.loadUrl(mWebUrl);
			System.out.println("mWebUrl==="+mWebUrl);
		}else if(ftpExhiDir!=null&&ftpExhiName!=null){
			Log.i(TAG, "ftpExhibitor跳转:ftpExhiName="+ftpExhiName+",ftpExhiDir="+ftpExhiDir);
			loadHtml(ftpExhiDir,ftpExhiName);
		}else
			onBackPress();
	}

	private void loadHtml(String contentDir, String name) {
		String baseUrl = String.format("file://%1$s%2$s/", contentDir, name);
		System.out.println("baseUrl----" + baseUrl);
		String htmlPath = String.format("%1$s%2$s/%3$s", contentDir, name, getHtmlName());
		System.out.println("htmlPath----" + htmlPath);
		String data = FileUtils.readFile(htmlPath);
		// History is cleared so that WebView back cannot go past this start page.
		mWebView.clearHistory();
		// Relative links and images resolve against the content folder through baseUrl.
		mWebView.loadDataWithBaseURL(baseUrl, data, "text/html", "utf-8", "file://" + htmlPath);
	}

	private String getHtmlName() {
		String htmlName = "TC.htm";
		if (mCurLanguage == 1) {
			htmlName = "EN.htm";
		} else if (mCurLanguage == 2) {
			htmlName = "SC.htm";
		}
		return htmlName;
	}

	@Override
	public void onBackPress() {
		Log.d(TAG, "onBackPress");
		// Lowers the counter and then branches. At 0 it restores the starting back state and
		// reloads. Below 0 it leaves: a pad removes its record and pops the back stack, and any
		// other host finishes. Above 0 it goes back in the WebView history, or leaves if there is
		// none. Example: two links make 2, back gives 1 and goes back a page, back gives 0 and
		// reloads, back gives -1 and leaves.
		mPageIndex -= 1;
		if (mPageIndex == 0) {
			mEnableBack = mLastEnableBack;
			if (getActivity() instanceof PadMainActivity) {
				PadMainActivity mPadMainActivity = ((PadMainActivity) getActivity());
				mPadMainActivity.mTitleView.setEnabledBack(mEnableBack);
			}
			loadWebView();
		} else if (mPageIndex < 0) {
			if (getActivity() instanceof PadMainActivity){
				 ((PadMainActivity) mContext).removeCurrFragment(TAG);
				 getFragmentManager().popBackStack();
			}else{
				 getActivity().finish();
			}
		} else {
			if (mWebView.canGoBack())
				mWebView.goBack();
			else if (getActivity() instanceof PadMainActivity) 
				 getFragmentManager().popBackStack();
			else 
				 getActivity().finish();
		}
	}

	@Override
	public int getLlevel() {
		// The level is 2 while back is enabled and 1 otherwise.
		return mEnableBack ? 2 : 1;
	}

}
