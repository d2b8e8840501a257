/*
 * Holds the local notification schedule parsed from JSON. Entry i is spread across the five
 * arrays, so they must all be read with the same index and be at least as long as
 * localNotification_time.
 */
package com.garmenex.label.database.model;

/**
 * The notification file (Gson): parallel arrays, one index per local notification. Times are
 * "yyyy-MM-dd HH:mm:ss"; texts come in English, simplified and traditional Chinese.
 */
public class LocalMessage {
	/**
	 * Gson maps JSON keys to fields by name, so these field names must match the keys of the file.
	 */
	public String[] localNotification_time;
	public String[] localNotification_module;
	public String[] localNotification_text_en;
	public String[] localNotification_text_sc;
	public String[] localNotification_text_tc;

	public String[] getLocalNotification_time() {
		return localNotification_time;
	}

	public String[] getLocalNotification_module() {
		return localNotification_module;
	}

	public String[] getLocalNotification_text_en() {
		return localNotification_text_en;
	}

	public String[] getLocalNotification_text_sc() {
		return localNotification_text_sc;
	}

	public String[] getLocalNotification_text_tc() {
		return localNotification_text_tc;
	}
}
