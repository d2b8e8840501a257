/*
 * Static helpers shared across the app, grouped by concern. Preference helpers wrap
 * SharedPreferences and use commit, so each write is finished when the call returns; missing
 * strings read as "" and missing booleans as false. The language is an int in its own file:
 * getCurLanguage reads it, switchLanguage writes it together with the resource locale, and postLog
 * stamps it into every log record. Network work leaves the calling thread: downZip and postLog
 * start plain threads, and the site file fetches go through AsyncHttpClient with their handlers
 * held in sHandlers.
 */
package com.garmenex.label.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.garmenex.label.R;
import com.garmenex.label.database.model.LogJson;
import com.garmenex.label.database.model.ftpInformation;
// 此处的 Configure 是 network 包里的网址常量（同包的 util.Configure 是 WebService 网址）
import com.garmenex.label.util.network.Configure;
import com.garmenex.label.util.network.NetworkHelper;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sanvio.libs.util.FileUtils;
import sanvio.libs.util.HttpDownHelper;

/**
 * App-wide helpers: preferences, the language, device type, downloads of the
 * information / ad / notification files and the usage log.
 */
public class SystemMethod {
	public static final String TAG = "SystemMethod";
	/** The default preferences file. */
	private static final String PREFS_NAME = "SystemMethod";
	/** The language file and key, as LoadingActivity reads them (leading space included). */
	private static final String LANGUAGE_PREFS = " APP_LANGUAGE_TYPE";
	private static final String LANGUAGE_KEY = "CUR_LANGUAGE";

	// [BEGIN] preferences
	public static String getSharedPreferences(Context ctx, String key) {
		return getSharedPreferencesSelf(ctx, PREFS_NAME, key);
	}

	public static void setSharedPreferences(Context ctx, String key, String value) {
		setSharedPreferencesSelf(ctx, PREFS_NAME, key, value);
	}

	public static boolean getBooleanSharedPreferences(Context ctx, String key) {
		// A key never written reads as false.
		return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(key, false);
	}

	public static void setBooleanSharedPreferences(Context ctx, String key, boolean value) {
		// commit writes synchronously, so a read right after the call sees the value.
		ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}

