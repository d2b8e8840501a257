/*
 * Main menu screen: onCreate reads the current language, binds the views, may slide in a one-time
 * advertisement panel, builds a grid of feature icons loaded from the local database, jumps
 * straight to a module when the launching intent names one, and may start exhibitor zip downloads.
 * The language code in mCurLanguage (1 English, 2 Simplified, anything else Traditional) is shared
 * by the ad image name, the download file list and the grid titles. The language buttons update it
 * before initView refreshes the adapter. The parsed information file sits in a field that isPopM1
 * and the registration branch both overwrite.
 */
package com.garmenex.label.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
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
import com.garmenex.label.util.SystemMethod;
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

import sanvio.libs.util.DisplayUtils;
import sanvio.libs.util.FileUtils;

/**
 * Uses the inherited sClsName field: onCreate sets it to "Main" and grid clicks overwrite it with
 * the clicked item's title.
 */
public class MainActivity extends BaseActivity {
	/**
	 * TAG = "MainActivity"
	 * WebContentDir = "WebContent/" 网页文件夹名称
	 * imgTopBg 顶部图片
	 * imgEn imgZhTw imgZhCn 语言选择
	 * gridNavMenu 主要功能列表
	 */
	public static final String     TAG                     = "MainActivity";
	/**
	 * Set in onCreate to the app file root plus WebContent/; NavGridAdapter prepends it to each
	 * icon's file name, so it must be set before setupView creates the adapter.
	 */
	private String                 WebContentDir           = null;
    /**
     * mContext 上下文
     * mocolMainIcons 主界面图标集合
     * mCurLanguage 当前语言状态 1表示英文，2表示简体，其他表示繁体
     * imgEn imgZhTw imgZhCn 语言按钮
    */
    private Context                mContext;
    /**
     * Filled once in setupView from MainIconDBHelper; the adapter's count and the click handler
     * both index into it by grid position, so its order is the grid's order.
     */
    private List<clsMainIcon>      mocolMainIcons;
    /**
     * Read in onCreate and rewritten by the language buttons; the ad image name, the download list
     * choice and the grid titles read this field, while setupView and the click handler query
     * SystemMethod again.
     */
    private int                    mCurLanguage;
    
    private ImageView              imgTopBg, imgEn, imgZhTw, imgZhCn;
    private TextView               tvDescription;
    
	private GridView               gridNavMenu;
	private NavGridAdapter         moNavGridAdapter;
	
	//广告
	 private ftpInformation  information;
	 private String str_information;
	 private String str_Ad;
	 /**
	  * Parsed from Ad/Ad.txt only when the m1ad preference is set; stays null otherwise.
	  */
	 private adAdvertisementObj adObj;
	 private String fileLink;
	 /**
	  * Ad panel container; popUpM1Ad slides it in and closeADFunction slides it out, leaving it
	  * visible but moved off screen.
	  */
	 private View  adView;
	 /**
	  * Shared ImageLoader singleton; popUpM1Ad initialises it with the default configuration
	  * before displaying.
	  */
	 private ImageLoader imageLoader = ImageLoader.getInstance();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		
		sClsName = "Main";		
		mCurLanguage = SystemMethod.getCurLanguage(mContext);
		
		String rootDir = FileUtils.getFileRootDir(mContext);
		// 网页文件夹路径、文件名
		WebContentDir = rootDir + "WebContent/";
		
