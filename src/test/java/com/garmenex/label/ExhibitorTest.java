/*
 * Tests the exhibitor menu, the lists behind it on phone and tablet, and the sort order of
 * PinyinComparator. It also holds the navigation helpers that other tests import statically.
 * launch waits for LoadingActivity's information file before moving on, and open finds a main-menu
 * icon by its BaiDu_TJ value. tap and tapTo press a row by its text in a tagged fragment's
 * listView1 and return the next activity or fragment. rows flattens a list into a comma string for
 * comparison.
 */
package com.garmenex.label;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.*;
import android.view.View;
import android.widget.*;

import com.garmenex.label.activity.*;
import com.garmenex.label.database.MainIconDBHelper;
import com.garmenex.label.database.model.*;
import com.garmenex.label.fragment.*;
import com.garmenex.label.util.PinyinComparator;

import java.io.File;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import sanvio.libs.util.FileUtils;

/** Exhibitor menu, exhibitor list, category and floor lists (phone and tablet). */
@RunWith(RobolectricTestRunner.class)
public class ExhibitorTest {
	/**
	 * Fragment tags used to find each list. CAT serves both product categories and countries.
	 */
	static final String NAV = ExhibitorNavFragment.TAG, LIST = ExhibitorListFragment.TAG, CAT = CategoryListFragment.TAG,
			FLOOR = FloorListFragment.TAG, MY = MyExhibitorListFragment.TAG;

	@Test
	public void menuShowsVisibleEntriesAndOpensEachByType() {
		Activity oMenu = open(launch(1), "ExhibitorList");
		assertEquals("All Exhibitors,By Product Category,By Country / Region,By Floor,Exhibitor List (A-Z)",
				rows(list(oMenu, NAV)));
		assertTrue(tap(oMenu, NAV, "All Exhibitors") instanceof ExhibitorListActivity);
		Activity oWeb = tap(oMenu, NAV, "Exhibitor List (A-Z)");
		assertTrue(oWeb instanceof WebContentActivity);
		String oDir = oWeb.getIntent().getStringExtra("ftpExhiListDir") + oWeb.getIntent().getStringExtra("ftpExhiListName");
		// The A-Z entry passes a folder and a name as two extras that together form the pack path
		// under App.RootDir.
		assertEquals(App.RootDir + "Exhibitor/ExhibitorPack", oDir);
		// Waits until the English page exists in that folder, or fails after 30 seconds.
		AppRunner.idleUntil(new File(oDir, "EN.htm")::exists);
	}

	@Test
	public void listSortsIntoLetterSectionsAndTapOpensDetail() {
		Activity oAll = tap(open(launch(1), "ExhibitorList"), NAV, "All Exhibitors");
		// Each section letter precedes its exhibitors, and the # section comes first, as the
		// comparator test below pins down.
		assertEquals("#,E002,E011,B,E006,D,E003,F,E009,G,E010,H,E005,E001,M,E008,R,E007,S,E004,E012",
				rows(list(oAll, LIST)));
		assertEquals("Berlin Smart Tag GmbH", text(tap(oAll, LIST, "E006").findViewById(R.id.txtCompanyName)));
	}

	@Test
	public void tabletListSortsBySimplifiedKeyAndOpensDetailFragment() {
		PadMainActivity oPad = pad(2);
		tapTo(oPad, NAV, "全部参展商", LIST);
		// Language 2 sorts by the simplified key, so the same exhibitors fall into other sections
		// than in English; for example E010 sits under J here and under G there.
		assertEquals("#,E002,E011,B,E005,E006,D,E003,F,E009,H,E001,J,E010,L,E007,E012,M,E008,Y,E004",
				rows(list(oPad, LIST)));
		Fragment oDetail = tapTo(oPad, LIST, "E003", ExhibitorDetailFragment.TAG);
		assertEquals("东方印刷标签厂", text(oDetail.getView().findViewById(R.id.txtCompanyName)));
	}

