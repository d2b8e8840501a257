/*
 * Adapts an industry row to the category list, which calls getCategoryID, getCategoryName and
 * getSort through ICategory. Unlike clsCountry, the sort key is its own stored value per language.
 * The list order therefore need not follow the displayed names.
 */
package com.garmenex.label.database.model;

/**
 * One industry (table Industry), listed as a category. Its sort key per language is SortTW/EN/CN.
 */
public class clsIndustry implements ICategory {
	private String mIndustryID = "";
	private String mIndustryNameTW = "";
	private String mIndustryNameEN = "";
	private String mIndustryNameCN = "";
	/**
	 * Per-language sort keys, loaded separately from the names. An empty key sorts before any
	 * non-empty one in the comparison CategoryListFragment uses.
	 */
	private String mSortTW = "";
	private String mSortEN = "";
	private String mSortCN = "";

	@Override
	public String getCategoryID() {
		return mIndustryID;
	}

	/**
	 * @param pLanguage 1 English, 2 simplified Chinese, else traditional Chinese
	 */
	@Override
	public String getCategoryName(int pLanguage) {
		switch (pLanguage) {
		case 1:
			return mIndustryNameEN;
		case 2:
			return mIndustryNameCN;
		default:
			return mIndustryNameTW;
		}
	}

	@Override
	public String getSort(int pLanguage) {
		// Uses the same language codes as getCategoryName, so the name and the sort key always
		// come from one language. For example, language 2 pairs mIndustryNameCN with mSortCN.
		switch (pLanguage) {
		case 1:
			return mSortEN;
		case 2:
			return mSortCN;
		default:
			return mSortTW;
		}
	}

	public String getIndustryID() {
		return mIndustryID;
	}

	public void setIndustryID(String pIndustryID) {
		mIndustryID = pIndustryID;
	}

	public String getIndustryNameTW() {
		return mIndustryNameTW;
	}

	public void setIndustryNameTW(String pIndustryNameTW) {
		mIndustryNameTW = pIndustryNameTW;
	}

	public String getIndustryNameEN() {
		return mIndustryNameEN;
	}

	public void setIndustryNameEN(String pIndustryNameEN) {
		mIndustryNameEN = pIndustryNameEN;
	}

	public String getIndustryNameCN() {
		return mIndustryNameCN;
	}

	public void setIndustryNameCN(String pIndustryNameCN) {
		mIndustryNameCN = pIndustryNameCN;
	}

	public String getSortTW() {
		return mSortTW;
	}

	public void setSortTW(String pSortTW) {
		mSortTW = pSortTW;
	}

	public String getSortEN() {
		return mSortEN;
	}

	public void setSortEN(String pSortEN) {
		mSortEN = pSortEN;
	}

	public String getSortCN() {
		return mSortCN;
	}

	public void setSortCN(String pSortCN) {
		mSortCN = pSortCN;
	}
}
