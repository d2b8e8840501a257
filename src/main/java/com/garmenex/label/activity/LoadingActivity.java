/*
 * Runs the startup screen, which prepares local content and then hands over to the main screen.
 * onCreate chooses phone or pad orientation and starts three asynchronous JSON fetches:
 * information, ad and local notifications. Each fetch caches its response on the SD card and falls
 * back to that cached copy when the request fails. When the stored zip version differs from
 * zipVersionCode, onCreate reinstalls the bundled WebContent.zip. It then either shows the
 * language buttons or posts LOADING. The handler runs the Loading task, which syncs master data
 * and downloads content files when a network is available, copies the database out, and ends in
 * gotoMain. postLocalNotification keeps the "alarmNid" preference in step with the alarms it
 * schedules, so each run can cancel the previous run's alarms.
 */
package com.garmenex.label.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;

import cn.jpush.android.api.JPushInterface;

import com.garmenex.label.App;
import com.garmenex.label.GCMTools;
import com.garmenex.label.LocalAlarmReceiver;
import com.garmenex.label.R;
import com.garmenex.label.database.MainIconDBHelper;
import com.garmenex.label.database.MapFloorDBHelper;
import com.garmenex.label.database.NewsDBHelper;
import com.garmenex.label.database.NewsLinkDBHelper;
import com.garmenex.label.database.WebContentDBHelper;
import com.garmenex.label.database.model.LocalMessage;
import com.garmenex.label.database.model.adAdvertisementObj;
import com.garmenex.label.database.model.clsMainIcon;
import com.garmenex.label.database.model.clsMapFloor;
import com.garmenex.label.database.model.clsNews;
import com.garmenex.label.database.model.clsNewsLink;
import com.garmenex.label.database.model.clsWebContent;
import com.garmenex.label.database.model.ftpInformation;
import com.garmenex.label.util.SystemMethod;
import com.garmenex.label.webservice.MasterWSHelper;
import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

import sanvio.libs.dbclass.clsUpdateDateTime;
import sanvio.libs.dbhelper.DBManager;
import sanvio.libs.dbhelper.DatabaseHelper;
import sanvio.libs.util.DisplayUtils;
import sanvio.libs.util.FileUtils;
import sanvio.libs.util.HttpDownHelper;
import sanvio.libs.util.NetworkUtils;
import sanvio.libs.util.NoServerException;
import sanvio.libs.webserver.WebServerHelper;

/**
 * Always the launch target; tapping a scheduled local notification also reopens it, carrying the
 * extras that gotoMain reads.
 */
public class LoadingActivity extends Activity
{
	public static final String TAG = "LoadingActivity";

	private String dateTime;
	public static final String FTPINFORMATION = "ftpInformation";

	private static final String INFOVERSION = "infoVersion";

	private int infoNetVersion;

	private int infoLocalVersion;

	private String oDeviceType;

	private String pMapFloorDateTime;

	/**
	 * Value of Message.what that the handler turns into a new Loading task; both the
	 * stored-language path and the language buttons send it.
	 */
	protected static final int LOADING = 0;

	/**
	 * Filled only by the ad request callbacks, from the response or from the cached Ad/Ad.txt, so
	 * it stays null until one of them has run.
	 */
	private adAdvertisementObj adObj;

	/**
	 * Parsed either from the network response or from the cached Information/information.txt, and
	 * read by isPopM1; it can be null if neither source yielded JSON.
	 */
	private ftpInformation information;

	private Context mContext;

	private ImageView imgBg;

	private String str_information;
	
	private String str_Ad;

	private String webContentDir;

	private String rootDir;

	private SharedPreferences pref;

	/**
	 * Version last written to the "ZipVersionCode" preferences; 0 on first install, so any
	 * positive zipVersionCode triggers the WebContent reinstall.
	 */
	private int savedZipVersionCode;

	private RelativeLayout mainLayout;

	/**
	 * Timestamps used only to log how long each loading phase took.
	 */
	long startTime;
	private ProgressBar progressBar1;
	long startTime1;
	long startTime2;
	long startTime3;
	long startTime4;
	long startTime5;
	long startTime6;

	private SimpleDateFormat sdf;
	
	/**
	 * Also part of the database file name ("cle15_30.db" for 30), so changing it selects a new
	 * database file and wipes and reinstalls the file root on next start.
	 */
	private int zipVersionCode = 30;

	private LinearLayout lyLanguage;
	/** EN button */
	private Button btnEN;
	/** TW button */
	private Button btnTW;
	/** CN button. */
	private Button btnCN;
	private String notifiTitle = "";
	/**
	 * Parsed notification schedule; stays null when neither the download nor the cached local.txt
	 * gives usable JSON, and postLocalNotification returns early in that case.
	 */
	private LocalMessage local_notification;
	private String str_notification;
	/**
	 * Created with the activity, so messages are handled on the UI thread, which is where
	 * AsyncTask.execute is required to be called.
	 */
	Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case LOADING:
				new Loading().execute("");
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	   mContext = this;
	   /**数据库*/
       DatabaseHelper.setOptions("cle15_" + zipVersionCode +".db",R.raw.cle15);

