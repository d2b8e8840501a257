/*
 * Stand-in for the push SDK's JPushInterface (the SDK is not served, and the push service is not
 * rebuilt): the key the app stores its push id under, and the activity life-cycle calls, which
 * it takes and ignores.
 */
package cn.jpush.android.api;

import android.content.Context;

/**
 * Push SDK entry points the app calls.
 */
public class JPushInterface {
	/** Key of the push registration id. */
	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";

	/**
	 * Empty here, whereas the SDK's call feeds its usage statistics.
	 */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
