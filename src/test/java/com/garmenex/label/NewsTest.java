/*
 * Covers the news module: the phone list and detail activities, the tablet list with a detail
 * fragment, and the refresh that MasterWSHelper runs against the server. Both UI tests reach the
 * list through the menu icon at position NEWS and share assertNewestFirst and assertDetail. The
 * three stored items must therefore show in the same order, with the same photo counts, on both
 * layouts. The refresh test first empties the News and NewsLink tables, so everything it counts
 * was written by its own calls.
 */
package com.garmenex.label;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garmenex.label.activity.NewsActivity;
import com.garmenex.label.adapter.NewsAdapter;
import com.garmenex.label.activity.NewsDetailActivity;
import com.garmenex.label.database.NewsDBHelper;
import com.garmenex.label.database.NewsLinkDBHelper;
import com.garmenex.label.database.model.clsNews;
import com.garmenex.label.fragment.NewsDetailFragment;
import com.garmenex.label.webservice.MasterWSHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** News list and detail (phone and tablet) and the news refresh. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	/** The News icon (MainIcon Sort 4). */
	private static final int NEWS = 3;

	@Test
	public void phoneListsNewsNewestFirstAndOpensItemWithItsPhotos() {
		Activity oMain = AppRunner.launch(1);
		AppRunner.tap(oMain.findViewById(R.id.gridNavMenu), NEWS);
		Activity oNews = AppRunner.next(oMain);
		assertTrue(oNews instanceof NewsActivity);
		ListView oList = oNews.findViewById(R.id.lstNews);
		assertNewestFirst(oList);
		// Row 2 is the oldest item, which has two photos.
		AppRunner.tap(oList, 2);
		Activity oDetail = AppRunner.next(oNews);
		assertTrue(oDetail instanceof NewsDetailActivity);
		assertDetail(oDetail.findViewById(android.R.id.content), "opens in May", 2);
	}

	@Test
	public void tabletShowsNewsDetailFragmentOverTheList() {
		AppRunner.tablet();
		FragmentActivity oPad = (FragmentActivity) AppRunner.launch(1);
		AppRunner.tap(oPad.findViewById(R.id.listView1), NEWS);
		ListView oList = oPad.findViewById(R.id.lstNews);
		assertNewestFirst(oList);
		// On the tablet the detail is a fragment found by tag in the same activity; row 1 has one
		// photo.
		AppRunner.tap(oList, 1);
		assertDetail(oPad.getSupportFragmentManager().findFragmentByTag(NewsDetailFragment.TAG).getView(),
				"pre-registration", 1);
	}

	@Test
	public void refreshStoresOnlyNewsAndLinksNewerThanTheGivenTimes() throws Exception {
		Activity oMain = AppRunner.launch(1);
		SQLiteDatabase db = new NewsDBHelper(oMain).getWritableDatabase();
		db.execSQL("DELETE FROM News");
		db.execSQL("DELETE FROM NewsLink");
		db.close();
		MasterWSHelper oHelper = new MasterWSHelper(oMain);
		// Cut-off times later than every item store nothing; the return value is ignored here.
		oHelper.getNewsList("2026-03-20 11:00:00", "2026-03-20 11:00:00");
		assertEquals(0, new NewsDBHelper(oMain).getNewsList().size());
		// Earlier cut-offs store two news rows while the call returns 1, so the return value and
		// the stored rows are checked separately.
		assertEquals(1, oHelper.getNewsList("2026-03-05 00:00:00", "2026-03-15 00:00:00"));
		List<clsNews> colNews = new NewsDBHelper(oMain).getNewsList();
		assertEquals(2, colNews.size());
		// an adapter built on an empty list shows what the caller adds to it later
		List<clsNews> oLater = new ArrayList<>();
		NewsAdapter oAdapter = new NewsAdapter(oMain, oLater);
		oLater.addAll(colNews);
		assertEquals(2, oAdapter.getCount());
		// The stored list comes back newest first.
		assertEquals("N003", colNews.get(0).getNewsID());
		assertEquals("N002", colNews.get(1).getNewsID());
		NewsLinkDBHelper oLinks = new NewsLinkDBHelper(oMain);
		// Only N003 gets image links, two of them.
		assertEquals(2, oLinks.getNewsImageList("N003").size());
		assertEquals(0, oLinks.getNewsImageList("N002").size());
	}

	/** The list shows the news newest first, each with its date and title. */
	private static void assertNewestFirst(ListView pList) {
		// Idles first so any background load has filled the adapter before counting.
		AppRunner.idle();
		String[] oDates = { "2026-03-20", "2026-03-10", "2026-03-01" };
		String[] oTitles = { "RFID forum", "pre-registration", "opens in May" };
		assertEquals(3, pList.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			View oRow = pList.getAdapter().getView(i, null, pList);
			// The row shows only the date part of the creation time; titles are matched by a
			// fragment of their text.
			assertEquals(oDates[i], ((TextView) oRow.findViewById(R.id.txtListItemCreateDateTime)).getText().toString());
			assertTrue(((TextView) oRow.findViewById(R.id.txtListItemTitle)).getText().toString().contains(oTitles[i]));
		}
	}

	/** The detail shows the item's title and one image per NewsLink photo. */
	private static void assertDetail(View pView, String pTitle, int pPhotos) {
		assertTrue(((TextView) pView.findViewById(R.id.txtNewsTitle)).getText().toString().contains(pTitle));
		assertEquals(pPhotos, ((ViewGroup) pView.findViewById(R.id.lyNewsImages)).getChildCount());
	}
}
