/*
 * Supplies the GCM helper base class with a fixed sender ID. When a registration ID is issued, it
 * passes the ID to MasterWSHelper.RegAndroidDTToDataBase and returns that call's boolean as the
 * success flag.
 */
package com.garmenex.label;

import android.content.Context;

import com.garmenex.label.webservice.MasterWSHelper;

import gcmhelper.GCMHelper;

public class GCMTools extends GCMHelper {
	private final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	public GCMTools(Context mContext) {
		super(mContext);
	}

	@Override
	public boolean sendRegistrationIdToBackend(final String regId) {
		MasterWSHelper oMasterWSHelper = new MasterWSHelper(mContext);
		return oMasterWSHelper.RegAndroidDTToDataBase(regId);
	}

	@Override
	public String getSenderID() {
		return this.SENDER_ID;
	}
}
