/*
 * Exercises the phone main menu: icon titles and language switching, the sliding advertisement,
 * opening module screens from grid taps or from an alarmModule extra, and the exit confirmation on
 * back. MainActivity is built directly from an Intent. The m1ad preference, together with the
 * Information and Ad files, decides whether the ad layout is shown. started() removes the next
 * started intent from the shadow application, so each tap must be followed by exactly one read.
 * startedName() reduces that intent to the short class name plus its ParentID extra.
 */
package com.garmenex.label;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.garmenex.label.activity.*;
import com.garmenex.label.database.ExhibitorDBHelper;
import com.garmenex.label.database.MapFloorDBHelper;
import com.garmenex.label.database.NewsDBHelper;
import com.garmenex.label.database.model.clsMainIcon;
import com.garmenex.label.util.SystemMethod;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import sanvio.libs.util.FileUtils;

/** Phone main menu. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	private final Context mApp = RuntimeEnvironment.getApplication();

	/**
	 * Builds a fresh cell for the position through the adapter, so the grid need not lay it out,
	 * and reads its title text.
	 */
	private static String title(GridView pGrid, int pPos) {
		View oCell = pGrid.getAdapter().getView(pPos, null, pGrid);
		return ((TextView) oCell.findViewById(R.id.textNvaName)).getText().toString();
	}

	private Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Returns null when nothing was started, otherwise a string such as ".activity.NewsActivity
	 * null", where null means the intent had no ParentID extra.
	 */
	private String startedName() {
		Intent oIntent = started();
		return oIntent == null ? null : oIntent.getComponent().getShortClassName() + " " + oIntent.getStringExtra("ParentID");
	}

	/**
	 * m1ad is set before the activity is built so that its startup sees the flag. The alarmModule
	 * extra names the module the menu should open at once.
	 */
	private Activity main(String pAlarmModule, boolean pAd) {
		SystemMethod.setBooleanSharedPreferences(mApp, "m1ad", pAd);
		Intent oIntent = new Intent(mApp, MainActivity.class).putExtra("alarmModule", pAlarmModule);
		return Robolectric.buildActivity(MainActivity.class, oIntent).setup().get();
	}

	/**
	 * Gives the screen opened for the module, or null when the module name leads to no screen.
	 */
	private String opened(String pAlarmModule) {
		main(pAlarmModule, false);
		return startedName();
	}

	@Test
	public void menuListsIconsSwitchesLanguageClosesAdOpensModulesAndAsksOnBack() {
		Activity oMain = AppRunner.launch(2);
		GridView oGrid = oMain.findViewById(R.id.gridNavMenu);
		// Language 2 shows the Chinese titles; the grid holds ten icons and the last one is
		// settings.
		assertEquals("展览资讯", title(oGrid, 0));
		assertEquals("设置", title(oGrid, 9));
		// Tapping the English flag switches to language 1, relabels the grid in place and hides
		// the flag.
		oMain.findViewById(R.id.imgEn).performClick();
		assertEquals(1, SystemMethod.getCurLanguage(mApp));
		assertEquals("Show Information", title(oGrid, 0));
		assertEquals(View.GONE, oMain.findViewById(R.id.imgEn).getVisibility());

		View oAd = oMain.findViewById(R.id.advertisementLty);
		assertEquals(View.VISIBLE, oAd.getVisibility());
		// The ad image loads in the background. Once its spinner is gone and two seconds of
		// animation have run, the panel rests at offset 0.
		AppRunner.idleUntil(() -> oMain.findViewById(R.id.loadingAD).getVisibility() == View.GONE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(0f, oAd.getTranslationY(), 1);
		// Clicking the ad slides it away, leaving the panel translated down by 3000 pixels.
		oMain.findViewById(R.id.imageAD).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(3000f, oAd.getTranslationY(), 1);

		// Lets the background exhibitor download finish before the taps.
		AppRunner.idleUntil(() -> new File(App.RootDir + "Exhibitor/ExhibitorPack/EN.htm").exists());

		// Position 0 opens WebContentActivity with the icon model parcelled in; its IconID 3
		// matches the WebContent/3 folder.
		AppRunner.tap(oGrid, 0);
		Intent oIntent = started();
		assertEquals(WebContentActivity.class.getName(), oIntent.getComponent().getClassName());
		assertEquals("3", oIntent.<clsMainIcon>getParcelableExtra("clsMainIcon").getIconID());
		AppRunner.tap(oGrid, 3);
		assertEquals(".activity.NewsActivity null", startedName());
		AppRunner.tap(oGrid, 5);
		assertEquals(".activity.MapFloorListActivity null", startedName());

		// Back does not close the menu at once: it shows a confirmation dialog, and only its
		// positive button finishes the activity.
		oMain.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog oAsk = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(oAsk.isShowing());
		assertFalse(oMain.isFinishing());
		oAsk.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRunner.idle();
		assertTrue(oMain.isFinishing());
	}

	@Test
	public void m1AdShowsOnlyWhenInformationAndAdFilesAllowIt() {
		AppRunner.launch(1);
		String oInfoPath = App.RootDir + "Information/information.txt", oAdPath = App.RootDir + "Ad/Ad.txt";
		AppRunner.idleUntil(() -> new File(oAdPath).exists());
		// the exhibitor content lists are fetched also when no ad is to be shown
		String oPack = App.RootDir + "Exhibitor/ExhibitorPack/EN.htm";
		AppRunner.idleUntil(() -> new File(oPack).exists());
		// With the folder deleted, a file that reappears can only come from this fresh menu start
		// and not from the launch.
		FileUtils.deleteDir(App.RootDir + "Exhibitor");
		main("", false);
		AppRunner.idleUntil(() -> new File(oPack).exists());
		String oInfo = FileUtils.readFile(oInfoPath), oAd = FileUtils.readFile(oAdPath);
		// The m1ad flag gates the ad: with it false, no ad shows even though the files allow one.
		assertFalse("only once a loading", ad(main("", false)));
		assertTrue(ad(main("", true)));
		// Each case below breaks one condition while the others hold: information version 0, an ad
		// time window long past, M1 version 0, and no ad file. The original information text is
		// written back before the ad file is edited.
		FileUtils.writeFileToSD(oInfo.replace("{\"version\":\"1\"}", "{\"version\":\"0\"}"), oInfoPath);
		assertFalse("advertisement version 0", ad(main("", true)));
		FileUtils.writeFileToSD(oInfo, oInfoPath);
		FileUtils.writeFileToSD(oAd.replaceFirst("\"time\":\"[^\"]*\"", "\"time\":\"20000101-20000131\""), oAdPath);
		assertFalse("out of date range", ad(main("", true)));
		FileUtils.writeFileToSD(oAd.replace("{\"M1\":{\"version\":\"1\"", "{\"M1\":{\"version\":\"0\""), oAdPath);
		assertFalse("M1 version 0", ad(main("", true)));
		FileUtils.deleteFile(oAdPath);
		assertFalse("no ad file", ad(main("", true)));
	}

	@Test
	public void moduleScreensKeepOneFragmentWhenRecreated() {
		AppRunner.launch(1);
		Intent oIntent = new Intent().putExtra("ParentID", "MF02").putExtra("WebUrl", "http://www.expo.example/onsite")
				.putExtra("Exhibitor", new ExhibitorDBHelper(mApp).getExhibitor("E001"))
				.putExtra("ClsNews", new NewsDBHelper(mApp).getNewsList().get(0));
		// The one intent carries every extra these screens read: parent MF02, a web URL, exhibitor
		// E001 and the first stored news item.
		Class<?>[] oScreens = { CategoryListActivity.class, ScheduleActivity.class, ExhibitorListActivity.class,
				MapFloorDetailActivity.class, RegisterActivity.class, WebContentActivity.class, ExhibitorDetailActivity.class,
				ScheduleEditActivity.class, ExhibitorActivity.class, SubscribeActivity.class, FloorListActivity.class,
				MyExhibitorListActivity.class, NewsActivity.class, NewsDetailActivity.class, MapFloorListActivity.class };
		for (Class<?> oScreen : oScreens) {
			ActivityController<? extends Activity> oCtl = Robolectric.buildActivity(oScreen.asSubclass(Activity.class), oIntent).setup();
			oCtl.recreate();
			AppRunner.idle();
			// After recreation, mainLayout must hold a single child, so a fragment added again on
			// restore would fail here.
			assertEquals(oScreen.getSimpleName(), 1, ((ViewGroup) oCtl.get().findViewById(R.id.mainLayout)).getChildCount());
		}
	}

	private static boolean ad(Activity pMain) {
		return pMain.findViewById(R.id.advertisementLty).getVisibility() == View.VISIBLE;
	}

	@Test
	public void alarmModuleAndHallMapOpenTheRightScreen() {
		Activity oMain = AppRunner.launch(1);
		assertEquals(".activity.NewsActivity null", opened("News"));
		assertEquals(".activity.MapFloorListActivity null", opened("FloorPlan"));
		// An unknown module starts no screen.
		assertNull(opened("Unknown"));
		// With floor MF03 deleted, FloorPlan opens the detail of MF02 directly instead of the
		// list. The floor icon at grid position 5 does the same.
		new MapFloorDBHelper(mApp).getWritableDatabase().delete("MapFloor", "MapFloorID=?", new String[] { "MF03" });
		assertEquals(".activity.MapFloorDetailActivity MF02", opened("FloorPlan"));
		AppRunner.tap(oMain.findViewById(R.id.gridNavMenu), 5);
		assertEquals(".activity.MapFloorDetailActivity MF02", startedName());
	}
}
