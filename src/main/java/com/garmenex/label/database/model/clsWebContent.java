/*
 * Holds one webContent row as WebContentDBHelper reads it. getContent picks the text by language
 * code, while mCFile and mIsDown track the zipped page.
 */
package com.garmenex.label.database.model;

/**
 * One row of webContent: a text in three languages, or a page zipped in CFile that is
 * unpacked once (IsDown).
 */
public class clsWebContent {
	/**
	 * Stays 0 until set; pages are looked up by this number.
	 */
	private int mPageId;
	private String mContentTW = "";
	private String mContentEN = "";
	private String mContentCN = "";
	private String mCFile = "";
	/**
	 * False until set. The helper sets it true only when the stored value is exactly 1.
	 */
	private boolean mIsDown;

	/**
	 * @param pLanguage 1 English, 2 simplified Chinese, else traditional Chinese
	 */
	public String getContent(int pLanguage) {
		// Codes other than 1 and 2 give mContentTW.
		switch (pLanguage) {
		case 1:
			return mContentEN;
		case 2:
			return mContentCN;
		default:
			return mContentTW;
		}
	}

	public int getPageId() {
		return mPageId;
	}

	public void setPageId(int pPageId) {
		mPageId = pPageId;
	}

	public String getContentTW() {
		return mContentTW;
	}

	public void setContentTW(String pContentTW) {
		mContentTW = pContentTW;
	}

	public String getContentEN() {
		return mContentEN;
	}

	public void setContentEN(String pContentEN) {
		mContentEN = pContentEN;
	}

	public String getContentCN() {
		return mContentCN;
	}

	public void setContentCN(String pContentCN) {
		mContentCN = pContentCN;
	}

	public String getCFile() {
		return mCFile;
	}

	public void setCFile(String pCFile) {
		mCFile = pCFile;
	}

	public boolean getIsDown() {
		return mIsDown;
	}

	public void setIsDown(boolean pIsDown) {
		mIsDown = pIsDown;
	}
}
