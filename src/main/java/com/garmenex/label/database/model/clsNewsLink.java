/*
 * Links one photo file to a news item. Several rows can share one mNewsID, and mLinkID tells them
 * apart.
 */
package com.garmenex.label.database.model;

/**
 * One photo of a news item (table NewsLink). Photo is a file name.
 */
public class clsNewsLink {
	private String mLinkID = "";
	/**
	 * Holds the same value as mNewsID in clsNews.
	 */
	private String mNewsID = "";
	private String mPhoto = "";

	public String getLinkID() {
		return mLinkID;
	}

	public void setLinkID(String pLinkID) {
		mLinkID = pLinkID;
	}

	public String getNewsID() {
		return mNewsID;
	}

	public void setNewsID(String pNewsID) {
		mNewsID = pNewsID;
	}

	public String getPhoto() {
		return mPhoto;
	}

	public void setPhoto(String pPhoto) {
		mPhoto = pPhoto;
	}
}
