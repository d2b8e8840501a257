/*
 * Pad home screen with a side list of modules read from the local icon database; tapping a row
 * swaps the content area for that module's fragment. On the first start after the "m1ad" flag is
 * set, it slides in a one-time advert described by the local Ad.txt. It also reads the local
 * information.txt and downloads the exhibitor zip archives whenever their content version changes.
 * Fragments report their tags through setCurrFragment and removeCurrFragment, and that tag list is
 * saved and restored when the activity is recreated. onCreate must call findView, then setupView,
 * before the start row is clicked, because the adapter reads mColMainIcons directly.
 */
package com.garmenex.label.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garmenex.label.App;
import com.garmenex.label.R;
import com.garmenex.label.database.MainIconDBHelper;
import com.garmenex.label.database.MapFloorDBHelper;
import com.garmenex.label.database.model.adAdvertisementObj;
import com.garmenex.label.database.model.clsMainIcon;
import com.garmenex.label.database.model.ftpExDisplay;
import com.garmenex.label.database.model.ftpInformation;
import com.garmenex.label.fragment.BaseFragment;
import com.garmenex.label.fragment.ExhibitorNavFragment;
import com.garmenex.label.fragment.MapFloorDetailFragment;
import com.garmenex.label.fragment.MapFloorListFragment;
import com.garmenex.label.fragment.MyExhibitorListFragment;
import com.garmenex.label.fragment.NewsFragment;
import com.garmenex.label.fragment.RegisterFragment;
import com.garmenex.label.fragment.ScheduleFragment;
import com.garmenex.label.fragment.SettingPadFragment;
import com.garmenex.label.fragment.SubscribeFragment;
import com.garmenex.label.fragment.WebContentFragment;
import com.garmenex.label.util.SystemMethod;
import com.garmenex.label.view.TitleView_Pad;
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import sanvio.libs.adapter.BasicAdapter;
import sanvio.libs.util.DisplayUtils;
import sanvio.libs.util.FileUtils;
import sanvio.libs.view.SanvioImageView;

public class PadMainActivity extends BaseActivity {
	private static final String TAG = "PadMainActivity";
	private Context mContext;
	/**
	 * Language code from SystemMethod: 1 picks English files, 2 Simplified Chinese, and any other
	 * value Traditional Chinese, as the switch in popUpM1Ad and the branches in downFtpExhibitor
	 * show.
	 */
	private int mCurLanguage;
	/**
	 * Starts at -1 so that no row counts as selected; the first performItemClick in onCreate is
	 * therefore never skipped by the same-row check in mItemClickListener.
	 */
	private int mSelectPosition = -1;
	private NavListAdapter adapter;
	public TitleView_Pad mTitleView;
	public TitleView_Pad mBarImg;
	private List<clsMainIcon> mColMainIcons;
	/**
	 * Fragment tags with the newest at index 0 and each tag at most once. It is cleared on every
	 * row switch and saved in onSaveInstanceState.
	 */
	private List<String> mFragmentTagList;

	private View adView;
	private String str_Ad;
	private adAdvertisementObj adObj;
	private String fileLink;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	private ListView listView1;
	private TextView textNvaName;
	private MainIconDBHelper mainIconDBHelper;
	/**
	 * Parsed information.txt. isPopM1, the pre-registration branch of the click listener and
	 * downFtpExhibitor all overwrite or read it, so it holds whatever file content was read last.
	 */
	private ftpInformation information;
	private String str_information;
	private int mStartPosition;
	/**
	 * Icon ID of the row shown at start when no notification module matches; getItemPostion falls
	 * back to row 0 if no icon has this ID.
	 */
	private final String START_ID = "3";
	/** Module names of the notification file (as MainActivity.toPhoneAlarmModule reads them) and the BaiDu_TJ of their rows. */
	private static final String[][] ALARM_MODULES = { { "PreRegForm", "VisitorPreRegistration" },
			{ "ExhibitorList", "ExhibitorList" }, { "News", "News" }, { "Subscribe", "SubscribeeNewsletter" },
			{ "MyExhibitor", "MyExhibitor" }, { "AgendaNew", "Schedule" }, { "Settings", "Settings" }, { "FloorPlan", "HallMap" } };

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = PadMainActivity.this;
		sClsName = "PadMain";

		mCurLanguage = SystemMethod.getCurLanguage(mContext);
		SystemMethod.switchLanguage(mContext, mCurLanguage);
		setContentView(R.layout.pad_activity_main);
		findView();

