/*
 * Stand-in for the analytics SDK's StatService (the SDK is not served, and the analytics service
 * is not rebuilt): takes every static call the app makes, sends nothing, and keeps the events
 * and the settings it was given so a check can read them.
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
	/** The page names given to onPageStart, in order. */
	public static final List<String> PAGES = Collections.synchronizedList(new ArrayList<String>());

	public static String appChannel = "";
	public static boolean debugOn = false;
	public static SendStrategyEnum sendStrategy = null;

	public static void setAppChannel(Context context, String channel, boolean withManifest) {
		appChannel = channel;
	}

	public static void setOn(Context context, int exceptionLogFlag) {
	}

	public static void setLogSenderDelayed(int seconds) {
	}

	public static void setSendLogStrategy(Context context, SendStrategyEnum strategy, int interval,
			boolean onlyWifi) {
		sendStrategy = strategy;
	}

	public static void setDebugOn(boolean on) {
		debugOn = on;
	}

	public static void onPageStart(Context context, String pageName) {
		PAGES.add(pageName);
	}

	public static void onPageEnd(Context context, String pageName) {
	}

	public static void onEvent(Context context, String eventId, String label, int acc) {
		EVENTS.add(eventId);
	}
}
