/*
 * Holds one node of the map tree. Nodes link upward from mParentID to a parent's mMapFloorID.
 * mType says whether the names are display names or image file names.
 */
package com.garmenex.label.database.model;

/**
 * One node of the hall map tree (table MapFloor). Type 0 hall or group, 1 floor, 2 floor image
 * (the names are then image file names). ParentID is "" at the top.
 */
public class clsMapFloor {
	private String mMapFloorID = "";
	/**
	 * The default "" marks a top node, so a node whose parent was never set sits at the top.
	 */
	private String mParentID = "";
	/**
	 * Stays 0 until set, which is the hall-or-group type.
	 */
	private int mType;
	private String mNameTW = "";
	private String mNameEN = "";
	private String mNameCN = "";
	private int mSort;

	/**
	 * @param pLanguage 1 English, 2 simplified Chinese, else traditional Chinese
	 */
	public String getName(int pLanguage) {
		// For type 2 nodes this returns the image file for the language; for example, language 1
		// gives mNameEN as the file name.
		switch (pLanguage) {
		case 1:
			return mNameEN;
		case 2:
			return mNameCN;
		default:
			return mNameTW;
		}
	}

	public String getMapFloorID() {
		return mMapFloorID;
	}

	public void setMapFloorID(String pMapFloorID) {
		mMapFloorID = pMapFloorID;
	}

	public String getParentID() {
		return mParentID;
	}

	public void setParentID(String pParentID) {
		mParentID = pParentID;
	}

	public int getType() {
		return mType;
	}

	public void setType(int pType) {
		mType = pType;
	}

	public String getNameTW() {
		return mNameTW;
	}

	public void setNameTW(String pNameTW) {
		mNameTW = pNameTW;
	}

	public String getNameEN() {
		return mNameEN;
	}

	public void setNameEN(String pNameEN) {
		mNameEN = pNameEN;
	}

	public String getNameCN() {
		return mNameCN;
	}

	public void setNameCN(String pNameCN) {
		mNameCN = pNameCN;
	}

	public int getSort() {
		return mSort;
	}

	public void setSort(int pSort) {
		mSort = pSort;
	}
}