       oDeviceType = SystemMethod.getSharedPreferences(mContext, "DeviceType");

		// An empty stored value or "1" means no type has been decided yet; the R.bool.isTablet
		// resource then picks "Pad" or "Phone", and the result is saved so later launches skip
		// detection.
		if (oDeviceType.isEmpty() || oDeviceType.equals("1")) {
			if (isTabletDevice(mContext)) {
				oDeviceType = "Pad";
			} else {
				oDeviceType = "Phone";
			}
			SystemMethod.setSharedPreferences(mContext, "DeviceType",
					oDeviceType);
		}
		// Phones are locked to portrait and pads to landscape; gotoMain uses the same value to
		// choose MainActivity or PadMainActivity.
		if (oDeviceType.equals("Phone")) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			DisplayUtils.resetSize(imgBg, 320, 568, 0, 0, 0, 0);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		// 百度流量分析
		setupBaiDu();

		((App) getApplication()).sendTracker(TAG, "onCreate");
		// The layout must be set before the findViewById calls that follow, otherwise they return
		// null.
		setContentView(R.layout.activity_loading);
		
		imgBg = (ImageView)findViewById(R.id.imgBg);
		progressBar1=(ProgressBar)findViewById(R.id.progressBar1);
		mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
		lyLanguage = (LinearLayout)findViewById(R.id.lyLanguage);
		btnEN = (Button)findViewById(R.id.btnEN);
		btnTW = (Button)findViewById(R.id.btnTW);
		btnCN = (Button)findViewById(R.id.btnCN);
		btnEN.setOnClickListener(chooseLanguage);
		btnTW.setOnClickListener(chooseLanguage);
		btnCN.setOnClickListener(chooseLanguage);
		
		// Configures the web service endpoint before Loading calls MasterWSHelper.
		WebServerHelper.setOptions("http://forms.example/AppLABServices/wsCLE15.asmx", "CLE15", "YOUR_PASSWORD");
		 if (oDeviceType.equals("Phone")) {
				DisplayUtils.resetSize(imgBg, 320, 568, 0, 0, 0, 0);
			}
		
		 // The response arrives asynchronously, so information may still be null when isPopM1 or
		 // Loading runs; on success the raw JSON is cached first and then parsed.
		 SystemMethod.getFtpInformationFile(new AsyncHttpResponseHandler()
		  {
		   @Override
		   public void onSuccess(String content)
		   {
		    super.onSuccess(content);
	
		    FileUtils.writeFileToSD(content, FileUtils.getFileRootDir(mContext) + "Information/" + "information.txt");
		    Gson gson = new Gson();
	
		    information = gson.fromJson(content, ftpInformation.class);
		    // The ad file is fetched only after information has been parsed, because isPopM1
		    // depends on it.
		    if(isPopM1())
		    {
		    		 SystemMethod.getAdFile(new AsyncHttpResponseHandler()
		 		  {
		 		   @Override
		 		   @Deprecated
		 		   public void onFailure(int statusCode, Header[] headers, Throwable throwable, String content)
		 		   {
		 		    super.onFailure(statusCode, headers, throwable, content);
		
		 		    str_Ad = FileUtils.readFromSD(FileUtils.getFileRootDir(mContext) + "Ad/" + "Ad.txt");
		 		    Gson gson1 = new Gson();
		 		    adObj = gson1.fromJson(str_Ad, adAdvertisementObj.class);
		 		    
		 		    Log.d(TAG, "AD---onFailure：" + statusCode);
	
		 		   }
		
		 		   @Override
		 		   @Deprecated
		 		   public void onSuccess(int statusCode, String content)
		 		   {
		 		    super.onSuccess(statusCode, content);
		 		    Log.d(TAG, "AD---content：" + content);
		 		    Log.d(TAG, "AD---statusCode：" + statusCode);
		 		    Gson gson1 = new Gson();
		 		    adObj = gson1.fromJson(content, adAdvertisementObj.class);
		
		 		    FileUtils.writeFileToSD(content, FileUtils.getFileRootDir(mContext) + "Ad/" + "Ad.txt");
	
		 		   }
	
		 		  });
		    }
	
		   }
	
		   @Override
		   public void onFailure(Throwable error, String content)
		   {
		    super.onFailure(error, content);
	
		    str_information = FileUtils.readFromSD(FileUtils.getFileRootDir(mContext) + "Information/" + "information.txt");
		    Log.d(TAG, "str_informationstr_information:" + str_information);
		    Gson gson1 = new Gson();
		    information = gson1.fromJson(str_information, ftpInformation.class);
	
		   }
		  });
		 
		
		 // Both outcomes end in postLocalNotification, so alarms are rebuilt from the newest
		 // schedule or, when offline, from the cached local.txt.
		 SystemMethod.getNotificationFile(new AsyncHttpResponseHandler() {
				@Override
				@Deprecated
				public void onSuccess(int statusCode, String response) {
					super.onSuccess(statusCode, response);
					
					long run_start = System.currentTimeMillis();
					FileUtils.writeFileToSD(response, FileUtils.getFileRootDir(mContext) + "Notification/" + "local.txt");
					Gson gson1 = new Gson();
					local_notification= gson1.fromJson(response, LocalMessage.class);
					postLocalNotification();
					
					
					long run_end = System.currentTimeMillis();
					Log.d(TAG, "程序运行时间：" + (run_end - run_start) + "ms"); 
				}
				
				@Override
				@Deprecated
				public void onFailure(int statusCode, Throwable error, String content) {
					super.onFailure(statusCode, error, content);
					str_notification = FileUtils.readFromSD(FileUtils.getFileRootDir(mContext) + "Notification/" + "local.txt");
					Gson gson1 = new Gson();
					local_notification= gson1.fromJson(str_notification, LocalMessage.class);
					postLocalNotification();
					
					Log.d(TAG,"推送本地消息：");
				}
			});
		 
