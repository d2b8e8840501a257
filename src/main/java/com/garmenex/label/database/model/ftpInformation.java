/*
 * Gson target for the information file. The fields are public and named after the JSON keys, and
 * only advertisement and regiterLink have getters.
 */
package com.garmenex.label.database.model;

/**
 * The information file (Gson): ad version, the exhibitor menu lists, whether pre-registration is
 * closed ("1") and the on-site registration link (host/path without scheme).
 */
public class ftpInformation {
	public adAdvertisementM advertisement;
	public ftpContentList contentList;
	public String preRegClose;
	public String regiterLink;

	public adAdvertisementM getAdvertisement() {
		return advertisement;
	}

	public String getRegiterLink() {
		return regiterLink;
	}
}
