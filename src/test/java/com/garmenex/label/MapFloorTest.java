/*
 * Walks the hall map on phone and tablet. The floors form a tree: tapping a row either descends to
 * its children or, for a leaf, opens a detail with one image per photo. Back walks up one level
 * and at the root closes the list. Map images live in the MapFloor folder under the file root; a
 * missing image is fetched again, and a toast appears when the fetch fails. The tablet test
 * recreates PadMainActivity midway and gets the new instance from its controller, so views must be
 * looked up again afterwards.
 */
package com.garmenex.label;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garmenex.label.activity.*;
import com.garmenex.label.database.MapFloorDBHelper;
import com.garmenex.label.fragment.*;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.ksoap2.serialization.SoapObject;

import sanvio.libs.util.FileUtils;
import sanvio.libs.view.SanvioImageView;

/** Hall map. */
@RunWith(RobolectricTestRunner.class)
public class MapFloorTest {

	private static String text(View pView) {
		return ((TextView) pView).getText().toString();
	}

	/**
	 * Builds the row view through the adapter and reads it as a single TextView.
	 */
	private static String row(ListView pList, int pPos) {
		return text(pList.getAdapter().getView(pPos, null, pList));
	}

	@Test
	public void phoneBrowsesFloorTreeAndOpensFloorImage() {
		Activity oMain = AppRunner.launch(1);
		AppRunner.idle();
		AppRunner.tap(oMain.findViewById(R.id.gridNavMenu), 5);
		MapFloorListActivity oListAct = AppRunner.next(oMain);
		ListView oList = oListAct.findViewById(R.id.listView1);
		// The root level holds one entry; tapping it replaces the rows with its two children.
		assertEquals(1, oList.getAdapter().getCount());
		assertEquals("Exhibition Centre", row(oList, 0));
		AppRunner.tap(oList, 0);
		assertEquals(2, oList.getAdapter().getCount());
		assertEquals("Level 2", row(oList, 1));
		// Level 1 is a leaf, so tapping it opens the detail instead of descending.
		AppRunner.tap(oList, 0);
		MapFloorDetailActivity oDetail = AppRunner.next(oListAct);
		assertEquals("Level 1", text(oDetail.findViewById(R.id.txtBarTitle)));
		LinearLayout oPhotos = oDetail.findViewById(R.id.lyPhoto);
		assertEquals(2, oPhotos.getChildCount());
		SanvioImageView oImg = (SanvioImageView) oPhotos.getChildAt(0);
		// Waits for the first image so its file exists before it is deleted; the scale screen then
		// has to download it again.
		AppRunner.idleUntil(() -> oImg.getDrawable() != null);
		File oFile = new File(FileUtils.getFileRootDir(oMain) + "MapFloor/floor1_en.png");
		assertTrue(oFile.delete());
		oImg.performClick();
		ScaleImageActivity oScale = AppRunner.next(oDetail);
		assertEquals("floor1_en.png", oScale.getIntent().getStringExtra("Img"));
		ImageView oFull = oScale.findViewById(R.id.imgScale);
		AppRunner.idleUntil(() -> oFull.getDrawable() != null);
		assertTrue(oFile.exists());
		// Keys other than back are not handled, so onKeyDown returns false.
		assertFalse(oListAct.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		// back walks up the tree, then closes the list
		oListAct.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals("Exhibition Centre", row(oList, 0));
		oListAct.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(oListAct.isFinishing());
	}

	@Test
	public void tabletBrowsesFloorTreeSurvivingRecreationAndOpensPadScaleImage() {
		AppRunner.tablet();
		PadMainActivity oPad = (PadMainActivity) AppRunner.launch(1);
		AppRunner.idle();
		AppRunner.tap(oPad.findViewById(R.id.listView1), 5);
		AppRunner.tap(list(oPad), 0);
		oPad.recreate();
		AppRunner.idle();
		// recreate() builds a new activity instance. The shadow's controller field leads to it,
		// whereas the old reference still points at the replaced activity.
		oPad = (PadMainActivity) ((ActivityController<?>) ReflectionHelpers.getField(shadowOf(oPad), "controller")).get();
		ListView oList = list(oPad);
		View oBack = oPad.mTitleView.findViewById(R.id.txtBarBack);
		assertEquals("Level 2", row(oList, 1));
		// The list is still one level down after recreation, so the title bar's back view is
		// shown.
		assertTrue(oBack.isShown());
		AppRunner.tap(oList, 0);
		// On a tablet the leaf opens a fragment in the same activity, found by its tag, rather
		// than a new activity.
		Fragment oDetail = oPad.getSupportFragmentManager().findFragmentByTag(MapFloorDetailFragment.TAG);
		assertEquals("Level 1", text(oPad.mTitleView.findViewById(R.id.txtBarTitle)));
		LinearLayout oPhotos = oDetail.getView().findViewById(R.id.lyPhoto);
		assertEquals(2, oPhotos.getChildCount());
		oPhotos.getChildAt(1).performClick();
		PadScaleImageActivity oScale = AppRunner.next(oPad);
		assertEquals("floor1b_en.png", oScale.getIntent().getStringExtra("Img"));
		// back leaves the detail, then walks up to the root
		oBack.performClick();
		AppRunner.idle();
		assertTrue(oList.isShown());
		oBack.performClick();
		assertEquals("Exhibition Centre", row(oList, 0));
		// At the root the back view is hidden again.
		assertFalse(oBack.isShown());
	}

	/**
	 * Finds the list through the fragment on every call, since recreation replaces the fragment
	 * and its views.
	 */
	private static ListView list(PadMainActivity pPad) {
		return pPad.getSupportFragmentManager().findFragmentByTag(MapFloorListFragment.TAG).getView().findViewById(R.id.listView1);
	}

	@Test
	public void singleFloorOpensDetailDirectlyAndMissingImageToastsFailure() {
		Activity oMain = AppRunner.launch(1);
		MapFloorDBHelper oDb = new MapFloorDBHelper(oMain);
		// check() answers an empty string for the stored tree, and MF02 once the two rows below
		// are written. The menu then opens MF02 directly.
		assertEquals("", oDb.check());
		SQLiteDatabase oSql = oDb.getWritableDatabase();
		// Writes rows from SOAP objects holding the ID, parent, type and English name. MF03 moves
		// under MF01, and MF07 is added under MF02 with an image named none.png.
		assertTrue(oDb.modifyBySoapObject(node("MF03", "MF01", "0", "Level 2"), oSql));
		assertTrue(oDb.modifyBySoapObject(node("MF07", "MF02", "2", "none.png"), oSql));
		oSql.close();
		assertEquals("MF02", oDb.check());
		AppRunner.idle();
		AppRunner.tap(oMain.findViewById(R.id.gridNavMenu), 5);
		MapFloorDetailActivity oDetail = AppRunner.next(oMain);
		assertEquals("Hall Map", text(oDetail.findViewById(R.id.txtBarTitle)));
		LinearLayout oPhotos = oDetail.findViewById(R.id.lyPhoto);
		// Three photos now: the two of MF02 plus the added one.
		assertEquals(3, oPhotos.getChildCount());
		oPhotos.getChildAt(2).performClick();
		AppRunner.next(oDetail);
		// Opening the added image ends in the map_image_failed toast once its background fetch
		// fails.
		AppRunner.idleUntil(() -> oMain.getString(R.string.map_image_failed).equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Builds a SOAP object with only the four properties these rows need.
	 */
	private static SoapObject node(String pId, String pParent, String pType, String pName) {
		return new SoapObject("", "MapFloor").addProperty("MapFloorID", pId).addProperty("ParentID", pParent)
				.addProperty("Type", pType).addProperty("NameEN", pName);
	}
}
