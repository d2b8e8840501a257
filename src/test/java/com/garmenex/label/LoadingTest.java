/*
 * Drives the loading screen under Robolectric. On a first start it shows the language picker, and
 * picking a language leads to a main menu of ten icons once the content and notification files are
 * downloaded; later starts skip the picker. Other tests check two more cases: an offline start
 * opens the menu from stored data without downloading anything, and an icon whose stored update
 * time is older than the server's has its content zip fetched again. Each check reads files under
 * App.RootDir and the app's shared preferences, so it depends on what earlier launches in the same
 * test wrote.
 */
package com.garmenex.label;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;

import com.garmenex.label.activity.LoadingActivity;
import com.garmenex.label.activity.MainActivity;
import com.garmenex.label.util.SystemMethod;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sanvio.libs.util.FileUtils;

/** First start and loading. */
@RunWith(RobolectricTestRunner.class)
public class LoadingTest {
	/**
	 * Application context used to read preferences and to reach the shadowed AlarmManager and
	 * ConnectivityManager.
	 */
	private final Context mApp = RuntimeEnvironment.getApplication();

	/**
	 * Fails unless the screen reached after loading is MainActivity, then returns the item count
	 * of the nav grid's adapter. A tablet layout therefore fails here with a clear assertion
	 * rather than with a missing view.
	 */
	private static int icons(Activity pMain) {
		assertTrue(pMain instanceof MainActivity);
		return ((GridView) pMain.findViewById(R.id.gridNavMenu)).getAdapter().getCount();
	}

	@Test
	public void firstStartAsksLanguageThenLoadsAndLaterStartsSkipIt() throws InterruptedException {
		// The server is started before the activity is built so the first-start downloads get
		// answers.
		AppRunner.server();
		LoadingActivity oLoading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		// No language is stored yet, so the picker layout is visible.
		assertEquals(View.VISIBLE, oLoading.findViewById(R.id.lyLanguage).getVisibility());
		// the answers of the information / ad / notification files must survive a garbage collection
		Thread.sleep(1500);
		System.gc();
		// The Chinese button stores language 2, as the next check on getCurLanguage shows, and
		// loading then continues into the menu.
		oLoading.findViewById(R.id.btnCN).performClick();
		assertEquals(10, icons(AppRunner.next(oLoading)));
		assertEquals(2, SystemMethod.getCurLanguage(mApp));
		String oRoot = App.RootDir;
		// Downloads go on after the menu opens, so the test waits for the notification and ad
		// files before checking the other files.
		AppRunner.idleUntil(() -> new File(oRoot + "Notification/local.txt").exists() && new File(oRoot + "Ad/Ad.txt").exists());
		for (String oFile : new String[] { "WebContent/3/SC.htm", "WebContent/icon_3.png", "News/news_1_a.jpg",
				"MapFloor/floor1_sc.png", "Information/information.txt" }) {
			assertTrue(oFile, new File(oRoot + oFile).exists());
		}
		// The loading leaves exactly two alarms scheduled for this server's data.
		assertEquals(2, shadowOf((AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());

		// A second start in the same test finds the stored language, so the picker stays hidden
		// and loading goes straight to the menu.
		oLoading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		assertEquals(View.GONE, oLoading.findViewById(R.id.lyLanguage).getVisibility());
		assertEquals(10, icons(AppRunner.next(oLoading)));
	}

	@Test
	public void offlineStartSkipsSyncAndOpensMenuWithStoredData() {
		AppRunner.launch(1);
		// Removing an icon file makes any sync visible, because a sync would bring the file back.
		FileUtils.deleteFile(App.RootDir + "WebContent/icon_3.png");
		// A null active network makes the app see no connectivity.
		shadowOf((ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(10, icons(AppRunner.launch(1)));
		// The file is still missing, so no sync ran, yet the menu still lists all ten icons from
		// stored data.
		assertFalse(new File(App.RootDir + "WebContent/icon_3.png").exists());
	}

	@Test
	public void changedIconZipIsFetchedAgainAndItsTimeKept() {
		AppRunner.launch(1);
		// An older stored update time for this icon's key marks its content as out of date.
		// Deleting its folder means the page checked below can only exist if the zip was
		// downloaded and unpacked again.
		mApp.getSharedPreferences("MainIconUpdateTime", 0).edit().putString("展览资讯", "2000-01-01 00:00:00").commit();
		FileUtils.deleteDir(App.RootDir + "WebContent/3");
		AppRunner.launch(1);
		assertTrue(new File(App.RootDir + "WebContent/3/EN.htm").exists());
		// After the fetch, the preference holds the time the server reports for the icon instead
		// of the old one.
		assertEquals("2026-02-10 08:00:00", mApp.getSharedPreferences("MainIconUpdateTime", 0).getString("展览资讯", ""));
	}
}
