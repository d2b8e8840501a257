/*
 * Stand-in for the analytics SDK's StatService (the SDK is not served, and the analytics service
 * is not rebuilt): takes every static call the app makes, sends nothing, and keeps the ids of
 * the events it was given so a check can read them.
 */
package com.baidu.mobstat;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Analytics calls: settings, page starts and ends, events.
 */
public class StatService {
	/** The ids of the events given to onEvent, in order. */
	public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

	public static void setAppChannel(Context context, String channel, boolean withManifest) {
	}

	public static void setOn(Context context, int exceptionLogFlag) {
	}

	public static void setLogSenderDelayed(int seconds) {
	}

	public static void setSendLogStrategy(Context context, SendStrategyEnum strategy, int interval,
			boolean onlyWifi) {
	}

	public static void setDebugOn(boolean on) {
	}

	public static void onPageStart(Context context, String pageName) {
	}

	public static void onPageEnd(Context context, String pageName) {
	}

	/**
	 * Keeps only the id in EVENTS, dropping label and acc. The SDK reports events to its service,
	 * and none of these calls sends anything.
	 */
	public static void onEvent(Context context, String eventId, String label, int acc) {
		EVENTS.add(eventId);
	}
}
