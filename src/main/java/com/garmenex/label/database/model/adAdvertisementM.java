/*
 * Holds the settings of one advertisement slot, with image lists per platform and lists of action
 * IDs, and splits its time field into a start part and an end part.
 */
package com.garmenex.label.database.model;

public class adAdvertisementM {
	public String version;
	public String format;
	public String[] iOS_pad;
	public String[] iOS_phone;
	public String[] android_phone;
	public String[] android_tablet;
	public String filepath;
	public String time;
	public String cmsID;
	public String isChange;
	public String function;
	public String[] action_newsID;
	public String[] action_companyID;
	public String[] action_seminariD;
	public String[] action_eventID;
	public String getVersion() {
		return version;
	}

	public String getStart() {
		// For a time of "a-b", getStart returns "a" and getEnd returns "b". A null time gives ""
		// from both, and a value without '-' gives "" from getEnd.
		if (time != null && time.split("-").length > 0) {
			return time.split("-")[0];
		} else {
			return "";
		}
	}

	public String getEnd() {
		if (time != null && time.split("-").length > 1) {
			return time.split("-")[1];
		} else {
			return "";
		}

	}
}