		setContentView(R.layout.activity_main);
		//调用初始化组件
		findView();
		// The m1ad flag makes the ad a one-time event: it is cleared right after the popup is
		// attempted, whether or not the ad passed its checks, so later launches skip this block.
		if(SystemMethod.getBooleanSharedPreferences(getApplicationContext(), "m1ad")==true)
		{
			 str_Ad = FileUtils.readFromSD(FileUtils.getFileRootDir(mContext) + "Ad/" + "Ad.txt");
			 // If the read text is null or empty, Gson returns null, which adisnull then treats as
			 // no ad.
			 adObj = new Gson().fromJson(str_Ad, adAdvertisementObj.class);
			 popUpM1Ad();
			 SystemMethod.setBooleanSharedPreferences(getApplicationContext(),"m1ad",false);
		}
		//调用表示组件
		setupView();
		//调用手机提醒信息
		toPhoneAlarmModule();
		//下载参展商列表中的组合列表
		// information is read by isPopM1, which the ad above runs only when m1ad is set.
		if (information == null)
			isPopM1();
		// Downloads need the contentList section; without information.txt or that section nothing
		// is fetched.
		if (information != null && information.contentList != null) {
			downFtpExhibitor();
		}
	}
	  /**
	   * Parses Information/information.txt into the information field as a side effect and returns
	   * true when there is no advertisement to show: no file content, no advertisement section, no
	   * version, or version "0". popUpM1Ad shows the ad only when this returns false.
	   */
	  public Boolean isPopM1() {
		  str_information = FileUtils.readFromSD(FileUtils.getFileRootDir(mContext) + "Information/" + "information.txt");
		  information= new Gson().fromJson(str_information, ftpInformation.class);
		  if(information == null || information.getAdvertisement()==null || information.getAdvertisement().getVersion()==null || information.getAdvertisement().getVersion().equals("0"))
		   return true ;
		  else
		   return false ;
		 }
	 /**
	  * True when the ad object, its M1 entry or the M1 version is absent, so callers can read M1
	  * fields without their own null checks.
	  */
	 private boolean adisnull(adAdvertisementObj adObj)
	 {
		 if(adObj==null || adObj.M1==null || adObj.M1.version==null)
			 return true;
		 else
		  return false ;
	 }
	 
	 private void popUpM1Ad()
	 {
			// The conditions are evaluated left to right, so parseInt runs only once M1.version is
			// known non-null; a non-numeric version makes parseInt throw NumberFormatException.
			// The date range check on the M1 start and end comes last.
			if(isPopM1() == false && adisnull(adObj)==false && Integer.parseInt(adObj.M1.version)>= 1 && SystemMethod.detectDateRange(adObj.M1.getStart(),adObj.M1.getEnd()))
			{
				StatService.onEvent(this, "popUpM1Ad", "pass", 1);
				SystemMethod.trackViewLog(mContext, 201, "Ad","M1","0",adObj.M1.action_companyID[0]+"");
				
				// The image name is filepath + first android_phone entry + language suffix + "." +
				// format; for example filepath "ads/", entry "m1_", format "jpg" and language 2
				// give "ads/m1_sc.jpg".
				switch (mCurLanguage) {
				case 1:
					fileLink = adObj.M1.filepath+adObj.M1.android_phone[0]+"en"+"."+adObj.M1.format;
					break;
				case 2:
					fileLink = adObj.M1.filepath+adObj.M1.android_phone[0]+"sc"+"."+adObj.M1.format;
					break;
				default:
					fileLink = adObj.M1.filepath+adObj.M1.android_phone[0]+"tc"+"."+adObj.M1.format;
					break;
				}
				Log.d("Splash", "fileLink:"+fileLink);
				imageLoader.init(ImageLoaderConfiguration.createDefault(this));		
				// RGB_565 uses two bytes per pixel, half of ARGB_8888; the image is cached both in
				// memory and on disc.
				DisplayImageOptions			options 		 	=	new DisplayImageOptions.Builder()
																	.cacheInMemory(true)
																	.cacheOnDisc(true)
																	.considerExifParams(true)
																	.bitmapConfig(Bitmap.Config.RGB_565).build();
				imageLoader.displayImage(fileLink,((ImageView) findViewById(R.id.imageAD)), options, new SimpleImageLoadingListener()
				{
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					// On failure, as on cancel, only the spinner is hidden; the panel stays up and
					// the image gets no click handler.
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						super.onLoadingFailed(imageUri, view, failReason);
						Log.e("", "error = "+failReason);
						((ProgressBar) findViewById(R.id.loadingAD)).setVisibility(View.GONE);
					}
					// The close click handler is attached only after a successful load, so tapping
					// the image dismisses the ad only once it is shown.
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
					public void onLoadingCancelled(String imageUri, View view) {
						((ProgressBar) findViewById(R.id.loadingAD)).setVisibility(View.GONE);
					}
				});//imageLoader.displayImage
				// The panel is made visible and slid from 1800 pixels below its place to 0 over
				// one second; the slide starts at once, while the image may still be loading.
				adView.setVisibility(View.VISIBLE);
				AnimatorSet set = new AnimatorSet();//动画
				set.playSequentially(ObjectAnimator.ofFloat(adView, "translationY", new float[] { 1800, 0f }));
				set.setDuration(1000).start();
			}
			else
			{
				((ProgressBar) findViewById(R.id.loadingAD)).setVisibility(View.GONE);
			}
	 }
	  /**
	   * Slides the panel from 0 to 3000 pixels down over one second; the view is not hidden or
	   * removed, so it stays VISIBLE outside the screen.
	   */
	  public void closeADFunction(View v)
	  {
		  AnimatorSet set = new AnimatorSet();
			  set.playSequentially(ObjectAnimator.ofFloat(adView, "translationY", new float[] { 0f, 3000 }));
			  set.setDuration(1000).start();
	  }
	 
	/**
	 * 根据手机提醒传入的模块名跳转到对应界面
	 */
	private void toPhoneAlarmModule() {
		// The alarmModule extra is the only source of the target; a null or empty value means a
		// normal launch with no jump.
		String alarmModule = getIntent().getStringExtra("alarmModule");
		
		System.out.println("toPhoneAlarmModule:"+alarmModule);
		if (alarmModule!=null && !alarmModule.equals("")) {
			System.out.println("alarmModule:"+alarmModule);
			
			Intent intent = null;
			if (alarmModule.equals("PreRegForm")) {
				intent = new Intent(mContext, RegisterActivity.class);
				
			} else if (alarmModule.equals("ExhibitorList")) {
				intent = new Intent(mContext, ExhibitorActivity.class);
				
			} else if (alarmModule.equals("News")) {
				intent = new Intent(mContext, NewsActivity.class);
				
			} else if (alarmModule.equals("Subscribe")) {
				intent = new Intent(mContext, SubscribeActivity.class);
				
			} else if (alarmModule.equals("MyExhibitor")) {
				intent = new Intent(mContext, MyExhibitorListActivity.class);
				
			} else if (alarmModule.equals("AgendaNew")) {
				intent = new Intent(mContext, ScheduleActivity.class);
				
			} else if (alarmModule.equals("Settings")) {
				intent = new Intent(mContext, SettingActivity.class);
				
			} else if (alarmModule.equals("FloorPlan")) {
				// 同主界面的会场平面图：只有一个楼层时直接进入其详情
				String ParentID = new MapFloorDBHelper(mContext).check();
				// A null or empty ID from check() opens the floor list; otherwise the detail
				// screen opens for that ID, as in the grid's HallMap branch.
				if (TextUtils.isEmpty(ParentID)) {
					intent = new Intent(mContext, MapFloorListActivity.class);
				} else {
					intent = new Intent(mContext, MapFloorDetailActivity.class);
					intent.putExtra("ParentID", ParentID);
				}
			}
			// The stored phoneAlarmModule preference is reset for every non-empty alarmModule,
			// including names that match no screen.
			SystemMethod.setSharedPreferences(mContext, "phoneAlarmModule", "");
			// A module not listed above opens nothing.
			if (intent != null) {
				// CLEAR_TOP removes any activities above an existing instance of the target, so
				// repeated jumps do not stack copies.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		}
	}
	
	/**
	 * 初始化组件
	 */
    private void findView() {
    	imgTopBg = (ImageView) findViewById(R.id.imgTopBg);
    	imgEn = (ImageView) findViewById(R.id.imgEn);
    	imgZhTw = (ImageView) findViewById(R.id.imgZhTw);
    	imgZhCn = (ImageView) findViewById(R.id.imgZhCn);
    	adView = findViewById(R.id.advertisementLty);
    	gridNavMenu =  (GridView) findViewById(R.id.gridNavMenu);
    }
    
    /**
     * 表示组件
     */
	private void setupView() {
		// 调整top_banner的尺寸
        DisplayUtils.resetSize(imgTopBg, 320, 119, 0, 0, 0, 0);
        
        // resetSize gets 320 by 119 for the banner and 38 by 38 for each language button; the grid
        // gets only its fourth value, 125.
        DisplayUtils.resetSize(imgEn, 38,38, 0, 0, 0, 0);
    	DisplayUtils.resetSize(imgZhTw, 38, 38, 0, 0, 0, 0);
    	DisplayUtils.resetSize(imgZhCn, 38, 38, 0, 0, 0, 0);
    	DisplayUtils.resetSize(gridNavMenu, 0, 0, 0, 125, 0, 0);
    	
    	gridNavMenu.setOnItemClickListener(gridNavMenuItemClickListener);
    	// Loaded before initView creates the adapter, whose getCount reads this list.
    	mocolMainIcons = new MainIconDBHelper(mContext).getMainIconList();
    	
    	imgEn.setOnClickListener(multilingualListener);
    	imgZhTw.setOnClickListener(multilingualListener);
    	imgZhCn.setOnClickListener(multilingualListener);
    	
    	// 切换语言界面
    	int curLanguage = SystemMethod.getCurLanguage(mContext);
		// Only the buttons for the two other languages are shown; for example English (1) hides
		// imgEn and shows both Chinese buttons.
		switch (curLanguage) {
		/*
		 * 英文 curLanguage = 1;简体 curLanguage = 2;繁体 curLanguage = 0默认加载;
		 */
		case 1:
			imgEn.setVisibility(View.GONE);
			imgZhCn.setVisibility(View.VISIBLE);
			imgZhTw.setVisibility(View.VISIBLE);
			break;
		case 2:
			imgZhCn.setVisibility(View.GONE);
			imgEn.setVisibility(View.VISIBLE);
			imgZhTw.setVisibility(View.VISIBLE);
			break;
		default:// 0
			imgZhTw.setVisibility(View.GONE);
			imgZhCn.setVisibility(View.VISIBLE);
			imgEn.setVisibility(View.VISIBLE);
			break;
		}
		// Applies the stored language before initView, so the banner and grid titles load in that
		// language.
		SystemMethod.switchLanguage(mContext, curLanguage);
		initView();
	}
	
	/**
	 * Reloads the banner drawable and refreshes the grid; the adapter is created once, and later
	 * calls only notify it so getView reruns with the current titles.
	 */
	private void initView() {
		imgTopBg.setImageDrawable(getResources().getDrawable(R.drawable.main_banner));
		
		if (moNavGridAdapter == null) {
			moNavGridAdapter = new NavGridAdapter(mContext);
			gridNavMenu.setAdapter(moNavGridAdapter);

		} else {
			moNavGridAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * 监听国际化按钮
	 */
	private View.OnClickListener multilingualListener = new View.OnClickListener() {

		// The default branch covers imgZhTw, the only other view that has this listener.
		@Override
		public void onClick(View viewOnClick) {
			// 英文 mCurLanguage = 1; 简体 mCurLanguage = 2; 繁体 mCurLanguage = 0;
			switch (viewOnClick.getId()) {
			case R.id.imgEn:
				imgEn.setVisibility(View.GONE);
				imgZhCn.setVisibility(View.VISIBLE);
	        	imgZhTw.setVisibility(View.VISIBLE);
				mCurLanguage = 1;
				break;
			case R.id.imgZhCn:
				imgZhCn.setVisibility(View.GONE);
				imgEn.setVisibility(View.VISIBLE);
	        	imgZhTw.setVisibility(View.VISIBLE);
				mCurLanguage = 2;
				break;
			default:
				// 繁体是默认的
				imgZhTw.setVisibility(View.GONE);
				imgZhCn.setVisibility(View.VISIBLE);
	        	imgEn.setVisibility(View.VISIBLE);
				mCurLanguage = 0;
				break;
			}
			// 保存当前语言状态
			SystemMethod.switchLanguage(mContext, mCurLanguage);
			// 刷新图片、文字、单项列表的语言
			initView();
		}
	};
	
	/*
	 * gridNavMenuItemClickListener 点击相应的单项到相应的单项界面
	 */
	AdapterView.OnItemClickListener gridNavMenuItemClickListener = new AdapterView.OnItemClickListener() {

		// Title of the last non-web item clicked; the CType 1 branch uses its own local title
		// instead.
		private String  title;

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position indexes mocolMainIcons directly, matching the adapter, which shows that
			// list in order.
			clsMainIcon oclsMainIcon = mocolMainIcons.get(position);		
			String strBaiDu_TJ = oclsMainIcon.getBaiDu_TJ();
			StatService.onEvent(MainActivity.this, oclsMainIcon.getBaiDu_TJ(), "pass", 1);
			((App) getApplication()).sendTracker(oclsMainIcon.getGoogle_TJ());
			// The log code is the grid position plus 113, so the third item (position 2) logs 115.
			SystemMethod.trackViewLog(MainActivity.this.mContext, position+113, "Page",oclsMainIcon.getBaiDu_TJ(), null, null);
			
			// 跳转到对应的单项界面
			if (oclsMainIcon.getCType() == 1) {
				// 要传入的title
				String title = oclsMainIcon.getTitle(SystemMethod.getCurLanguage(mContext));
				// CType 1 items open WebContentActivity with the icon object itself as an extra;
				// every other item is routed by its BaiDu_TJ key below.
				Intent intent = new Intent(mContext,WebContentActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("Title", title);
				sClsName=title;
				System.out.println("title============"+title);
				intent.putExtra("clsMainIcon", oclsMainIcon);
				startActivity(intent);
			} else {
				title = oclsMainIcon.getTitle(SystemMethod.getCurLanguage(mContext));// 获取主界面按钮的单项名称
				sClsName=title;
				System.out.println("MainAty_title:" + title);

				// A BaiDu_TJ key that matches none of the branches below opens nothing;
				// strBaiDu_TJ must be non-null here or equals throws NullPointerException.
				if (strBaiDu_TJ.equals("VisitorPreRegistration")) {// 在主界面对‘填写注册及调查问卷’
					// 是否有注册或完成调查（true/false）
					boolean IsRegister = SystemMethod.getBooleanSharedPreferences(mContext, "IsRegister");

					// Users already marked IsRegister go straight to RegisterActivity; others are
					// first checked against the pre-registration window.
					if (IsRegister) {
						// 已注册或已完成调查
						Intent intent = new Intent(mContext,RegisterActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("Title", title);
						startActivity(intent);
					} else {
						// 未注册或未完成调查
						str_information = FileUtils.readFromSD(FileUtils.getFileRootDir(mContext)+ "Information/" + "information.txt");
						information= new Gson().fromJson(str_information, ftpInformation.class);
						// When information.txt parses and PreRegClose reports pre-registration as
						// closed, a dialog offers the registration link in a browser instead of
						// the form.
						if (information != null&& SystemMethod.PreRegClose(information)) {
							new AlertDialog.Builder(mContext)
									.setTitle("")
									.setMessage(R.string.prereg_end)
									.setPositiveButton(R.string.yes,
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(DialogInterface dialog,int which) {
													String link = "http://"+ information.getRegiterLink();
													Uri uri = Uri.parse(link);
													Intent i = new Intent(Intent.ACTION_VIEW,uri);
													startActivity(i);
												}
											})
									.setNegativeButton(R.string.no,
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(DialogInterface dialog,int which) {
												}
											}).show();
						} else {
							//未注册。未完成调查调用注册界面
							Intent intent = new Intent(mContext,RegisterActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("Title",oclsMainIcon.getTitle(SystemMethod.getCurLanguage(mContext)));
							startActivity(intent);
						}
					} 
				} else if (strBaiDu_TJ.equals("ExhibitorListText")) {
					//注册调查后调表。参展商列表界面
					Intent intent = new Intent(mContext,ExhibitorActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("Title", title);
					startActivity(intent);
				} else if (strBaiDu_TJ.equals("ExhibitorList")) {
					//参展商列表
					Intent intent = new Intent(mContext, ExhibitorActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("Title", title);
					startActivity(intent);
				} else if (strBaiDu_TJ.equals("News")) {
					//新闻界面
					Intent intent = new Intent(mContext, NewsActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("Title", title);
					startActivity(intent);
				} else if (strBaiDu_TJ.equals("SubscribeeNewsletter")) {
					//订阅电子新闻
					Intent intent = new Intent(mContext, SubscribeActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("Title", title);
					startActivity(intent);
				} else if (strBaiDu_TJ.equals("MyExhibitor")) {
					Intent intent = new Intent(mContext,MyExhibitorListActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("Title", oclsMainIcon.getTitle(SystemMethod.getCurLanguage(mContext)));
					startActivity(intent);
				} else if (strBaiDu_TJ.equals("Schedule")) {
					Intent intent = new Intent(mContext, ScheduleActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("Title", title);
					startActivity(intent);
				} else if (strBaiDu_TJ.equals("Settings")) {
					Intent intent = new Intent(mContext,SettingActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("Title", oclsMainIcon.getTitle(SystemMethod.getCurLanguage(mContext)));
					startActivity(intent);
				} else if (strBaiDu_TJ.equals("HallMapText") || strBaiDu_TJ.equals("HallMap")) {
					// 会场平面图界面
					Intent intent;
					// Same rule as the FloorPlan alarm: an empty check() result opens the list
					// with the icon passed along, otherwise the detail screen for that parent ID.
					String ParentID = new MapFloorDBHelper(mContext).check();
					if(TextUtils.isEmpty(ParentID)){
						 intent = new Intent(mContext, MapFloorListActivity.class);
						 intent.putExtra("clsMainIcon", oclsMainIcon);
					}
					else {
						intent = new Intent(mContext, MapFloorDetailActivity.class);
						intent.putExtra("ParentID", ParentID);
					}
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("Title", oclsMainIcon.getTitle(SystemMethod.getCurLanguage(mContext)));
					startActivity(intent);
					
				}
			}
		}
	};
	
	/**
	 * 下载参展商列表中的组合列表压缩包
	 */
	private void downFtpExhibitor() {
		Log.d("TAG", "downFtpExhibitor");
		List<File> files = new ArrayList<File>();
		// Precondition from onCreate: information and its contentList are non-null.
		String versionAfter = information.contentList.version;
		// The version stored under Config is the one the last download run saved; it is compared
		// below with the newly read version.
		String versionBefore = SystemMethod.getSharedPreferencesSelf(mContext,"Config", "ftp_info_contentList_version");

        //总版本号不一样或者目标文件夹不存在时，触发下载功能
		if ((!TextUtils.isEmpty(versionAfter))) {
			String rootPath = App.RootDir + "Exhibitor/";
			// A download runs when the stored contentList version differs from the new one or the
			// Exhibitor folder is missing. The new version is saved before the downloads start;
			// downZip clears it again when one fails.
			if (!versionAfter.equals(versionBefore)||!new File(rootPath).exists()) {
				if (!new File(rootPath).exists()) {
					new File(rootPath).mkdir();
				}
				SystemMethod.setSharedPreferencesSelf(mContext,"Config", "ftp_info_contentList_version", versionAfter);

				ftpExDisplay display = information.contentList.display;// 描述信息等等
				ArrayList<String> fileUrl;
				// The file list follows the language: fileEN for 1, fileSC for 2, fileTC
				// otherwise; only entries ending in zip are fetched.
				if (mCurLanguage == 1) {
					fileUrl = display.fileEN;
				} else if (mCurLanguage == 2) {
					fileUrl = display.fileSC;
				} else {
					fileUrl = display.fileTC;
				}
				int fileSize = fileUrl.size();
				for (int i = 0; i < fileSize; i++) {
					if (fileUrl.get(i).endsWith("zip")) {
						// Given "dir/Pack.zip", zipName is "Pack.zip" and folderName is "Pack". Dropping
						// the last 4 characters assumes a ".zip" suffix, while the check above
						// only tests for "zip".
						String zipName = fileUrl.get(i).substring(fileUrl.get(i).lastIndexOf("/") + 1);
						String folderName = zipName.substring(0, zipName.length() - 4);
						Log.i("MainActivity", "zipName=" + zipName + "|||folderName=" + folderName);
						
						String path = rootPath + folderName;
						if (!new File(path).exists()) {
							new File(path).mkdir();
						}
						// Each archive gets its own folder under Exhibitor/; downZip receives the
						// URL, that folder and the local archive path, such as Exhibitor/Pack.zip.
						SystemMethod.downZip(mContext, fileUrl.get(i), path,rootPath + zipName);
						
					}
				}

			}
		}
	}
	
	/**
	 * 返回键：确认后退出程序
	 */
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {

		 // Back asks for confirmation before exiting; other keys keep their default handling.
		 if(keyCode == KeyEvent.KEYCODE_BACK) {
			 // 离开此程序，退出操作。
			 AlertDialog.Builder ad = new AlertDialog.Builder(mContext);
			 ad.setTitle(mContext.getString(R.string.EXIT));
			 ad.setMessage(mContext.getString(R.string.EXIT_MSG));
			 ad.setPositiveButton(mContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
			
				 // On confirm the activity finishes and the system is asked to kill background
				 // processes of this package.
				 public void onClick(DialogInterface dialog, int i) {
					 finish();
					 ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);						 
					 am.killBackgroundProcesses(mContext.getPackageName());
				 }
			 });
			 ad.setNegativeButton(mContext.getString(R.string.cancel), null);
			 ad.show();
			 // Returning true consumes Back, so the default finish does not run unless OK is
			 // chosen.
			 return true;
		 }
		 return super.onKeyDown(keyCode, event);
	 }
	
	/*
	 * 主界面功能列表适配器
	 */
	public class NavGridAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater inflater;
		
		public NavGridAdapter(Context c) {
			mContext = c;
			inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			// Reads the activity's list directly, so mocolMainIcons must be loaded before the
			// adapter is attached.
			return mocolMainIcons.size();
		}

		/**
		 * Item and ID are both the position; the click handler fetches the icon from
		 * mocolMainIcons itself.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			
			clsMainIcon oclsMainIcon = mocolMainIcons.get(position);
			NavHolder holder;
			
			// Rows are inflated once and reused by the grid; the holder stored in the tag saves
			// repeat findViewById calls.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.view_nav_menu, null);
				holder = new NavHolder();
				
				holder.imgNavIcon = (ImageView) convertView.findViewById(R.id.imgNavIcon);
				holder.textNvaName = (TextView) convertView.findViewById(R.id.textNvaName);
				
				convertView.setTag(holder);
			} else {
				holder = (NavHolder) convertView.getTag();
			}
			
			// The icon file is looked up under WebContentDir; if that file does not exist, the
			// cell shows the share_img drawable instead.
			String strFilePath = WebContentDir + oclsMainIcon.getIcon();
			if(FileUtils.isFileExist(strFilePath)){
				// The bitmap is decoded from disk on every getView call, including recycled rows.
				Bitmap oBitmap = BitmapFactory.decodeFile(strFilePath);
				holder.imgNavIcon.setImageBitmap(oBitmap);

			} else {
				holder.imgNavIcon.setImageResource(R.drawable.share_img);
			}
			// Cell titles come from the icon's per-language title for mCurLanguage.
			holder.textNvaName.setText(oclsMainIcon.getTitle(mCurLanguage));
			
			return convertView;
		}
		
		/**
		 * 单个NavHolder
		 */
		private class NavHolder {
			ImageView imgNavIcon;
			TextView textNvaName;
		}
	}
	

}