	/** A string from the named preferences file, "" when absent. */
	public static String getSharedPreferencesSelf(Context ctx, String file, String key) {
		return ctx.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void setSharedPreferencesSelf(Context ctx, String file, String key, String value) {
		ctx.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
	// [END] preferences

	/** 1 English, 2 simplified Chinese, anything else (0 by default) traditional Chinese. */
	public static int getCurLanguage(Context ctx) {
		// The language is kept as an int in the separate LANGUAGE_PREFS file, apart from the
		// string preferences in PREFS_NAME.
		return ctx.getSharedPreferences(LANGUAGE_PREFS, Context.MODE_PRIVATE).getInt(LANGUAGE_KEY, 0);
	}

	/**
	 * Stores the language and sets it as the locale of the given context's resources and of
	 * the application's resources, so getString answers in it.
	 */
	public static void switchLanguage(Context ctx, int lang) {
		// It is committed before the locale changes, so getCurLanguage already returns the new
		// value when the caller re-reads strings.
		ctx.getSharedPreferences(LANGUAGE_PREFS, Context.MODE_PRIVATE).edit().putInt(LANGUAGE_KEY, lang).commit();
		Locale oLocale;
		if (lang == 1)
			oLocale = Locale.ENGLISH;
		else if (lang == 2)
			oLocale = Locale.SIMPLIFIED_CHINESE;
		else
			oLocale = Locale.TRADITIONAL_CHINESE;
		setLocale(ctx.getResources(), oLocale);
		Context oApp = ctx.getApplicationContext();
		// The application's Resources get the same locale when they are a different object, so
		// strings fetched through the application context follow too.
		if (oApp != null && oApp.getResources() != ctx.getResources())
			setLocale(oApp.getResources(), oLocale);
	}

	@SuppressWarnings("deprecation")
	private static void setLocale(Resources res, Locale locale) {
		// A copy is edited and then handed to updateConfiguration, rather than changing the live
		// configuration object.
		Configuration oConfig = new Configuration(res.getConfiguration());
		oConfig.setLocale(locale);
		res.updateConfiguration(oConfig, res.getDisplayMetrics());
	}

	/** True when LoadingActivity stored the device type "Pad". */
	public static boolean isPadDevice(Context ctx) {
		// An unset type reads as "", so equals never meets null and an unset device counts as a
		// phone.
		return getSharedPreferences(ctx, "DeviceType").equals("Pad");
	}

	/** Hides the soft keyboard of the activity's focused view. */
	public static void hideSoftInput(Context ctx) {
		// A context that is not an activity has no focused view, so nothing is done.
		if (!(ctx instanceof Activity))
			return;
		View oView = ((Activity) ctx).getCurrentFocus();
		if (oView == null)
			return;
		InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null)
			imm.hideSoftInputFromWindow(oView.getWindowToken(), 0);
	}

	/**
	 * True when today lies in [start, end], both "yyyyMMdd" (the halves of the ad file's time);
	 * false when either is missing or unparsable.
	 */
	public static boolean detectDateRange(String start, String end) {
		if (start == null || end == null)
			return false;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
		// Parsing is strict, so an impossible month or day throws ParseException instead of
		// rolling into the next month.
		sdf.setLenient(false);
		try {
			Date oStart = sdf.parse(start.trim());
			Date oEnd = sdf.parse(end.trim());
			// Today is formatted and parsed back to drop the time of day, so it compares at
			// midnight like the bounds. Both ends are inclusive: a start and end both equal to
			// today give true.
			Date oToday = sdf.parse(sdf.format(new Date()));
			return !oToday.before(oStart) && !oToday.after(oEnd);
		} catch (ParseException e) {
			Log.w(TAG, "detectDateRange: " + start + "-" + end);
			return false;
		}
	}

	/** True when the information file says pre-registration is closed ("1"). */
	public static boolean PreRegClose(ftpInformation info) {
		return info != null && "1".equals(info.preRegClose);
	}

	/**
	 * Downloads url into the folder of zipPath and unpacks zipPath into dir, off the UI thread;
	 * the zip is deleted afterwards. A failure clears the stored version of the exhibitor content
	 * lists (the zips it is used for), so that the next start fetches them again.
	 */
	public static void downZip(final Context ctx, final String url, final String dir, final String zipPath) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// downZIPFile receives only the folder, and the unzip step then reads the file at
				// zipPath itself.
				String oZipDir = new File(zipPath).getParent() + "/";
				if (HttpDownHelper.downZIPFile(url, oZipDir)) {
					if (!HttpDownHelper.unZipFile(zipPath, dir + "/")) {
						Log.e(TAG, "downZip: unzip failed " + zipPath);
						setSharedPreferencesSelf(ctx, "Config", "ftp_info_contentList_version", "");
					}
					// The zip is deleted after either unzip outcome; a failed download leaves
					// nothing here to delete.
					FileUtils.deleteFile(zipPath);
				} else {
					Log.e(TAG, "downZip: download failed " + url);
					setSharedPreferencesSelf(ctx, "Config", "ftp_info_contentList_version", "");
				}
			}
		}).start();
	}

	// [BEGIN] files of the expo site
	/**
	 * loopj refers to a handler only weakly: each is held here (until the next request of its
	 * URL) so that a garbage collection cannot drop its answer.
	 */
	private static final Map<String, AsyncHttpResponseHandler> sHandlers = new ConcurrentHashMap<String, AsyncHttpResponseHandler>();

	private static void get(String url, AsyncHttpResponseHandler handler) {
		// The handler is stored before the request starts, so it is held for the whole request. A
		// later request for the same URL replaces it.
		sHandlers.put(url, handler);
		// Each call creates a new client.
		new AsyncHttpClient().get(url, handler);
	}

	public static void getFtpInformationFile(AsyncHttpResponseHandler handler) {
		get(Configure.FTP_INFORMATION_URL, handler);
	}

	public static void getAdFile(AsyncHttpResponseHandler handler) {
		get(Configure.FTP_AD_URL, handler);
	}

	public static void getNotificationFile(AsyncHttpResponseHandler handler) {
		get(Configure.NOTIFICATION_URL, handler);
	}
	// [END] files of the expo site

	/** Logs a page / event view. */
	public static void trackViewLog(Context ctx, int actionId, String type, String trackingName, String subType,
			String location) {
		// This builds exactly the same record as trackPushLog.
		postLog(ctx, actionId, type, trackingName, subType, location);
	}

	/** Logs a push / local notification action. */
	public static void trackPushLog(Context ctx, int actionId, String type, String trackingName, String subType,
			String location) {
		postLog(ctx, actionId, type, trackingName, subType, location);
	}

	/** Fills a LogJson and posts it as JSON to Configure.LOGJSON on a new thread. */
	private static void postLog(Context ctx, int actionId, String type, String trackingName, String subType,
			String location) {
		// The application context is captured for the worker thread, so the post does not hold on
		// to the caller's activity.
		final Context oContext = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
		LogJson oLog = new LogJson();
		oLog.AppName = ctx.getString(R.string.app_name);
		oLog.ActionID = actionId;
		// ActionGroup is the hundreds part of actionId by integer division; for example, 1203
		// gives 12.
		oLog.ActionGroup = actionId / 100;
		oLog.LangID = getCurLanguage(ctx);
		oLog.SubType = subType;
		oLog.Type = type;
		// The one stored PreregID fills both VisitorID and PreregID, and both are "" when it is
		// unset.
		String oPreregID = getSharedPreferences(ctx, "PreregID");
		oLog.VisitorID = oPreregID;
		oLog.PreregID = oPreregID;
		oLog.DeviceID = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		oLog.Platform = "Android";
		oLog.TrackingName = trackingName;
		oLog.Year = Calendar.getInstance().get(Calendar.YEAR);
		// Locale.US keeps the date digits in the same form whatever the app language is.
		oLog.CreateDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
		oLog.Location = location;
		oLog.IsTest = "0";
		// The record is serialized on the calling thread, so the worker only posts a finished
		// string.
		final String json = new Gson().toJson(oLog);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					NetworkHelper.postRequestToURL(oContext, Configure.LOGJSON, json, false);
				} catch (Exception e) {
					Log.e(TAG, "post log failed: " + e.getMessage());
				}
			}
		}).start();
	}
}
