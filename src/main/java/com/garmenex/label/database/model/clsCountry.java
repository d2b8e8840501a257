/*
 * Adapts a country row to the category list. The country ID serves as the category ID, and the
 * name in the chosen language is both shown and used as the sort key.
 */
package com.garmenex.label.database.model;

/**
 * One country, listed as a category. Its sort key in a language is its name in that language.
 */
public class clsCountry implements ICategory {
	/**
	 * All names start as "", so the getters return null only if a setter was given null.
	 */
	private String mCountryID = "";
	private String mCountryNameTW = "";
	private String mCountryNameEN = "";
	private String mCountryNameCN = "";

	@Override
	public String getCategoryID() {
		return mCountryID;
	}

	/**
	 * @param pLanguage 1 English, 2 simplified Chinese, else traditional Chinese
	 */
	@Override
	public String getCategoryName(int pLanguage) {
		switch (pLanguage) {
		case 1:
			return mCountryNameEN;
		case 2:
			return mCountryNameCN;
		default:
			return mCountryNameTW;
		}
	}

	@Override
	public String getSort(int pLanguage) {
		// Sorting uses the displayed name, so countries are ordered by their name as written in
		// that language; for example, English names order alphabetically.
		return getCategoryName(pLanguage);
	}

	public String getCountryID() {
		return mCountryID;
	}

	public void setCountryID(String pCountryID) {
		mCountryID = pCountryID;
	}

	public String getCountryNameTW() {
		return mCountryNameTW;
	}

	public void setCountryNameTW(String pCountryNameTW) {
		mCountryNameTW = pCountryNameTW;
	}

	public String getCountryNameEN() {
		return mCountryNameEN;
	}

	public void setCountryNameEN(String pCountryNameEN) {
		mCountryNameEN = pCountryNameEN;
	}

	public String getCountryNameCN() {
		return mCountryNameCN;
	}

	public void setCountryNameCN(String pCountryNameCN) {
		mCountryNameCN = pCountryNameCN;
	}
}