	@Test
	public void categoryAndFloorListsOpenFilteredExhibitorLists() {
		Activity oMenu = open(launch(1), "ExhibitorList");
		Activity oLists = tap(oMenu, NAV, "By Product Category");
		assertEquals("Hang Tags & Packaging,Printed Labels,Smart Labels & RFID,Woven Labels", rows(list(oLists, CAT)));
		assertEquals("#,E002,B,E006,S,E012", rows(list(tap(oLists, CAT, "Smart Labels & RFID"), LIST)));
		oLists = tap(oMenu, NAV, "By Country / Region");
		assertEquals("China,Germany,Italy,Japan", rows(list(oLists, CAT)));
		assertEquals("H,E005,S,E004,E012", rows(list(tap(oLists, CAT, "Japan"), LIST)));
		oLists = tap(oMenu, NAV, "By Floor");
		assertEquals("Hall 1 (1/F),Hall 2 (2/F),Hall 3 (3/F)", rows(list(oLists, FLOOR)));
		assertEquals("B,E006,F,E009,R,E007", rows(list(tap(oLists, FLOOR, "Hall 3 (3/F)"), LIST)));
	}

	@Test
	public void tabletMenuShowsListFragmentsFilteredByCountryAndFloor() {
		PadMainActivity oPad = pad(0);
		ListView oList = list(oPad, NAV);
		assertEquals("全部參展商,按產品類別,按國家/地區,按樓層,參展商名單 (A-Z)", rows(oList));
		// The tag of the fragment each of the five menu rows must show, in row order. back returns
		// to the menu before the next row is tried.
		String[] oTags = { LIST, CAT, CAT, FLOOR, WebContentFragment.TAG };
		for (int i = 0; i < oTags.length; i++) {
			AppRunner.tap(oList, i);
			Fragment oShown = fm(oPad).findFragmentByTag(oTags[i]);
			// The chosen fragment is visible and the menu hidden, so the tablet swaps the menu out
			// in place.
			assertTrue(oShown.isVisible() && !fm(oPad).findFragmentByTag(NAV).isVisible());
			back(oPad);
		}
		tapTo(oPad, NAV, "按國家/地區", CAT);
		assertEquals("中國,德國,意大利,日本", rows(list(oPad, CAT)));
		tapTo(oPad, CAT, "德國", LIST);
		assertEquals("B,E006,L,E007", rows(list(oPad, LIST)));
		// The chosen country becomes the title bar text.
		assertEquals("德國", text(oPad.mTitleView.findViewById(R.id.txtBarTitle)));
		back(oPad);
		// The first back returns from the exhibitor list to the country list, the second from the
		// country list to the menu.
		back(oPad);
		tapTo(oPad, NAV, "按樓層", FLOOR);
		tapTo(oPad, FLOOR, "二樓 2號展廳", LIST);
		assertEquals("B,E005,L,E012,M,E008,Y,E004", rows(list(oPad, LIST)));
	}

	@Test
	public void pinyinComparatorPutsHashFirstAtLastUpperCaseFirst() {
		List<clsExhibitor> oExhibitors = new ArrayList<clsExhibitor>();
		for (String strSort : "@,apple,#,ZEBRA,@,#,BANANA".split(","))
			oExhibitors.add(ex(strSort));
		Collections.sort(oExhibitors, new PinyinComparator(0));
		String strSorted = "";
		for (clsExhibitor oExhibitor : oExhibitors)
			strSorted += oExhibitor.getSortTW() + ",";
		// Expected order: # first, upper case before lower case, @ last, and equal keys compare as
		// 0.
		assertEquals("#,#,BANANA,ZEBRA,apple,@,@,", strSorted);
		assertEquals(0, new PinyinComparator(0).compare(ex("#"), ex("#")));
		assertEquals(0, new PinyinComparator(0).compare(ex("@"), ex("@")));
	}

