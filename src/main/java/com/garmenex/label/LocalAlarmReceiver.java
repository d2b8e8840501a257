/*
 * Handles the scheduled broadcast by taking a ready-built Notification out of the intent and
 * posting it; nothing is built here.
 */
package com.garmenex.label;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Posts the local notification that LoadingActivity.postLocalNotification scheduled:
 * the Notification extra "n" under the id extra "nid".
 */
public class LocalAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Notification oNotification = intent.getParcelableExtra("n");
		// Without the Notification extra there is nothing to post, so the broadcast is dropped.
		if (oNotification == null)
			return;
		int nid = intent.getIntExtra("nid", 0);
		NotificationManager oManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// A missing nid gives 0, and posting under an id that is still showing replaces that
		// notification.
		oManager.notify(nid, oNotification);
	}
}