			/**解压Zip*/
		rootDir = FileUtils.getFileRootDir(mContext);
		webContentDir = rootDir + "WebContent/";
		// The stored version is written only inside Loading.doInBackground, so if the app is
		// stopped before that point the next start wipes and reinstalls again.
		pref = getSharedPreferences("ZipVersionCode", Context.MODE_APPEND);
		savedZipVersionCode = pref.getInt("value", 0);
		// A version change deletes the whole file root, including the cached Information, Ad and
		// Notification files, the News and MapFloor images and WebContent.
		if(zipVersionCode != savedZipVersionCode) {
			FileUtils.deleteDir(rootDir);
			FileUtils.getFileRootDir(mContext);
		}
		try
		 {
		     
			 // Copies the bundled asset to WebContent/WebContent.zip and unpacks it into
			 // WebContent/. The zip is removed only after a successful unzip. Any failure is only
			 // logged, so startup continues without the bundled content.
			 if(zipVersionCode != savedZipVersionCode) {
				 String zipPath = rootDir + "WebContent/WebContent.zip";
			  File webContent = new File(rootDir + "WebContent");
			  webContent.delete();
			  webContent.mkdirs();
			  FileUtils.copyFile(mContext.getAssets().open("WebContent.zip"),
			    zipPath);
				  if (HttpDownHelper.unZipFile(zipPath, webContentDir)) {
					  FileUtils.deleteFile(zipPath);
				  }
			 } 
		 } catch (Exception e) {
		  Log.e(TAG, "WebContent.zip Initialization Error:" + e.getMessage());
		 }

		 
		/**适配语言界面*/
		//初始化语言，界面选取语言后相应的语言界面将显示；
		int intLaguage=-1;
		try
		{
			// The preferences name includes its leading space and must match exactly where
			// CUR_LANGUAGE is written; -1 means no language has been chosen yet.
			intLaguage =mContext.getSharedPreferences(" APP_LANGUAGE_TYPE", Context.MODE_APPEND).getInt("CUR_LANGUAGE", -1);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		// 若已有选取选择的语言--则直接跳过语言选择界面，直接进入主界面
		if(intLaguage==-1)
		{
			// The loading task is started by chooseLanguage once the user taps a button.
			lyLanguage.setVisibility(View.VISIBLE);
		}
		else
		{
			// A stored language is applied before LOADING is posted, so the main screen opens in
			// that language without showing the picker.
			SystemMethod.switchLanguage(getBaseContext(),intLaguage);
			 Message msg = new Message();
	          msg.what = LOADING;
	          handler.sendMessage(msg);
		}

	}
	public Boolean isPopM1(){
		// Returns true only when information, its advertisement and its version are all non-null
		// and the version is not "0"; for example a version of "0" suppresses the ad download.
		if(information != null&&information.getAdvertisement() != null&&information.getAdvertisement().getVersion()!=null&&!information.getAdvertisement().getVersion().equals("0")){
			return true;
		}
		return false;
	}
	
