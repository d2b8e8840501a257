/*
 * Holds one floor row, with its name in three languages and an integer sort order. getFloorName
 * picks the name for a language code.
 */
package com.garmenex.label.database.model;

/**
 * One exhibition floor (table Floor); exhibitors name it by ExhFloorID.
 */
public class clsFloor {
	private String mFloorID = "";
	private String mFloorNameTW = "";
	private String mFloorNameEN = "";
	private String mFloorNameCN = "";
	/**
	 * An integer order, unlike the string sort keys of clsExhibitor and clsIndustry. It is 0 until
	 * setSort is called.
	 */
	private int mSort;

	/**
	 * @param pLanguage 1 English, 2 simplified Chinese, else traditional Chinese
	 */
	public String getFloorName(int pLanguage) {
		// Codes other than 1 and 2 all give mFloorNameTW.
		switch (pLanguage) {
		case 1:
			return mFloorNameEN;
		case 2:
			return mFloorNameCN;
		default:
			return mFloorNameTW;
		}
	}

	public String getFloorID() {
		return mFloorID;
	}

	public void setFloorID(String pFloorID) {
		mFloorID = pFloorID;
	}

	public String getFloorNameTW() {
		return mFloorNameTW;
	}

	public void setFloorNameTW(String pFloorNameTW) {
		mFloorNameTW = pFloorNameTW;
	}

	public String getFloorNameEN() {
		return mFloorNameEN;
	}

	public void setFloorNameEN(String pFloorNameEN) {
		mFloorNameEN = pFloorNameEN;
	}

	public String getFloorNameCN() {
		return mFloorNameCN;
	}

	public void setFloorNameCN(String pFloorNameCN) {
		mFloorNameCN = pFloorNameCN;
	}

	public int getSort() {
		return mSort;
	}

	public void setSort(int pSort) {
		mSort = pSort;
	}
}