	private static clsExhibitor ex(String pSort) {
		clsExhibitor oExhibitor = new clsExhibitor();
		oExhibitor.setSortTW(pSort);
		return oExhibitor;
	}

	/** AppRunner.launch, once Loading's fetch of the information file has arrived. */
	static Activity launch(int pLanguage) {
		AppRunner.server();
		AppRunner.language(pLanguage);
		Activity oLoading = Robolectric.buildActivity(LoadingActivity.class, new Intent()).setup().get();
		// The file's existence marks the end of the fetch; next runs only once it is there.
		AppRunner.idleUntil(new File(FileUtils.getFileRootDir(oLoading), "Information/information.txt")::exists);
		return AppRunner.next(oLoading);
	}

	/** Row of this BaiDu_TJ in the main menu. */
	static int icon(String pTJ) {
		List<clsMainIcon> oIcons = new MainIconDBHelper(RuntimeEnvironment.getApplication()).getMainIconList();
		int i = 0;
		// Linear search by BaiDu_TJ. An unknown value runs off the end of the list and throws
		// IndexOutOfBoundsException. The result is used as the grid or list position, so that
		// order must match the icon list.
		while (!oIcons.get(i).getBaiDu_TJ().equals(pTJ))
			i++;
		return i;
	}

	static Activity open(Activity pMain, String pTJ) {
		AppRunner.tap(pMain.findViewById(R.id.gridNavMenu), icon(pTJ));
		return AppRunner.next(pMain);
	}

	/** Tablet: the exhibitor menu opened from the navigation. */
	static PadMainActivity pad(int pLanguage) {
		AppRunner.tablet();
		// tablet() has already set the qualifiers, so launch here returns PadMainActivity.
		PadMainActivity oPad = (PadMainActivity) launch(pLanguage);
		AppRunner.tap(oPad.findViewById(R.id.listView1), icon("ExhibitorList"));
		return oPad;
	}

	static FragmentManager fm(Activity pActivity) {
		return ((FragmentActivity) pActivity).getSupportFragmentManager();
	}

	static ListView list(Activity pActivity, String pTag) {
		return fm(pActivity).findFragmentByTag(pTag).getView().findViewById(R.id.listView1);
	}

	static void tapRow(ListView pList, String pRow) {
		// The row is found by its text in the rows string; an absent text gives -1, which is
		// passed on as the position.
		AppRunner.tap(pList, Arrays.asList(rows(pList).split(",")).indexOf(pRow));
	}

	/** Phone: taps the row; the activity it opens. */
	static Activity tap(Activity pActivity, String pTag, String pRow) {
		tapRow(list(pActivity, pTag), pRow);
		return AppRunner.next(pActivity);
	}

	/** Tablet: taps the row; the fragment pNewTag. */
	static Fragment tapTo(Activity pActivity, String pTag, String pRow, String pNewTag) {
		tapRow(list(pActivity, pTag), pRow);
		// There is no wait beyond the idle in AppRunner.tap; if the fragment has not been added by
		// then, this returns null.
		return fm(pActivity).findFragmentByTag(pNewTag);
	}

	static void back(PadMainActivity pPad) {
		pPad.mTitleView.findViewById(R.id.txtBarBack).performClick();
		AppRunner.idle();
	}

	/** Section letters, exhibitor IDs or names. */
	static String rows(ListView pList) {
		String strRows = "";
		for (int i = 0; i < pList.getAdapter().getCount(); i++) {
			Object oItem = pList.getAdapter().getItem(i);
			// Sections print their label and exhibitors their company ID. Anything else, such as a
			// category name, is printed through string concatenation.
			strRows += (i > 0 ? "," : "") + (oItem instanceof clsSection ? ((clsSection) oItem).getLable()
					: oItem instanceof clsExhibitor ? ((clsExhibitor) oItem).getCompanyID() : oItem);
		}
		return strRows;
	}

	static String text(View pView) {
		return ((TextView) pView).getText().toString();
	}
}