	/**
	 * 推送本地消息
	 */
	@SuppressLint("SimpleDateFormat")
	protected void postLocalNotification() {
		
		// Cancels every alarm from the previous schedule. Cancelling works because each
		// PendingIntent is rebuilt with the same receiver and the same request code that was
		// stored in "alarmNid".
		AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		String alarmNid = SystemMethod.getSharedPreferences(mContext, "alarmNid");

		// The stored value is request codes joined by "####", such as "10000####10001"; an empty
		// preference splits into one empty entry, which the check below skips.
		String[] alarmNidArr = alarmNid.split("####");

		for(int i = 0; i < alarmNidArr.length; i++)
		{
			if (!alarmNidArr[i].equals(""))
			{
				Intent intent = new Intent(LoadingActivity.this, LocalAlarmReceiver.class);
				PendingIntent pendingIntent = PendingIntent.getBroadcast(LoadingActivity.this, Integer.parseInt(alarmNidArr[i]), intent, PendingIntent.FLAG_UPDATE_CURRENT);
				am.cancel(pendingIntent);
			}
		}
		// Cleared before scheduling so that only the alarms set by this call are recorded.
		SystemMethod.setSharedPreferences(mContext, "alarmNid", "");

		notifiTitle = getResources().getString(R.string.app_name);
		// No notification file yet (first start offline): nothing to schedule
		if (local_notification == null)
			return;
		// The time, module and text arrays are read by the same index, so entry i of each
		// describes one notification.
		String[] localNotification_time = local_notification.getLocalNotification_time();
		String[] localNotification_module = local_notification.getLocalNotification_module();
		String[] localNotification_text;
		// Language 1 selects English and 2 Simplified Chinese; any other value, including the 0
		// set by the TW button, selects Traditional Chinese.
		switch(SystemMethod.getCurLanguage(mContext)){
		case 1:
			localNotification_text = local_notification.getLocalNotification_text_en();
			break;
		case 2:
			localNotification_text = local_notification.getLocalNotification_text_sc();
			break;
		default:
			localNotification_text = local_notification.getLocalNotification_text_tc();
			break;
		}
		String time="";
		String module="";
		String text="";
		int i = 0;
		for(i=0;i<localNotification_time.length;i++){
			 time+=localNotification_time[i]+"====";
		}
		if(time.endsWith("====")){
			time.substring(0, time.length()-4);
		}
		for(i=0;i<localNotification_module.length;i++){
			 module+=localNotification_module[i]+"====";
		}
		if(module.endsWith("====")){
			module.substring(0, module.length()-4);
		}
		for(i=0;i<localNotification_text.length;i++){
			 text+=localNotification_text[i]+"====";
		}
		if(text.endsWith("====")){
			text.substring(0, text.length()-4);
		}
		for(i=0;i<localNotification_time.length;i++){
			// Request codes start at 10000 and follow the array index, so a schedule of three
			// entries uses 10000 to 10002.
			int nid=10000+i;
			long d = 0;
			try {
				// Times must match "yyyy-MM-dd HH:mm:ss"; a parse failure leaves d at 0, which is
				// in the past, so that entry is skipped.
				d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(localNotification_time[i]).getTime();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Past times are neither scheduled nor recorded in "alarmNid", so they are never
			// cancelled later.
			if(d < System.currentTimeMillis()){
				continue;
			}
			// The Notification is built now and handed to LocalAlarmReceiver inside the alarm
			// intent under "n", together with its title, text and module.
			Notification n = new Notification(R.drawable.ic_launcher,notifiTitle, d);
			String notifiContent=localNotification_text[i];
			RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_cell);
			contentView.setImageViewResource(R.id.image, R.drawable.ic_launcher);
			contentView.setTextViewText(R.id.title, notifiTitle);
			contentView.setTextViewText(R.id.text, notifiContent);
			n.contentView = contentView; 
			n.flags = Notification.FLAG_AUTO_CANCEL;
			// Tapping the notification relaunches this activity with "open" and "alarmModule";
			// gotoMain uses these to log the open and to forward the module to the main screen.
			Intent iNotification = new Intent(this, LoadingActivity.class);
			iNotification.putExtra("nid", nid);
			iNotification.putExtra("notifiContent", notifiContent);
			iNotification.putExtra("open", "open");
			iNotification.putExtra("alarmModule", localNotification_module[i]);
			// Using nid as the request code keeps each notification's PendingIntent distinct, and
			// FLAG_UPDATE_CURRENT replaces the extras of one left from an earlier run.
			PendingIntent pi = PendingIntent.getActivity(this, nid, iNotification, PendingIntent.FLAG_UPDATE_CURRENT);
			n.contentIntent = pi;
			n.defaults = Notification.DEFAULT_SOUND;
			
			Intent intent = new Intent(this, LocalAlarmReceiver.class);
			intent.putExtra("nid", nid);
			intent.putExtra("n", n);
			intent.putExtra("notifiTitle", notifiTitle);
			intent.putExtra("notifiContent", notifiContent);
			intent.putExtra("alarmModule", localNotification_module[i]);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(LoadingActivity.this, nid, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			
			// Appends nid to the stored list, adding the "####" separator only when the list is
			// not empty.
			alarmNid = SystemMethod.getSharedPreferences(mContext, "alarmNid");
			if(!alarmNid.equals("")){
				SystemMethod.setSharedPreferences(mContext, "alarmNid", alarmNid+"####"+nid);
			}else{
				SystemMethod.setSharedPreferences(mContext, "alarmNid", String.valueOf(nid));
			}
			
			// RTC_WAKEUP fires at wall-clock time d even if the device is asleep.
			am.set(AlarmManager.RTC_WAKEUP, d, pendingIntent);
		}
	
	
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			int orientation = getResources().getConfiguration().orientation;
		}
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// JPush lifecycle hook, paired with the one in onPause.
		JPushInterface.onResume(mContext);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		JPushInterface.onPause(mContext);
	}

	private void setHashMapKey(HashMap<String, clsUpdateDateTime> ocolUpdateDateTime, String pKey)
	{
		// Each table key gets an entry with an empty time before getUpdateDate runs; the lookups
		// in Loading call getUpdateDateTime on these keys directly and would fail on a key missing
		// from the map.
		ocolUpdateDateTime.put(pKey, new clsUpdateDateTime(pKey, ""));
	}

