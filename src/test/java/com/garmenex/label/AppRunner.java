/*
 * Helpers that drive the app under Robolectric. launch starts the server, stores the language and
 * builds LoadingActivity through its lifecycle, then hands over to next. next waits until the app
 * has started another activity and builds it from the captured Intent. tap and idle run queued
 * main-looper work after a user action. idleUntil repeats that until a condition holds or thirty
 * seconds pass.
 */
package com.garmenex.label;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import com.garmenex.label.activity.LoadingActivity;
import com.garmenex.label.server.StandInServer;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: runs the app the way its users do, from LoadingActivity, against the stand-in
 * server, and builds each activity the app starts as the system would.
 */
public final class AppRunner {

	private AppRunner() {
	}

	public static StandInServer server() {
		return StandInServer.start();
	}

	/** The tablet: R.bool.isTablet is true from sw600dp on. */
	public static void tablet() {
		// Callers run this before launch, as ExhibitorTest.pad does, so the screens are built with
		// these qualifiers.
		RuntimeEnvironment.setQualifiers("sw600dp-w1024dp-h768dp");
	}

	/** Stores the language where LoadingActivity reads it, as its language buttons do. */
	public static void language(int pLanguage) {
		RuntimeEnvironment.getApplication().getSharedPreferences(" APP_LANGUAGE_TYPE", Context.MODE_PRIVATE).edit()
				.putInt("CUR_LANGUAGE", pLanguage).commit();
	}

	/** Starts LoadingActivity with the language chosen and returns the main screen it opens. */
	public static Activity launch(int pLanguage) {
		server();
		language(pLanguage);
		Activity oLoading = Robolectric.buildActivity(LoadingActivity.class, new Intent()).setup().get();
		return next(oLoading);
	}

	/** Builds the activity that the app started last, waiting for it. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity pFrom) {
		final Intent[] oNext = new Intent[1];
		// The lambda keeps the intent as a side effect because getNextStartedActivity removes it
		// from the queue; a second call would return the one after it or null.
		idleUntil(() -> (oNext[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		try {
			// Needs an explicit component in the intent. The class is loaded by that name and
			// built with the same intent, so the extras reach the new activity.
			Class<T> oClass = (Class<T>) Class.forName(oNext[0].getComponent().getClassName());
			return Robolectric.buildActivity(oClass, oNext[0]).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Taps row pPosition of a list or grid. */
	public static void tap(AdapterView<?> pList, int pPosition) {
		assertNotNull(pList.getAdapter());
		// Builds a fresh row view through the adapter, because performItemClick passes a view and
		// an item ID to the listener, just as a real tap does.
		View oRow = pList.getAdapter().getView(pPosition, null, pList);
		pList.performItemClick(oRow, pPosition, pList.getAdapter().getItemId(pPosition));
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until pCondition holds (background work and loopj answer meanwhile). */
	public static void idleUntil(BooleanSupplier pCondition) {
		// Deadline of 30000 ms of wall-clock time. Each round idles the looper, checks the
		// condition, then sleeps 20 ms so background threads can progress.
		long oEnd = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < oEnd) {
			idle();
			if (pCondition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Restores the interrupt flag and keeps polling until the deadline.
				Thread.currentThread().interrupt();
			}
		}
		fail("timed out waiting");
	}
}
