/*
 * These tests cover push registration and usage logging against the test server. After launch,
 * GCMTools's stored id becomes non-empty and the server has it among its tokens, while an empty id
 * is refused. Tracking posts the server kept are parsed as LogJson. post() waits for one with the
 * wanted ActionID among the posts after the count taken when the test began, so older posts never
 * match. StatService.EVENTS is cleared so the event check sees only this test.
 */
package com.garmenex.label;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.baidu.mobstat.StatService;
import com.garmenex.label.activity.LoadingActivity;
import com.garmenex.label.database.model.LogJson;
import com.garmenex.label.util.SystemMethod;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push registration and usage tracking. */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

	@Test
	public void loadingRegistersPushIdThatBackendKeeps() {
		AppRunner.launch(1);
		GCMTools oTools = new GCMTools(RuntimeEnvironment.getApplication());
		AppRunner.idleUntil(() -> !oTools.getRegistrationId().isEmpty());
		assertTrue(AppRunner.server().getPushTokens().contains(oTools.getRegistrationId()));
	}

	@Test
	public void emptyPushIdIsRefused() {
		// The server is started first so the refusal comes from the empty id, not from a missing
		// backend.
		AppRunner.server();
		assertFalse(new GCMTools(RuntimeEnvironment.getApplication()).sendRegistrationIdToBackend(""));
	}

	@Test
	public void notificationOpenAndIconTapPostLogs() {
		int oFrom = AppRunner.server().getTrackingPosts().size();
		StatService.EVENTS.clear();
		AppRunner.language(0);
		SystemMethod.setSharedPreferences(RuntimeEnvironment.getApplication(), "PreregID", "100001");
		// These extras make LoadingActivity start as if opened from a notification; the content
		// ends up in the log's Location.
		Intent oOpen = new Intent().putExtra("open", "open").putExtra("notifiContent", "明天開幕");
		Activity oMain = AppRunner.next(Robolectric.buildActivity(LoadingActivity.class, oOpen).setup().get());
		LogJson oLog = post(411, oFrom);
		assertEquals("LocalMsg", oLog.Type);
		assertEquals("明天開幕", oLog.Location);
		// Grid item 3 opens News, which posts a page log with the fields below.
		AppRunner.tap(oMain.findViewById(R.id.gridNavMenu), 3);
		oLog = post(116, oFrom);
		assertEquals("News", oLog.TrackingName);
		assertEquals("Page", oLog.Type);
		assertEquals(1, oLog.ActionGroup);
		assertEquals(0, oLog.LangID);
		assertEquals("Garmenex 標籤展", oLog.AppName);
		// Both visitor and prereg ids carry the PreregID stored above.
		assertEquals("100001", oLog.VisitorID);
		assertEquals("100001", oLog.PreregID);
		assertEquals("Android", oLog.Platform);
		assertEquals(Calendar.getInstance().get(Calendar.YEAR), oLog.Year);
		assertTrue(oLog.CreateDate.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertTrue(StatService.EVENTS.contains("News"));
	}

	/** The LogJson of that action posted after the first pFrom posts, waiting for it. */
	private static LogJson post(int pAction, int pFrom) {
		LogJson[] oLog = new LogJson[1];
		AppRunner.idleUntil(() -> {
			List<String> oPosts = AppRunner.server().getTrackingPosts();
			// Only posts after pFrom are read; if several match, the last one wins.
			for (String oPost : oPosts.subList(pFrom, oPosts.size())) {
				LogJson oLogged = new Gson().fromJson(oPost, LogJson.class);
				if (oLogged.ActionID == pAction)
					oLog[0] = oLogged;
			}
			return oLog[0] != null;
		});
		return oLog[0];
	}
}