	private void regGCM() {
		GCMTools oGcmTools = new GCMTools(mContext);
		// Registration happens only when Google Play Services is available. An empty stored id
		// starts a background registration; an existing id is passed to CheckIsSaveToBack.
		if (oGcmTools.checkPlayServices()) {

			String regID = oGcmTools.getRegistrationId();
			if (regID.isEmpty()) {

				oGcmTools.registerInBackground();

			} else {

				oGcmTools.CheckIsSaveToBack(regID);
			}

		} else {

			Log.i(TAG, "No valid Google Play Services APK found.");

		}
	}

	private void gotoMain() {
		// The extras are present only when a local notification opened the activity; missing
		// values become empty strings before being forwarded.
		String alarmModule = getIntent().getStringExtra("alarmModule");
		String open = getIntent().getStringExtra("open");
		String notifiContent = getIntent().getStringExtra(
				"notifiContent");
		if (notifiContent == null) {
			notifiContent = "";
		}
		if (alarmModule == null) {
			alarmModule = "";
		}
		// Only launches from a notification tap carry "open", so only those are logged through
		// trackPushLog.
		if (open != null && open.equals("open")) {
			SystemMethod.trackPushLog(this, 411, "LocalMsg", "", "",
					notifiContent);

		}
		// Both branches set "m1ad" and forward alarmModule. CLEAR_TOP together with finish means
		// Back from the main screen does not return here.
		if (oDeviceType.equals("Phone")) {
			SystemMethod.setBooleanSharedPreferences(getApplicationContext(),
					"m1ad", true);
			Intent intent = new Intent(mContext, MainActivity.class);
			intent.putExtra("alarmModule", alarmModule);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else {
			SystemMethod.setBooleanSharedPreferences(getApplicationContext(),
					"m1ad", true);
			Intent intent = new Intent(mContext, PadMainActivity.class);
			intent.putExtra("alarmModule", alarmModule);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}

	}
	
	/** 输出屏幕参数 */
	 public int distinguish() {
			// 获取屏幕分辨率
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			Log.d("", "宽度(像素):" + dm.widthPixels);
			Log.d("", "高度(像素):" + dm.heightPixels);
			Log.d("", "屏幕密度:" + dm.density);
			Log.d("", "屏幕密度DPI:" + dm.densityDpi);
			Log.d("", "1英寸有多少像素:" + dm.density * dm.densityDpi);
			// Diagonal in inches is the pixel diagonal divided by densityDpi; for example
			// 1080×1920 at 480 dpi gives about 2203 / 480 ≈ 4.6. The result is only logged, and 0
			// is always returned.
			double x = Math.pow(dm.widthPixels, 2);
			double y = Math.pow(dm.heightPixels, 2);
			double diagonalPixels = Math.sqrt(x + y);
			// 屏幕尺寸
			double screenSize = diagonalPixels / dm.densityDpi;
			Log.d("", "物理尺寸（屏幕对角线有多少英寸）：" + screenSize);

			return 0;
		}

		public boolean IsTablet() {
			// Reads the same R.bool.isTablet resource that isTabletDevice uses for the stored
			// device type.
			return getResources().getBoolean(R.bool.isTablet);
		}

		private static boolean isTabletDevice(Context activityContext) {
			return activityContext.getResources().getBoolean(
					R.bool.isTablet);
		}

		/**
		 * Both paths are canonicalized, which resolves ".." and symbolic links, before comparing.
		 * For example base /r/WebContent and path /r/WebContent/../Ad.txt resolve to /r/Ad.txt and
		 * give false. Appending the separator stops /r/WebContentOld from counting as inside, and
		 * an IOException gives false, so that entry is skipped.
		 */
		private static boolean isInsideDir(String baseDir, String path) {
			try {
				String base = new File(baseDir).getCanonicalPath();
				String target = new File(path).getCanonicalPath();
				return target.equals(base) || target.startsWith(base + File.separator);
			} catch (IOException e) {
				return false;
			}
		}

		public static float dipToPixels(Context context, float dipValue) {
			// Converts using the device density, for example 10 dip at density 2.0 gives 20 px.
			return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
					context.getResources().getDisplayMetrics());
		}
		
	 /**
	  * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread;
	  * the task always ends by calling gotoMain, whether or not any download succeeded.
	  */
	 class Loading extends AsyncTask<String, Integer, Integer>
		{

			@Override
			protected void onPreExecute()
			{
				progressBar1.setVisibility(View.VISIBLE);
			}

