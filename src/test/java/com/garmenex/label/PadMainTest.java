/*
 * Robolectric tests drive the tablet main screen through AppRunner. Each one taps rows of the
 * navigation list, then checks which fragment the support FragmentManager holds and what the bar
 * title reads. newsDetail builds the activity by hand from the intent LoadingActivity starts. That
 * keeps the ActivityController, which the tests need for recreate(). The last test deletes the
 * downloaded Exhibitor content and stops the test server. It then checks that a failed download
 * clears the stored content-list version, so the next start fetches the list again.
 */
package com.garmenex.label;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garmenex.label.activity.LoadingActivity;
import com.garmenex.label.activity.PadMainActivity;
import com.garmenex.label.fragment.NewsDetailFragment;
import com.garmenex.label.fragment.NewsFragment;
import com.garmenex.label.fragment.SettingPadFragment;
import com.garmenex.label.fragment.WebContentFragment;
import com.garmenex.label.util.SystemMethod;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import sanvio.libs.util.FileUtils;

/** Tablet main (PadMainActivity). */
@RunWith(RobolectricTestRunner.class)
public class PadMainTest {

	@Test
	public void startsOnShowInformationAndRowSwapsModule() {
		AppRunner.tablet();
		PadMainActivity oPad = (PadMainActivity) AppRunner.launch(1);
		FragmentManager oFm = oPad.getSupportFragmentManager();
		// The first module sits in the lyfragment container and is found by id, not tag; with
		// language 1 the title is in English.
		assertTrue(oFm.findFragmentById(R.id.lyfragment) instanceof WebContentFragment);
		assertEquals("Show Information", title(oPad));
		// Row 3 is News, and switching module removes the web content fragment outright, so its
		// tag lookup gives null rather than a hidden fragment.
		AppRunner.tap(nav(oPad), 3);
		assertNull(oFm.findFragmentByTag(WebContentFragment.TAG));
		assertTrue(oFm.findFragmentByTag(NewsFragment.TAG).isVisible());
		assertEquals("News", title(oPad));
	}

	@Test
	public void recreateKeepsDetailAndTitleBackPopsIt() {
		ActivityController<PadMainActivity> oCtl = newsDetail();
		// recreate() tears the activity down and rebuilds it from saved state; idle runs the
		// queued fragment transactions so the restored back stack is in place before the lookups.
		oCtl.recreate();
		AppRunner.idle();
		PadMainActivity oPad = oCtl.get();
		FragmentManager oFm = oPad.getSupportFragmentManager();
		assertTrue(oFm.findFragmentByTag(NewsDetailFragment.TAG).isVisible());
		assertTrue(oFm.findFragmentByTag(NewsFragment.TAG).isHidden());
		// Tapping the News row again while its detail is open keeps the detail on top instead of
		// resetting the module.
		AppRunner.tap(nav(oPad), 3);
		assertTrue(oFm.findFragmentByTag(NewsDetailFragment.TAG).isVisible());
		View oBack = oPad.findViewById(R.id.txtBarBack);
		assertEquals(View.VISIBLE, oBack.getVisibility());
		// The bar back button pops the detail off the back stack; after idle the list shows again
		// and the button is INVISIBLE, not GONE.
		oBack.performClick();
		AppRunner.idle();
		assertNull(oFm.findFragmentByTag(NewsDetailFragment.TAG));
		assertTrue(oFm.findFragmentByTag(NewsFragment.TAG).isVisible());
		assertEquals(View.INVISIBLE, oBack.getVisibility());
	}

	@Test
	public void recreateAfterBarPopOrRowTapShowsCurrentPage() {
		ActivityController<PadMainActivity> oCtl = newsDetail();
		// Clicking the bar title pops the detail the same way, so the rebuilt activity must come
		// back on the list, not the popped detail.
		oCtl.get().findViewById(R.id.titleViewPad1).performClick();
		oCtl.recreate();
		AppRunner.idle();
		assertTrue(oCtl.get().getSupportFragmentManager().findFragmentByTag(NewsFragment.TAG).isVisible());
		// Opening a detail and then switching to row 9 before recreating checks that restore shows
		// only the current module and drops the older module's detail.
		AppRunner.tap(oCtl.get().findViewById(R.id.lstNews), 0);
		AppRunner.tap(nav(oCtl.get()), 9);
		oCtl.recreate();
		AppRunner.idle();
		FragmentManager oFm = oCtl.get().getSupportFragmentManager();
		assertTrue(oFm.findFragmentById(R.id.lyfragment) instanceof SettingPadFragment);
		assertNull(oFm.findFragmentByTag(NewsDetailFragment.TAG));
		assertEquals("Settings", title(oCtl.get()));
	}

	@Test
	public void failedContentListDownloadIsFetchedAgainNextTime() {
		AppRunner.tablet();
		PadMainActivity oPad = (PadMainActivity) AppRunner.launch(1);
		String oPack = App.RootDir + "Exhibitor/ExhibitorPack/EN.htm";
		// The pack file appearing is what marks the first content download as finished.
		AppRunner.idleUntil(() -> new File(oPack).exists());
		// With the folder gone and the server stopped, the next start's download must fail.
		FileUtils.deleteDir(App.RootDir + "Exhibitor");
		AppRunner.server().stop();
		try {
			Robolectric.buildActivity(PadMainActivity.class, oPad.getIntent()).setup();
			// An empty stored contentList version in the Config preferences is how the failed
			// download shows; the loop polls until it is cleared.
			AppRunner.idleUntil(() -> SystemMethod.getSharedPreferencesSelf(oPad, "Config", "ftp_info_contentList_version").isEmpty());
		} finally {
			// The server is called up again in finally so the later start can reach it even when
			// the wait above throws.
			AppRunner.server();
		}
		// With the version cleared, this start downloads the list again and the pack file
		// reappears.
		Robolectric.buildActivity(PadMainActivity.class, oPad.getIntent()).setup();
		AppRunner.idleUntil(() -> new File(oPack).exists());
	}

	private static ListView nav(PadMainActivity pPad) {
		return pPad.findViewById(R.id.listView1);
	}

	private static String title(PadMainActivity pPad) {
		return ((TextView) pPad.findViewById(R.id.txtBarTitle)).getText().toString();
	}

	/** AppRunner.launch on the tablet, keeping the controller, then News and its first item. */
	private static ActivityController<PadMainActivity> newsDetail() {
		AppRunner.tablet();
		AppRunner.server();
		AppRunner.language(1);
		Robolectric.buildActivity(LoadingActivity.class, new Intent()).setup();
		Intent[] oNext = new Intent[1];
		// The one-element array lets the lambda keep the intent LoadingActivity started; polling
		// stops once there is one.
		AppRunner.idleUntil(() -> (oNext[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		ActivityController<PadMainActivity> oCtl = Robolectric.buildActivity(PadMainActivity.class, oNext[0]).setup();
		// Row 3 opens News and item 0 of lstNews opens its first detail, which the callers then
		// recreate or pop.
		AppRunner.tap(nav(oCtl.get()), 3);
		AppRunner.tap(oCtl.get().findViewById(R.id.lstNews), 0);
		return oCtl;
	}
}