		// The advert is shown only once per set flag; the flag is cleared right after the attempt,
		// whether or not the advert passed its checks.
		if (SystemMethod.getBooleanSharedPreferences(getApplicationContext(), "m1ad")) {
			str_Ad = FileUtils.readFromSD(FileUtils.getFileRootDir(mContext) + "Ad/" + "Ad.txt");
			adObj = new Gson().fromJson(str_Ad, adAdvertisementObj.class);
			popUpM1Ad();
			SystemMethod.setBooleanSharedPreferences(getApplicationContext(), "m1ad", false);
		}
		// setupView loads mColMainIcons and the adapter, so it must run before getItemPostion and
		// performItemClick below.
		setupView();
		if (savedInstanceState != null) {
			restoreFragments(savedInstanceState);
		} else {// 初始化默认展示的Fragment
			// A notification can override this start row, and because the loops keep scanning, the
			// last matching icon wins. For example, with alarmModule "News" and rows whose
			// BaiDu_TJ is "News" at indexes 2 and 5, the start row becomes 5. A null extra matches
			// nothing, because equals on a null argument is false.
			mStartPosition = adapter.getItemPostion(START_ID);
			// 从通知打开时，从其模块开始
			String alarmModule = getIntent().getStringExtra("alarmModule");
			for (String[] module : ALARM_MODULES)
				for (int i = 0; i < mColMainIcons.size(); i++)
					if (module[0].equals(alarmModule) && module[1].equals(mColMainIcons.get(i).getBaiDu_TJ()))
						mStartPosition = i;
			// performItemClick calls mItemClickListener, which builds the first content fragment.
			// The view passed in is a fresh row inflated only for this call.
			listView1.performItemClick(listView1.getAdapter().getView(mStartPosition, null, null), mStartPosition,
					mStartPosition);
		}
		// information is read by isPopM1, which popUpM1Ad runs only when the m1ad flag is set.
		if (information == null)
			isPopM1();
		// Runs on every creation, including restores, so a changed content version is picked up on
		// each start.
		if (information != null && information.contentList != null) {
			downFtpExhibitor();
		}
	}

	/**
	 * Reloads information.txt into information and returns true when there is no advert to show:
	 * the file fails to parse, it has no advertisement or version, or the version is "0". For
	 * example, a version of "2" returns false.
	 */
	public Boolean isPopM1() {
		str_information = FileUtils.readFromSD(FileUtils.getFileRootDir(mContext) + "Information/" + "information.txt");
		information = new Gson().fromJson(str_information, ftpInformation.class);
		if (information == null || information.getAdvertisement() == null
				|| information.getAdvertisement().getVersion() == null || information.getAdvertisement().getVersion().equals("0")) {
			return true;
		}else{
			return false;
		}
	}

	/**
	 * True when the parsed Ad.txt has no M1 entry or no M1 version, so popUpM1Ad never reads
	 * fields of a missing object.
	 */
	private boolean adisnull(adAdvertisementObj adObj) {
		if (adObj == null || adObj.M1 == null || adObj.M1.version == null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Shows the M1 advert only if every check passes: information.txt allows an advert, Ad.txt has
	 * an M1 version of at least 1, and today falls within its start and end dates. Otherwise only
	 * the loading spinner is hidden. The checks are joined with short-circuit ||, so isPopM1
	 * always runs first and loads information.
	 */
	private void popUpM1Ad() {
		if (isPopM1() || adisnull(adObj) || Integer.parseInt(adObj.M1.version) < 1
		|| !SystemMethod.detectDateRange(adObj.M1.getStart(), adObj.M1.getEnd())) {
			((ProgressBar) findViewById(R.id.loadingAD)).setVisibility(View.GONE);
		} else {
			StatService.onEvent(this, "popUpM1Ad", "pass", 1);
			SystemMethod.trackViewLog(mContext, 202, "Ad", "M1", "0", adObj.M1.action_companyID[0] + "");
			// The image name is filepath plus the first android_phone entry, a language suffix and
			// the format. For example, with language 2 and format "jpg", the name ends in
			// "sc.jpg".
			switch (mCurLanguage) {
			case 1:
				fileLink = adObj.M1.filepath + adObj.M1.android_phone[0] + "en" + "." + adObj.M1.format;
				break;
			case 2:
				fileLink = adObj.M1.filepath + adObj.M1.android_phone[0] + "sc" + "." + adObj.M1.format;
				break;
			default:
				fileLink = adObj.M1.filepath + adObj.M1.android_phone[0] + "tc" + "." + adObj.M1.format;
				break;
			}
			Log.d("Splash", "fileLink:" + fileLink);
			// The shared ImageLoader is configured here just before its first use in this screen,
			// since displayImage needs an initialised loader.
			imageLoader.init(ImageLoaderConfiguration.createDefault(this));
			DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
					.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
			// The spinner is hidden on cancel, failure and success alike. The tap that closes the
			// advert is attached only after the image has loaded, so a failed load leaves no way
			// to close it by tapping the image.
			imageLoader.displayImage(fileLink, (ImageView) findViewById(R.id.imageAD), options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							((ProgressBar) findViewById(R.id.loadingAD)).setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							((ProgressBar) findViewById(R.id.loadingAD)).setVisibility(View.GONE);
							((ImageView) findViewById(R.id.imageAD)).setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									closeADFunction(v);
								}
							});
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							super.onLoadingFailed(imageUri, view, failReason);
							Log.e("", "error = " + failReason);
							((ProgressBar) findViewById(R.id.loadingAD)).setVisibility(View.GONE);
						}
					});
			// The panel is made visible and then slid up from 1800 px below its resting place to 0
			// over one second.
			adView.setVisibility(View.VISIBLE);
			AnimatorSet set = new AnimatorSet();
			set.playSequentially(ObjectAnimator.ofFloat(adView, "translationY", new float[] { 1800.0F, 0.0F }));
			set.setDuration(1000).start();
		}
	}

	/**
	 * Slides the advert panel down by 3000 px over one second, moving it off screen by translation
	 * alone.
	 */
	public void closeADFunction(View v) {
		AnimatorSet set = new AnimatorSet();
		set.playSequentially(ObjectAnimator.ofFloat(adView, "translationY", new float[] { 0.0F, 3000.0F }));
		set.setDuration(1000).start();
	}

	/**
	 * Binds the views used later; it must run after setContentView, because findViewById searches
	 * the inflated layout.
	 */
	private void findView() {
		listView1 = (ListView) findViewById(R.id.listView1);
		textNvaName = (TextView) findViewById(R.id.textNvaName);
		adView = findViewById(R.id.advertisementLty);
		mTitleView = (TitleView_Pad) findViewById(R.id.titleViewPad1);
	}

	private void setupView() {
		mainIconDBHelper = new MainIconDBHelper(mContext);
		mFragmentTagList = new ArrayList<String>();
		// The adapter reads this list directly for its count, rows and titles, so it has to be
		// filled before the adapter is attached.
		mColMainIcons = mainIconDBHelper.getMainIconList();
		adapter = new NavListAdapter(mContext);
		listView1.setAdapter(adapter);
		listView1.setOnItemClickListener(mItemClickListener);
		// A tap on the title bar hides the keyboard and pops one entry from the fragment back
		// stack.
		mTitleView.setOnClickListener(moBackClickListener);
	}

	private View.OnClickListener moBackClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			SystemMethod.hideSoftInput(mContext);
			getSupportFragmentManager().popBackStack();
		}
	};

	/**
	 * Rereads the language and redraws every row, so titles from getTitle(mCurLanguage) follow a
	 * language change.
	 */
	public void initView() {
		mCurLanguage = SystemMethod.getCurLanguage(mContext);
		textNvaName.setText(getString(R.string.title_summary));
		adapter.notifyDataSetChanged();
	}

	/**
	 * Saves the selected row, the tag list, and each tagged fragment still held by the
	 * FragmentManager, using its tag as the bundle key so that restoreFragments can find it again.
	 * Tags without a live fragment are skipped.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("SelectPosition", mSelectPosition);
		// The cast holds because the list is only ever built as an ArrayList, here or by
		// getStringArrayList on restore.
		outState.putStringArrayList("FragmentTagList", (ArrayList<String>) mFragmentTagList);
		FragmentManager fm = getSupportFragmentManager();
		int count = mFragmentTagList.size();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				String strTAG = mFragmentTagList.get(i);
				Fragment fragment = fm.findFragmentByTag(strTAG);
				if (fragment != null)
					fm.putFragment(outState, strTAG, fragment);
			}
		}
	}

	// 恢复Fragments
	private void restoreFragments(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			mSelectPosition = savedInstanceState.getInt("SelectPosition");
			// The restored list keeps the saved order, with the newest tag first, which the hide
			// loop below depends on.
			mFragmentTagList = savedInstanceState.getStringArrayList("FragmentTagList");
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			int count = mFragmentTagList.size();
			if (count > 0) {
				for (int i = 0; i < count; i++) {
					String strTAG = mFragmentTagList.get(i);
					Fragment fragment = fm.getFragment(savedInstanceState, strTAG);
					// mFragmentTagList keeps the newest tag at index 0 (see setCurrFragment), so
					// only that fragment stays visible and all older ones are hidden again. A tag
					// whose page is gone (left by a pop or a row tap) has no fragment.
					if (i > 0 && fragment != null)
						ft.hide(fragment);
				}
			}
			ft.commit();
		}
	}

	/**
	 * Moves pTag to the front, removing any earlier copy. For example, with [B, A], calling it
	 * with "A" gives [A, B], and calling it with "C" gives [C, A, B]. The fragment argument is not
	 * stored.
	 */
	public void setCurrFragment(Fragment fragment, String pTag) {
		if (mFragmentTagList == null)
			mFragmentTagList = new ArrayList<String>();
		// 每個 tag 只留一次, 最新的在最前
		mFragmentTagList.remove(pTag);
		mFragmentTagList.add(0, pTag);
	}

	/**
	 * Drops the tag so that later saves and row switches no longer look up that fragment.
	 */
	public void removeCurrFragment(String pTAG) {
		mFragmentTagList.remove(pTAG);
	}

	/**
	 * Handles a row tap: it logs the page, removes every tracked fragment, adds the fragment for
	 * the new row in one transaction, and marks the row as selected.
	 */
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Tapping the row already selected does nothing, so its page is not rebuilt.
			if (position != mSelectPosition) {
				clsMainIcon oclsMainIcon = adapter.getItem(position);
				if (oclsMainIcon != null) {
					// The view-log ID is the row index plus 113; for example, row 2 logs 115.
					SystemMethod.trackViewLog(mContext, position + 113, "Page", oclsMainIcon.getBaiDu_TJ(), null, null);
					StatService.onEvent(PadMainActivity.this, oclsMainIcon.getBaiDu_TJ(), "pass", 1);
					((App) getApplication()).sendTracker(oclsMainIcon.getGoogle_TJ());
					FragmentManager fm = getSupportFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();
					// Pops one back-stack entry and then removes every tagged fragment, so no page
					// of the old module stays under the new one.
					fm.popBackStack();
					if (mFragmentTagList != null && mFragmentTagList.size() > 0) {
						Fragment findFragment = null;
						for (String iterable_element : mFragmentTagList) {
							findFragment = fm.findFragmentByTag(iterable_element);
							if (findFragment != null) {
								ft.remove(findFragment);
							}
						}
						// The list is emptied here, and the new fragment's tag is not added by
						// this listener; the list only holds what setCurrFragment records
						// afterwards.
						mFragmentTagList.clear();
					}
					// A CType of 1 opens the icon's web content. Any other row is chosen by its
					// BaiDu_TJ, and an unmatched value adds no fragment.
					if (oclsMainIcon.getCType() == 1) {
						// 网页
						WebContentFragment oFragment = new WebContentFragment();
						Bundle arguments = new Bundle();
						arguments.putParcelable("clsMainIcon", oclsMainIcon);
						String title = adapter.getItemTitle(position);
						BaseFragment.sClsName = title;
						System.out.println("pad_title=" + title);
						oFragment.setArguments(arguments);
						ft.add(R.id.lyfragment, oFragment, "WebContentFragment");
					} else {
						String title = adapter.getItemTitle(position);
						BaseFragment.sClsName = title;
						System.out.println("pad_title=" + title);
						String strBaiDu_TJ = oclsMainIcon.getBaiDu_TJ();
						// A user already marked as registered always gets the form. Otherwise
						// information.txt is read again, and when PreRegClose reports it closed, a
						// dialog replaces the form.
						if (strBaiDu_TJ.equals("VisitorPreRegistration")) {
							// 若用户已预登录
							Log.d("TAG", "------user-pre");
							boolean IsRegister = SystemMethod.getBooleanSharedPreferences(mContext, "IsRegister");
							if (IsRegister) {
								Log.d("TAG", "------user-pre-successed");
								RegisterFragment oRegisterFragment = new RegisterFragment();
								Bundle arguments = new Bundle();
								arguments.putString("Title", title);
								oRegisterFragment.setArguments(arguments);
								ft.add(R.id.lyfragment, oRegisterFragment, "RegisterFragment");
							} else {// 用户未预登录
								Log.d("TAG", "------user-have-no-pre");
								str_information = FileUtils.readFromSD(FileUtils.getFileRootDir(mContext) + "Information/" + "information.txt");
								information = new Gson().fromJson(str_information, ftpInformation.class);
								// On this path no fragment is added, yet the transaction below
								// still commits the removals and the row is marked as selected.
								if (information != null && SystemMethod.PreRegClose(information)) {
									Log.d("TAG", "------can't pre ");
									new AlertDialog.Builder(mContext).setTitle("")
									.setMessage(R.string.prereg_end)
									.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											String link = "http://" + information.getRegiterLink();
											Uri uri = Uri.parse(link);
											Intent i = new Intent(Intent.ACTION_VIEW, uri);
											startActivity(i);
										}
									})
									.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
										}
									}).show();
								} else {
									Log.d("TAG", "------ user can pre ");
									RegisterFragment oRegisterFragment = new RegisterFragment();
									Bundle arguments = new Bundle();
									arguments.putString("Title", title);
									oRegisterFragment.setArguments(arguments);
									ft.add(R.id.lyfragment, oRegisterFragment, "RegisterFragment");
								}

							}

						} else if (strBaiDu_TJ.equals("ExhibitorListText")) {
							// 展商列表
							ExhibitorNavFragment oExhibitorNavFragment = new ExhibitorNavFragment();
							Bundle arguments = new Bundle();
							arguments.putString("Title", title);
							oExhibitorNavFragment.setArguments(arguments);
							ft.add(R.id.lyfragment, oExhibitorNavFragment, "ExhibitorNavFragment");
						} else if (strBaiDu_TJ.equals("ExhibitorList")) {// 图框
							ExhibitorNavFragment oExhibitorNavFragment = new ExhibitorNavFragment();
							Bundle arguments = new Bundle();
							arguments.putString("Title", title);
							oExhibitorNavFragment.setArguments(arguments);
							ft.add(R.id.lyfragment, oExhibitorNavFragment, "ExhibitorNavFragment");
						} else if (strBaiDu_TJ.equals("HallMap")) {
							// 展馆地图
							String ParentID = new MapFloorDBHelper(mContext).check();
							// An empty ParentID from MapFloorDBHelper.check() shows the floor
							// list; otherwise that floor's detail opens directly with EnableBack
							// set to false.
							if (TextUtils.isEmpty(ParentID)) {
								MapFloorListFragment oMapFloorListFragment = new MapFloorListFragment();
								Bundle arguments = new Bundle();
								arguments.putString("Title", title);
								oMapFloorListFragment.setArguments(arguments);
								ft.add(R.id.lyfragment, oMapFloorListFragment, MapFloorListFragment.TAG);
							} else {
								MapFloorDetailFragment oMapFloorDetailFragment = new MapFloorDetailFragment();
								Bundle arguments = new Bundle();
								arguments.putString("Title", title);
								arguments.putString("ParentID", ParentID);
								arguments.putBoolean("EnableBack", false);
								oMapFloorDetailFragment.setArguments(arguments);
								ft.add(R.id.lyfragment, oMapFloorDetailFragment, "MapFloorDetailFragment");
							}
						} else if (strBaiDu_TJ.equals("News")) {
							// 新闻
							NewsFragment oNewsFragment = new NewsFragment();
							Bundle arguments = new Bundle();
							arguments.putString("Title", title);
							oNewsFragment.setArguments(arguments);
							ft.add(R.id.lyfragment, oNewsFragment, "NewsFragment");
						} else if (strBaiDu_TJ.equals("SubscribeeNewsletter")) {
							//邮件提醒
							SubscribeFragment oSubscribeFragment = new SubscribeFragment();
							Bundle arguments = new Bundle();
							arguments.putString("Title", title);
							oSubscribeFragment.setArguments(arguments);
							ft.add(R.id.lyfragment, oSubscribeFragment, "SubscribeFragment");
						} else if (strBaiDu_TJ.equals("MyExhibitor")) {
							// 我的展商
							MyExhibitorListFragment oMyExhibitorFragment = new MyExhibitorListFragment();
							Bundle arguments = new Bundle();
							arguments.putString("Title", title);
							oMyExhibitorFragment.setArguments(arguments);
							ft.add(R.id.lyfragment, oMyExhibitorFragment, "MyExhibitorListFragment");
						} else if (strBaiDu_TJ.equals("Schedule")) {
							// 日程表
							ScheduleFragment oScheduleFragment = new ScheduleFragment();
							Bundle arguments = new Bundle();
							arguments.putString("Title", title);
							oScheduleFragment.setArguments(arguments);
							ft.add(R.id.lyfragment, oScheduleFragment, "ScheduleFragment");
						} else if (strBaiDu_TJ.equals("Settings")) {
							// 设置
							SettingPadFragment oSettingFragment = new SettingPadFragment();
							Bundle arguments = new Bundle();
							arguments.putString("Title", title);
							oSettingFragment.setArguments(arguments);
							ft.add(R.id.lyfragment, oSettingFragment, "SettingFragment");
						}

					}
					// The commit runs for every branch, including the closed pre-registration
					// dialog, so the old pages are always removed.
					ft.commit();
					// Stored only after the switch, so the same-row check and the selection marker
					// in getView both refer to this row.
					mSelectPosition = position;
					adapter.notifyDataSetChanged();
				}
			}
		}
	};

	/**
	 * List adapter over the outer mColMainIcons, reading the outer mCurLanguage and
	 * mSelectPosition on every call, so it has no copy of its own to keep in step.
	 */
	public class NavListAdapter extends BasicAdapter {
		private Context mContext;
		private LayoutInflater inflater;
		private String mFilePath;
		private String mDownLoadURL;

		public NavListAdapter(Context c) {
			mContext = c;
			inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Icons are cached under this local folder and fetched from mDownLoadURL plus the icon
			// name when missing.
			mFilePath = FileUtils.getFileRootDir(mContext) + "WebContent/";
			mDownLoadURL = "http://forms.expo-services.example/AppLABServices/WebContent/";
		}

		public int getCount() {
			return mColMainIcons.size();
		}

		public clsMainIcon getItem(int pPostion) {
			return mColMainIcons.get(pPostion);
		}

		public long getItemId(int pPostion) {
			return pPostion;
		}

		public String getItemTitle(int pPostion) {
			clsMainIcon oclsMainIcon = mColMainIcons.get(pPostion);
			return oclsMainIcon.getTitle(mCurLanguage);
		}

		/**
		 * Returns the index of the first icon whose ID equals iconID, or 0 when none does. For
		 * example, IDs ["1", "3", "3"] give 1 for "3" and 0 for "9".
		 */
		public int getItemPostion(String iconID) {
			int oPostion=0;
			for (int i = 0; i < mColMainIcons.size(); i++) {
				clsMainIcon mainIcon = mColMainIcons.get(i);
				if (mainIcon.getIconID().equals(iconID)) {
					oPostion=i;
					break;
				}
			}
			return oPostion;
		}

		/**
		 * Reuses a recycled row through its NavHolder tag and fills it with the icon's title,
		 * image and markers for this position.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			NavHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.pad_view_nav_menu, parent, false);
				holder = new NavHolder();
				holder.imgNavIcon = (SanvioImageView) convertView.findViewById(R.id.imgNavIcon);
				holder.textNvaName = (TextView) convertView.findViewById(R.id.textNvaName);
				holder.txtNavMore = (TextView) convertView.findViewById(R.id.txtNavMore);
				holder.imageView1=(ImageView) convertView.findViewById(R.id.imageView1);
				convertView.setTag(holder);
			} else {
				holder = (NavHolder) convertView.getTag();
			}
			clsMainIcon oclsMainIcon = mColMainIcons.get(position);
			if (oclsMainIcon != null) {
				holder.textNvaName.setText(oclsMainIcon.getTitle(mCurLanguage));
				holder.imgNavIcon.setDefaultImage(R.drawable.ic_launcher);
				holder.imgNavIcon.setProgressBarSize(DisplayUtils.dip2px(mContext, 20));
				// The image view keeps the name of the icon it last loaded, so a recycled row
				// reloads only when the icon differs.
				if (!holder.imgNavIcon.getOtherData().equals(oclsMainIcon.getIcon())) {
					holder.imgNavIcon.DestoryImageView();
					holder.imgNavIcon.LoadImage(mFilePath, mDownLoadURL, oclsMainIcon.getIcon(), null, imageCache);
					holder.imgNavIcon.setOtherData(oclsMainIcon.getIcon());
				}
				// The extra label is visible only on the last row.
				if (position == mColMainIcons.size() - 1) {
					holder.txtNavMore.setVisibility(View.VISIBLE);
				} else {
					holder.txtNavMore.setVisibility(View.GONE);
				}
				// imageView1 marks the selected row, and the label text is set to the "more"
				// string whenever the selected row is drawn.
				if (position == mSelectPosition) {
					holder.imageView1.setVisibility(View.VISIBLE);
					holder.txtNavMore.setText(getString(R.string.more));
				} else {
					holder.imageView1.setVisibility(View.GONE);
				}
			}
			return convertView;
		}

		private class NavHolder {
			SanvioImageView imgNavIcon;
			TextView textNvaName;
			TextView txtNavMore;
			ImageView imageView1;
		}
	}

	/**
	 * Downloads and unpacks the exhibitor archives listed in information for the current language,
	 * but only when the content version differs from the one last stored or the Exhibitor folder
	 * is missing.
	 */
	private void downFtpExhibitor() {
		Log.d("TAG", "downFtpExhibitor");

		List<String> fileUrl = new ArrayList<String>();
		String version = information.contentList.version;
		String versionBefore = SystemMethod.getSharedPreferencesSelf(mContext, "Config",
				"ftp_info_contentList_version");
		// An empty or null version skips everything, so nothing is stored or downloaded.
		if (!TextUtils.isEmpty(version)) {
			String rootPath = App.RootDir + "Exhibitor/";

			if (!version.equals(versionBefore) || !new File(rootPath).exists()) {
				// mkdir creates only the last folder level, so App.RootDir itself must already
				// exist.
				if (!new File(rootPath).exists()) {
					new File(rootPath).mkdir();
				}
				// The new version is stored before the downloads start; downZip clears it again
				// when one fails, so the next start fetches them again.
				SystemMethod.setSharedPreferencesSelf(mContext, "Config", "ftp_info_contentList_version", version);
				ftpExDisplay display = information.contentList.display;
				if (mCurLanguage == 1) {
					// 英文
					fileUrl = display.fileEN;
				} else if (mCurLanguage == 2) {
					// 简体
					fileUrl = display.fileSC;

				} else {
					// 繁体
					fileUrl = display.fileTC;
				}
				// Only the list for the current language is fetched; the other languages are
				// downloaded after a language change only if the version also changes or the
				// folder is gone.
				int fileSize = fileUrl.size();
				for (int i = 0; i < fileSize; i++) {
					// Entries that do not end in "zip" are skipped.
					if (fileUrl.get(i).endsWith("zip")) {
						// zipName is the last path segment and folderName drops its last four characters.
						// For example, ".../exh_en.zip" gives "exh_en.zip" and "exh_en", and the
						// archive is unpacked into rootPath + "exh_en".
						String zipName = fileUrl.get(i).substring(fileUrl.get(i).lastIndexOf("/") + 1);
						String folderName = zipName.substring(0, zipName.length() - 4);
						Log.i("PadMainActivity", "zipName=" + zipName + "|||folderName=" + folderName);
						String path = rootPath + folderName;
						if (!new File(path).exists()) {
							new File(path).mkdir();
						}
						// downZip receives the URL, the folder to unpack into, and the local path
						// for the archive, which sits under rootPath with its own file name.
						SystemMethod.downZip(mContext, fileUrl.get(i), path, rootPath + zipName);
					}
				}
			}

		}
	}

	/**
	 * Back asks for confirmation before finishing the activity and killing the package's
	 * background processes; other keys keep their default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder ad = new AlertDialog.Builder(mContext);
			ad.setTitle(mContext.getString(R.string.EXIT));
			ad.setMessage(mContext.getString(R.string.EXIT_MSG));
			ad.setPositiveButton(mContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int i) {
					((Activity) mContext).finish();
					// After the activity finishes, the package's background processes are killed
					// through ActivityManager.
					ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
					am.killBackgroundProcesses(mContext.getPackageName());
				}
			});
			ad.setNegativeButton(mContext.getString(R.string.cancel), null);
			ad.show();
			// Returning true consumes Back, so the activity stays open until OK is pressed in the
			// dialog.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