			@Override
			protected Integer doInBackground(String... params)
			{

				startTime = System.currentTimeMillis();
				// Opening and closing once is timed separately so the database setup cost shows in
				// the log.
				DBManager oManager = new DBManager(mContext);
				oManager.openDatabase();
				oManager.closeDatabase();
				long endTime = System.currentTimeMillis();

				Log.d(TAG, "openDatabase  Time：" + (endTime - startTime) + "ms");

				/**获取屏幕比例,（手机与ipad兼容）和ActionBar的高度*/
				startTime1 = System.currentTimeMillis();
				DisplayUtils.calculateScaling(mContext);

				/** 获取状态栏高度 */
				if (DisplayUtils.getActionBarHeight(mContext) == 0)
				{
					int[] location = new int[2];
					mainLayout.getLocationOnScreen(location);
					int py = location[1];
					

					DisplayUtils.setActionBarHeight(mContext, py);
				}

				// Written here, before any downloads, so the next start does not wipe and
				// reinstall the file root again.
				pref.edit().putInt("value", zipVersionCode).commit();

				Log.d(TAG, "zipVersionCode：" + zipVersionCode);
				startTime2 = System.currentTimeMillis();

				// Syncing and downloading happen only when a network is present; otherwise the
				// splash is simply held for two seconds.
				if (NetworkUtils.getNetWorkState(mContext) != NetworkUtils.NETWORK_NONE)
				{// 有网下载最新数据，无网跳过
					startTime3 = System.currentTimeMillis();
					DatabaseHelper dbHelper = new DatabaseHelper(mContext);

					HashMap<String, clsUpdateDateTime> ocolUpdateDateTime = new HashMap<String, clsUpdateDateTime>();

					setHashMapKey(ocolUpdateDateTime, "Exhibitor");
					setHashMapKey(ocolUpdateDateTime, "ExhibitorIndustryDtl");
					setHashMapKey(ocolUpdateDateTime, "News");
					setHashMapKey(ocolUpdateDateTime, "NewsLink");
					setHashMapKey(ocolUpdateDateTime, "webContent");
					setHashMapKey(ocolUpdateDateTime, "Industry");
					setHashMapKey(ocolUpdateDateTime, "MainIcon");
					setHashMapKey(ocolUpdateDateTime, "Floor");
					setHashMapKey(ocolUpdateDateTime, "MapFloor");

					// Fills the seeded map with each table's last update time, which is then
					// passed to getMaster.
					dbHelper.getUpdateDate(ocolUpdateDateTime);

					String pExhibitorUpdateDateTime = ocolUpdateDateTime
							.get("Exhibitor").getUpdateDateTime();
					String pIndustryDtlUpdateDateTime = ocolUpdateDateTime.get(
							"ExhibitorIndustryDtl").getUpdateDateTime();
					String pNewsUpdateDateTime = ocolUpdateDateTime.get("News")
							.getUpdateDateTime();
					String pNewsLinkUpdateDateTime = ocolUpdateDateTime.get(
							"NewsLink").getUpdateDateTime();
					String pWebContentDateTime = ocolUpdateDateTime.get(
							"webContent").getUpdateDateTime();
					String pIndustryDateTime = ocolUpdateDateTime.get("Industry")
							.getUpdateDateTime();
					String pMainIconDateTime = ocolUpdateDateTime.get("MainIcon")
							.getUpdateDateTime();
					String pFloorDateTime = ocolUpdateDateTime.get("Floor")
							.getUpdateDateTime();

					pMapFloorDateTime = ocolUpdateDateTime
							.get("MapFloor").getUpdateDateTime();
					System.out.println("pMapFloorDateTime="+pMapFloorDateTime);

					
					try {
						// A NoServerException is logged and startup goes on; the download steps
						// below then work from whatever the database already holds.
						new MasterWSHelper(mContext).getMaster(pExhibitorUpdateDateTime, pIndustryDtlUpdateDateTime, pNewsUpdateDateTime, pNewsLinkUpdateDateTime, pWebContentDateTime, pIndustryDateTime, pMainIconDateTime, pFloorDateTime, pMapFloorDateTime);
					} catch (NoServerException e) {
						Log.e(TAG, "GetMaster Data Error:" + e.getMessage());
						zipVersionCode -= 1;
						System.out.println("savedZipVersionCode="+savedZipVersionCode);
					}
					

					long endTime3 = System.currentTimeMillis();
					Log.d(TAG, "one  Time：" + (endTime3 - startTime3) + "ms");

					/* 下载WebContent文件 */
					try
					{
						long startTime4 = System.currentTimeMillis();
						WebContentDBHelper oWebContentDBHelper = new WebContentDBHelper(mContext);

						// Each listed web content is downloaded as CFile into WebContent/ and
						// unpacked into a folder named by PageId. The row is marked downloaded and
						// the zip deleted only after a successful unzip, so a failed item is tried
						// again on the next start.
						for (clsWebContent webContent : oWebContentDBHelper.getDownWebContentList())
						{
							String zipDownPath = "http://forms.example/AppLABServices/WebContent/" + webContent.getCFile();
							String zipPath = webContentDir + webContent.getCFile();
							File dir = new File(webContentDir + webContent.getPageId());
							// Names that resolve outside WebContent/, such as a CFile of
							// "../x.zip", are skipped entirely.
							if (!isInsideDir(webContentDir, zipPath) || !isInsideDir(webContentDir, dir.getPath()))
							{
								continue;
							}
							// A download runs when the folder is missing, is not a directory, or
							// the row is not marked downloaded.
							if (!dir.exists() || !dir.isDirectory() || !webContent.getIsDown())
							{
								dir.delete();
								if (HttpDownHelper.downZIPFile(zipDownPath, webContentDir))
								{
									if (HttpDownHelper.unZipFile(zipPath, webContentDir + webContent.getPageId() + "/"))
									{
										FileUtils.deleteFile(zipPath);
										oWebContentDBHelper.downloaded(webContent.getPageId());
									}
								}
							}
						}

						long endTime4 = System.currentTimeMillis();
						Log.d(TAG, "two  Time：" + (endTime4 - startTime4) + "ms");
						/**
						 * 主页按钮图标
						 */
						long startTime5 = System.currentTimeMillis();
						MainIconDBHelper oMainIconDBHelper = new MainIconDBHelper(mContext);
						List<clsMainIcon> mainIconList = oMainIconDBHelper.getMainIconList();
						// Stores each icon's last installed UpdateDateTime, keyed by its TitleCN,
						// so changes can be detected on later starts.
						SharedPreferences spMainIcon = getSharedPreferences("MainIconUpdateTime", Context.MODE_APPEND);
						SharedPreferences.Editor editor = spMainIcon.edit();
						for (clsMainIcon mainIcon : mainIconList)
						{
							String zipDownPath = "http://forms.example/AppLABServices/WebContent/" + mainIcon.getCFile();
							String zipPath = webContentDir + mainIcon.getCFile();

							File dir = new File(webContentDir + mainIcon.getIconID());
							boolean zipInside = isInsideDir(webContentDir, zipPath) && isInsideDir(webContentDir, dir.getPath());
							// Only type 1 icons have a content zip. The first download records the
							// update time before downloading; IsDown stays false until unzip
							// succeeds, so a failure is retried next start.
							if (zipInside && mainIcon.getCType() == 1 && !mainIcon.getIsDown())
							{
								editor.putString(mainIcon.getTitleCN(), mainIcon.getUpdateDateTime()).commit();
								Log.i(TAG, "mainicon=w" + "未下载过--" + " " + mainIcon.getIsDown());
								if (HttpDownHelper.downZIPFile(zipDownPath, webContentDir))
								{
									if (HttpDownHelper.unZipFile(zipPath, webContentDir + mainIcon.getIconID() + "/"))
									{
										FileUtils.deleteFile(zipPath);
										oMainIconDBHelper.downloaded(mainIcon.getIconID());
									}
								}
							}
							else if (zipInside && mainIcon.getCType() == 1 && mainIcon.getIsDown())
							{
								String updateTime = spMainIcon.getString(mainIcon.getTitleCN(), "");
								if (!mainIcon.getUpdateDateTime().equals(updateTime))
								{
									Log.i(TAG, "CMS--" + mainIcon.getTitleCN() + "--有更新，");
									dir.delete();
									if (HttpDownHelper.downZIPFile(zipDownPath, webContentDir))
									{
										if (HttpDownHelper.unZipFile(zipPath, webContentDir + mainIcon.getIconID() + "/"))
										{
											FileUtils.deleteFile(zipPath);
											oMainIconDBHelper.downloaded(mainIcon.getIconID());
											editor.putString(mainIcon.getTitleCN(), mainIcon.getUpdateDateTime()).commit();
										}
									}
								}
								else
								{
									Log.i(TAG, "CMS数据没有更新，");
								}

							}

							// The icon image itself is fetched for every icon type, but only when
							// the file does not exist yet, so a changed image under the same name
							// is not fetched again.
							String imgDownUrl = "http://forms.example/AppLABServices/WebContent/" + mainIcon.getIcon();
							String imgPath = webContentDir + mainIcon.getIcon();

							if (isInsideDir(webContentDir, imgPath) && !new File(imgPath).exists())
							{
								HttpDownHelper.downImg(imgDownUrl, imgPath);
							}

						}
						long endTime5 = System.currentTimeMillis();
						Log.d(TAG, "three  Time：" + (endTime5 - startTime5) + "ms");

						/* 下载News文件 */

						long startTime6 = System.currentTimeMillis();
						// News logos and each news item's linked photos go under News/ and are
						// downloaded only if not already present.
						String oNewsDir = rootDir + "News/";
						NewsDBHelper oNewsDBHelper = new NewsDBHelper(mContext);
						NewsLinkDBHelper oNewsLinkDBHelper = new NewsLinkDBHelper(mContext);
						List<clsNews> oColNews = oNewsDBHelper.getNewsList();
						Log.d(TAG, "oColNews:" + oColNews.size());
						for (clsNews oClsNews : oColNews)
						{
							String imgDownUrl = "http://forms.example/AppLABServices/News/" + oClsNews.getLogo();
							String imgPath = oNewsDir + oClsNews.getLogo();
							if (isInsideDir(oNewsDir, imgPath) && !new File(imgPath.trim()).exists())
							{
								Log.d(TAG, "下载文件！！！！！！！！！！！！！");
								HttpDownHelper.downImg(imgDownUrl, imgPath);
							}
							for (clsNewsLink oClsNewsImage : oNewsLinkDBHelper.getNewsImageList(oClsNews.getNewsID()))
							{
								Log.d(TAG, "for (clsNewsLink oClsNewsImage : oColNewsImage);");
								String url = "http://forms.example/AppLABServices/News/" + oClsNewsImage.getPhoto();
								String path = oNewsDir + oClsNewsImage.getPhoto();
								if (isInsideDir(oNewsDir, path) && !FileUtils.isFileExist(path))
								{
									Log.d(TAG, "HttpDownHelper.downImg(url, path);");
									HttpDownHelper.downImg(url, path);
								}

							}
						}
						long endTime6 = System.currentTimeMillis();
						Log.d(TAG, "four  Time：" + (endTime6 - startTime6) + "ms");


						// 下载 MapFloor 平面图文件
						long startTime7 = System.currentTimeMillis();
						String oMapFloorDir = rootDir + "MapFloor/";
						MapFloorDBHelper oMapFloorDBHelper = new MapFloorDBHelper(mContext);
						// Each floor has three image names (TW, CN and EN), each fetched into
						// MapFloor/ only if missing.
						for (clsMapFloor oClsMapFloor : oMapFloorDBHelper.getMapFloorList(null, 2))
						{
							String imgDownUrl = "http://forms.example/AppLABServices/MapFloor/" + oClsMapFloor.getNameTW();
							String imgPath = oMapFloorDir + oClsMapFloor.getNameTW();
							if (isInsideDir(oMapFloorDir, imgPath) && !new File(imgPath).exists())
							{
								HttpDownHelper.downImg(imgDownUrl, imgPath);
							}
							imgDownUrl = "http://forms.example/AppLABServices/MapFloor/" + oClsMapFloor.getNameCN();
							imgPath = oMapFloorDir + oClsMapFloor.getNameCN();
							if (isInsideDir(oMapFloorDir, imgPath) && !new File(imgPath).exists())
							{
								HttpDownHelper.downImg(imgDownUrl, imgPath);
							}
							imgDownUrl = "http://forms.example/AppLABServices/MapFloor/" + oClsMapFloor.getNameEN();
							imgPath = oMapFloorDir + oClsMapFloor.getNameEN();
							if (isInsideDir(oMapFloorDir, imgPath) && !new File(imgPath).exists())
							{
								HttpDownHelper.downImg(imgDownUrl, imgPath);
							}
						}
						// Sends the JPush registration id kept in preferences to the service and
						// then registers for GCM. Both sit inside the same try, so an exception in
						// any earlier download step skips them for this launch.
						String regId = SystemMethod.getSharedPreferences(mContext,  JPushInterface.EXTRA_REGISTRATION_ID);
						new MasterWSHelper(mContext).RegAndroidDTToDataBase(regId);
						regGCM();
						long endTime7 = System.currentTimeMillis();
						Log.d(TAG, "five  Time：" + (endTime7 - startTime7) + "ms");
					} catch (Exception e)
					{
						
						Log.e(TAG, "Download ZIP File Error:" + e.getMessage());

					}

					long endTime2 = System.currentTimeMillis();
					Log.d(TAG, "NetworkUtils  Time：" + (endTime2 - startTime2) + "ms");
				}else
				{// 无网等待当前界面
					try
					{

						// Keeps the splash visible offline; an interruption simply ends the wait
						// early.
						Thread.sleep(2000);
					} catch (Exception e)
					{
					}
				}
				startTime3 = System.currentTimeMillis();
				// Runs whether or not the device was online, after all database updates of this
				// run.
				DBManager.copyDBToSdcard(mContext);
				long endTime3 = System.currentTimeMillis();
				Log.d(TAG, "copyDBToSdcard  Time：" + (endTime3 - startTime3) + "ms");
               
				return 1;
			}

