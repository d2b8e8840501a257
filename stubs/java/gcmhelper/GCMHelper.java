/*
 * Stand-in for the Google Play push (GCM) helper, base of the app's GCMTools (the helper and
 * Google Play services are not served): makes up a registration id instead of asking Google,
 * hands it to sendRegistrationIdToBackend on a background thread, and keeps it in the
 * SharedPreferences "GCMHelper" once the backend took it.
 */
package gcmhelper;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Push registration: the id, whether the backend took it, and the calls that send it.
 */
public abstract class GCMHelper {
	private static final String PREFS = "GCMHelper";
	private static final String KEY_REG_ID = "registration_id";
	private static final String KEY_SAVED_TO_BACK = "is_save_to_back";

	protected Context mContext;

	public GCMHelper(Context context) {
		mContext = context;
	}

	/** Sends the id to the app's backend; true when the backend took it. */
	public abstract boolean sendRegistrationIdToBackend(String regId);

	public abstract String getSenderID();

	/** Play services are taken as present. */
	public boolean checkPlayServices() {
		// Fixed true, whether or not Google Play services are installed.
		return true;
	}

	/** The stored registration id; "" when none. */
	public String getRegistrationId() {
		return getPrefs().getString(KEY_REG_ID, "");
	}

	/** Makes up an id on a background thread and sends it; stores it when the backend took it. */
	public void registerInBackground() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A random UUID, new on each call and never obtained from GCM, is what
				// sendRegistrationIdToBackend receives; getSenderID is not used.
				String oRegId = UUID.randomUUID().toString();
				if (sendRegistrationIdToBackend(oRegId))
					getPrefs().edit().putString(KEY_REG_ID, oRegId).putBoolean(KEY_SAVED_TO_BACK, true).commit();
			}
		}, "GCMHelper-register").start();
	}

	/** Sends the id again, on a background thread, when the stored flag says it was not taken yet. */
	public void CheckIsSaveToBack(final String regId) {
		if (getPrefs().getBoolean(KEY_SAVED_TO_BACK, false))
			return;
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (sendRegistrationIdToBackend(regId))
					getPrefs().edit().putString(KEY_REG_ID, regId).putBoolean(KEY_SAVED_TO_BACK, true).commit();
			}
		}, "GCMHelper-resend").start();
	}

	private SharedPreferences getPrefs() {
		return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
