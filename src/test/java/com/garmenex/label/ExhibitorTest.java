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
	static final String NAV = "ExhibitorNavFragment", LIST = "ExhibitorListFragment", CAT = "CategoryListFragment",
			FLOOR = "FloorListFragment", MY = "MyExhibitorListFragment";

	@Test
	public void menuShowsVisibleEntriesAndOpensEachByType() {
		Activity oMenu = open(launch(1), "ExhibitorList");
		assertEquals("All Exhibitors,By Product Category,By Country / Region,By Floor,Exhibitor List (A-Z)",
				rows(list(oMenu, NAV)));
		assertTrue(tap(oMenu, NAV, "All Exhibitors") instanceof ExhibitorListActivity);
		Activity o = tap(oMenu, NAV, "Exhibitor List (A-Z)");
		assertTrue(o instanceof WebContentActivity);
		String oDir = o.getIntent().getStringExtra("ftpExhiListDir") + o.getIntent().getStringExtra("ftpExhiListName");
		assertEquals(App.RootDir + "Exhibitor/ExhibitorPack", oDir);
		AppRunner.idleUntil(new File(oDir, "EN.htm")::exists);
	}

	@Test
	public void listSortsIntoLetterSectionsAndTapOpensDetail() {
		Activity oAll = tap(open(launch(1), "ExhibitorList"), NAV, "All Exhibitors");
		assertEquals("#,E002,E011,B,E006,D,E003,F,E009,G,E010,H,E005,E001,M,E008,R,E007,S,E004,E012",
				rows(list(oAll, LIST)));
		assertEquals("Berlin Smart Tag GmbH", text(tap(oAll, LIST, "E006").findViewById(R.id.txtCompanyName)));
	}

	@Test
	public void tabletListSortsBySimplifiedKeyAndOpensDetailFragment() {
		PadMainActivity oPad = pad(2);
		tapTo(oPad, NAV, "全部参展商", LIST);
		assertEquals("#,E002,E011,B,E005,E006,D,E003,F,E009,H,E001,J,E010,L,E007,E012,M,E008,Y,E004",
				rows(list(oPad, LIST)));
		Fragment o = tapTo(oPad, LIST, "E003", ExhibitorDetailFragment.TAG);
		assertEquals("东方印刷标签厂", text(o.getView().findViewById(R.id.txtCompanyName)));
	}

	@Test
	public void categoryAndFloorListsOpenFilteredExhibitorLists() {
		Activity oMenu = open(launch(1), "ExhibitorList");
		Activity o = tap(oMenu, NAV, "By Product Category");
		assertEquals("Hang Tags & Packaging,Printed Labels,Smart Labels & RFID,Woven Labels", rows(list(o, CAT)));
		assertEquals("#,E002,B,E006,S,E012", rows(list(tap(o, CAT, "Smart Labels & RFID"), LIST)));
		o = tap(oMenu, NAV, "By Country / Region");
		assertEquals("China,Germany,Italy,Japan", rows(list(o, CAT)));
		assertEquals("H,E005,S,E004,E012", rows(list(tap(o, CAT, "Japan"), LIST)));
		o = tap(oMenu, NAV, "By Floor");
		assertEquals("Hall 1 (1/F),Hall 2 (2/F),Hall 3 (3/F)", rows(list(o, FLOOR)));
		assertEquals("B,E006,F,E009,R,E007", rows(list(tap(o, FLOOR, "Hall 3 (3/F)"), LIST)));
	}

	@Test
	public void tabletMenuShowsListFragmentsFilteredByCountryAndFloor() {
		PadMainActivity oPad = pad(0);
		ListView oList = list(oPad, NAV);
		assertEquals("全部參展商,按產品類別,按國家/地區,按樓層,參展商名單 (A-Z)", rows(oList));
		String[] oTags = { LIST, CAT, CAT, FLOOR, WebContentFragment.TAG };
		for (int i = 0; i < 5; i++) {
			AppRunner.tap(oList, i);
			Fragment o = fm(oPad).findFragmentByTag(oTags[i]);
			assertTrue(o.isVisible() && !fm(oPad).findFragmentByTag(NAV).isVisible());
			back(oPad);
		}
		tapTo(oPad, NAV, "按國家/地區", CAT);
		assertEquals("中國,德國,意大利,日本", rows(list(oPad, CAT)));
		tapTo(oPad, CAT, "德國", LIST);
		assertEquals("B,E006,L,E007", rows(list(oPad, LIST)));
		assertEquals("德國", text(oPad.mTitleView.findViewById(R.id.txtBarTitle)));
		back(oPad);
		back(oPad);
		tapTo(oPad, NAV, "按樓層", FLOOR);
		tapTo(oPad, FLOOR, "二樓 2號展廳", LIST);
		assertEquals("B,E005,L,E012,M,E008,Y,E004", rows(list(oPad, LIST)));
	}

	@Test
	public void pinyinComparatorPutsHashFirstAtLastUpperCaseFirst() {
		List<clsExhibitor> o = new ArrayList<clsExhibitor>();
		for (String s : "@,apple,#,ZEBRA,@,#,BANANA".split(","))
			o.add(ex(s));
		Collections.sort(o, new PinyinComparator(0));
		String s = "";
		for (clsExhibitor e : o)
			s += e.getSortTW() + ",";
		assertEquals("#,#,BANANA,ZEBRA,apple,@,@,", s);
		assertEquals(0, new PinyinComparator(0).compare(ex("#"), ex("#")));
		assertEquals(0, new PinyinComparator(0).compare(ex("@"), ex("@")));
	}

	private static clsExhibitor ex(String pSort) {
		clsExhibitor o = new clsExhibitor();
		o.setSortTW(pSort);
		return o;
	}

	/** AppRunner.launch, once Loading's fetch of the information file has arrived. */
	static Activity launch(int pLanguage) {
		AppRunner.server();
		AppRunner.language(pLanguage);
		Activity o = Robolectric.buildActivity(LoadingActivity.class, new Intent()).setup().get();
		AppRunner.idleUntil(new File(FileUtils.getFileRootDir(o), "Information/information.txt")::exists);
		return AppRunner.next(o);
	}

	/** Row of this BaiDu_TJ in the main menu. */
	static int icon(String pTJ) {
		List<clsMainIcon> o = new MainIconDBHelper(RuntimeEnvironment.getApplication()).getMainIconList();
		int i = 0;
		while (!o.get(i).getBaiDu_TJ().equals(pTJ))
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
		PadMainActivity o = (PadMainActivity) launch(pLanguage);
		AppRunner.tap(o.findViewById(R.id.listView1), icon("ExhibitorList"));
		return o;
	}

	static FragmentManager fm(Activity a) {
		return ((FragmentActivity) a).getSupportFragmentManager();
	}

	static ListView list(Activity a, String pTag) {
		return fm(a).findFragmentByTag(pTag).getView().findViewById(R.id.listView1);
	}

	static void tapRow(ListView pList, String pRow) {
		AppRunner.tap(pList, Arrays.asList(rows(pList).split(",")).indexOf(pRow));
	}

	/** Phone: taps the row; the activity it opens. */
	static Activity tap(Activity a, String pTag, String pRow) {
		tapRow(list(a, pTag), pRow);
		return AppRunner.next(a);
	}

	/** Tablet: taps the row; the fragment pNewTag. */
	static Fragment tapTo(Activity a, String pTag, String pRow, String pNewTag) {
		tapRow(list(a, pTag), pRow);
		return fm(a).findFragmentByTag(pNewTag);
	}

	static void back(PadMainActivity a) {
		a.mTitleView.findViewById(R.id.txtBarBack).performClick();
		AppRunner.idle();
	}

	/** Section letters, exhibitor IDs or names. */
	static String rows(ListView pList) {
		String s = "";
		for (int i = 0; i < pList.getAdapter().getCount(); i++) {
			Object o = pList.getAdapter().getItem(i);
			s += (i > 0 ? "," : "") + (o instanceof clsSection ? ((clsSection) o).getLable()
					: o instanceof clsExhibitor ? ((clsExhibitor) o).getCompanyID() : o);
		}
		return s;
	}

	static String text(View v) {
		return ((TextView) v).getText().toString();
	}
}