			@Override
			protected void onPostExecute(Integer result)
			{
				// Runs on the UI thread after doInBackground; the returned value is not used.
				progressBar1.setVisibility(View.GONE);
				gotoMain();
				
				long endTime1 = System.currentTimeMillis();
				Log.d(TAG, "Loading2  Time：" + (endTime1 - startTime1) + "ms");

			}
		}

	private void setupBaiDu(){
		// Sets up Baidu mobile statistics with the app channel, logs sent at app start, and debug
		// output turned on.
		StatService.setAppChannel(LoadingActivity.this, "GoogleMarket", true);
		StatService
				.setOn(LoadingActivity.this, 1);
		StatService.setLogSenderDelayed(10);
		StatService.setSendLogStrategy(LoadingActivity.this,
				SendStrategyEnum.APP_START, 1, false);
		StatService.setDebugOn(true);
	}
	
	private View.OnClickListener chooseLanguage = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			int Language;
			// EN maps to 1 and CN to 2; TW falls to the default 0, which postLocalNotification and
			// the language switch treat as Traditional Chinese.
			switch (v.getId())
			{
			case R.id.btnEN:
				 Language=1;
				break;

			case R.id.btnCN:
				 Language=2;
				break;

			default:
				Language=0;
				break;
			}
			
			// Applies the chosen language, then posts LOADING so the Loading task starts just as
			// it does when a language was already stored.
			SystemMethod.switchLanguage(getBaseContext(),Language);
			Message msg = new Message();
	          msg.what = LOADING;
	          handler.sendMessage(msg);
	         
			
		}
	};
	

}
