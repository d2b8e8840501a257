/*
 * Tests local notifications. The loading schedules an AlarmManager alarm per future entry of the
 * notification file. An alarm's PendingIntent posts a notification whose content intent reopens
 * the app at the named module and logs a tracking post with ActionID 411. Offline starts
 * reschedule from the cached file. The tablet test enters through LoadingActivity with an
 * alarmModule extra and checks which fragment PadMainActivity shows. Offline cases stop the server
 * and restart it in finally, so later code finds it running.
 */
package com.garmenex.label;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.garmenex.label.activity.*;
import com.garmenex.label.fragment.ScheduleFragment;
import com.garmenex.label.fragment.WebContentFragment;
import com.garmenex.label.util.SystemMethod;

import java.text.SimpleDateFormat;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import sanvio.libs.util.FileUtils;

/** Local notifications. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

	/**
	 * Copies the scheduled alarms and sorts them, which orders them by trigger time, so index 0 is
	 * the earliest.
	 */
	private static List<ScheduledAlarm> alarms() {
		List<ScheduledAlarm> oList = new ArrayList<>(shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms());
		Collections.sort(oList);
		return oList;
	}

	/**
	 * Local time pDays from today at the given hour and minute, with seconds and milliseconds
	 * zeroed. For example, at(2, 9, 30) is the day after tomorrow at 09:30:00.000.
	 */
	private static long at(int pDays, int pHour, int pMin) {
		Calendar oDay = Calendar.getInstance();
		oDay.add(Calendar.DATE, pDays);
		oDay.set(Calendar.HOUR_OF_DAY, pHour);
		oDay.set(Calendar.MINUTE, pMin);
		oDay.set(Calendar.SECOND, 0);
		oDay.set(Calendar.MILLISECOND, 0);
		return oDay.getTimeInMillis();
	}

	@Test
	public void alarmPostsNotificationThatOpensItsModuleAndLogs411() throws Exception {
		AppRunner.launch(1);
		// Scheduling goes on after launch, so the test waits for both alarms.
		AppRunner.idleUntil(() -> alarms().size() > 1);
		List<ScheduledAlarm> oAlarms = alarms();
		assertEquals(2, oAlarms.size());
		assertEquals(at(2, 9, 30), oAlarms.get(0).getTriggerAtMs());
		assertEquals(at(3, 10, 0), oAlarms.get(1).getTriggerAtMs());
		// Fires the first alarm by hand; the nid extra of its intent is the ID of the notification
		// it posts.
		oAlarms.get(0).operation.send();
		AppRunner.idle();
		int oNid = shadowOf(oAlarms.get(0).operation).getSavedIntent().getIntExtra("nid", 0);
		Notification oNote = shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(oNid);
		Intent oOpen = shadowOf(oNote.contentIntent).getSavedIntent();
		// The content intent enters through LoadingActivity, which passes alarmModule on to
		// MainActivity, which then opens NewsActivity.
		MainActivity oMain = AppRunner.next(Robolectric.buildActivity(LoadingActivity.class, oOpen).setup().get());
		assertEquals("News", oMain.getIntent().getStringExtra("alarmModule"));
		assertTrue(AppRunner.next(oMain) instanceof NewsActivity);
		// The tracking post carries action 411 and the notification text; it is sent in the
		// background, hence the wait.
		AppRunner.idleUntil(() -> AppRunner.server().getTrackingPosts().stream()
				.anyMatch(p -> p.contains("\"ActionID\":411") && p.contains("Read the latest show news.")));
	}

	@Test
	public void tabletStartsAtTheNotificationsModule() {
		AppRunner.tablet();
		AppRunner.server();
		AppRunner.language(1);
		// AgendaNew must lead to the schedule fragment and not to the web content one.
		Intent oOpen = new Intent().putExtra("alarmModule", "AgendaNew").putExtra("open", "open");
		PadMainActivity oPad = AppRunner.next(Robolectric.buildActivity(LoadingActivity.class, oOpen).setup().get());
		assertNotNull(oPad.getSupportFragmentManager().findFragmentByTag(ScheduleFragment.TAG));
		assertNull(oPad.getSupportFragmentManager().findFragmentByTag(WebContentFragment.TAG));
	}

	@Test
	public void offlineLaunchReschedulesFromCachedFileSkippingPastEntries() throws Exception {
		Activity oMain = AppRunner.launch(1);
		AppRunner.idleUntil(() -> alarms().size() > 1);
		// Replaces the cached file with one past entry and one future entry for the News module.
		FileUtils.writeFileToSD("{\"localNotification_time\":[\"2001-01-01 09:00:00\",\"2099-01-01 12:30:00\"],"
				+ "\"localNotification_module\":[\"News\",\"News\"],\"localNotification_text_en\":[\"a\",\"b\"]}",
				FileUtils.getFileRootDir(oMain) + "Notification/local.txt");
		AppRunner.server().stop();
		try {
			AppRunner.next(Robolectric.buildActivity(LoadingActivity.class, new Intent()).setup().get());
			// Only the future entry is scheduled: it gets nid 10001 and fires at that entry's
			// minute.
			AppRunner.idleUntil(() -> alarms().size() == 1);
			assertEquals(10001, shadowOf(alarms().get(0).operation).getSavedIntent().getIntExtra("nid", 0));
			assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2099-01-01 12:30").getTime(), alarms().get(0).getTriggerAtMs());
		} finally {
			AppRunner.server();
		}
	}

	@Test
	public void firstLaunchOfflineWithoutNotificationFileSchedulesNothing() {
		AppRunner.language(1);
		Context oApp = RuntimeEnvironment.getApplication();
		// alarmNid is set beforehand so its clearing can be seen. With no server and no cached
		// file, loading empties it and schedules nothing.
		SystemMethod.setSharedPreferences(oApp, "alarmNid", "10000");
		AppRunner.server().stop();
		try {
			AppRunner.next(Robolectric.buildActivity(LoadingActivity.class, new Intent()).setup().get());
			AppRunner.idleUntil(() -> SystemMethod.getSharedPreferences(oApp, "alarmNid").isEmpty());
			assertTrue(alarms().isEmpty());
		} finally {
			AppRunner.server();
		}
	}
}
