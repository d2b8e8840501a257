/*
 * Describes one main-menu tile that can be passed through a Parcel. getTitle picks the caption by
 * language code. writeToParcel and the Parcel constructor copy all twelve fields in one fixed
 * order.
 */
package com.garmenex.label.database.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of the main menu (table MainIcon). CType 1 opens the web page unpacked from CFile,
 * any other CType opens the module named by BaiDu_TJ.
 */
public class clsMainIcon implements Parcelable {
	private String mIconID = "";
	private String mTitleTW = "";
	private String mTitleEN = "";
	private String mTitleCN = "";
	private String mIcon = "";
	private String mCFile = "";
	/**
	 * Stays 0 until set, which counts as "any other CType", so an unset entry is treated as a
	 * module entry.
	 */
	private int mCType;
	private String mBaiDu_TJ = "";
	private String mGoogle_TJ = "";
	private int mSort;
	/**
	 * Kept as the raw string from the row; nothing here parses it.
	 */
	private String mUpdateDateTime = "";
	/**
	 * Defaults to false, so a new entry counts as not yet unpacked.
	 */
	private boolean mIsDown;

	public clsMainIcon() {
	}

	/**
	 * @param pLanguage 1 English, 2 simplified Chinese, else traditional Chinese
	 */
	public String getTitle(int pLanguage) {
		// Codes other than 1 and 2 fall back to mTitleTW.
		switch (pLanguage) {
		case 1:
			return mTitleEN;
		case 2:
			return mTitleCN;
		default:
			return mTitleTW;
		}
	}

	public String getIconID() {
		return mIconID;
	}

	public void setIconID(String pIconID) {
		mIconID = pIconID;
	}

	public String getTitleTW() {
		return mTitleTW;
	}

	public void setTitleTW(String pTitleTW) {
		mTitleTW = pTitleTW;
	}

	public String getTitleEN() {
		return mTitleEN;
	}

	public void setTitleEN(String pTitleEN) {
		mTitleEN = pTitleEN;
	}

	public String getTitleCN() {
		return mTitleCN;
	}

	public void setTitleCN(String pTitleCN) {
		mTitleCN = pTitleCN;
	}

	public String getIcon() {
		return mIcon;
	}

	public void setIcon(String pIcon) {
		mIcon = pIcon;
	}

	public String getCFile() {
		return mCFile;
	}

	public void setCFile(String pCFile) {
		mCFile = pCFile;
	}

	public int getCType() {
		return mCType;
	}

	public void setCType(int pCType) {
		mCType = pCType;
	}

	/**
	 * Returns the module name that entries with a CType other than 1 open.
	 */
	public String getBaiDu_TJ() {
		return mBaiDu_TJ;
	}

	public void setBaiDu_TJ(String pBaiDu_TJ) {
		mBaiDu_TJ = pBaiDu_TJ;
	}

	public String getGoogle_TJ() {
		return mGoogle_TJ;
	}

	public void setGoogle_TJ(String pGoogle_TJ) {
		mGoogle_TJ = pGoogle_TJ;
	}

	public int getSort() {
		return mSort;
	}

	public void setSort(int pSort) {
		mSort = pSort;
	}

	public String getUpdateDateTime() {
		return mUpdateDateTime;
	}

	public void setUpdateDateTime(String pUpdateDateTime) {
		mUpdateDateTime = pUpdateDateTime;
	}

	public boolean getIsDown() {
		return mIsDown;
	}

	public void setIsDown(boolean pIsDown) {
		mIsDown = pIsDown;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mIconID);
		dest.writeString(mTitleTW);
		dest.writeString(mTitleEN);
		dest.writeString(mTitleCN);
		dest.writeString(mIcon);
		dest.writeString(mCFile);
		dest.writeInt(mCType);
		dest.writeString(mBaiDu_TJ);
		dest.writeString(mGoogle_TJ);
		dest.writeInt(mSort);
		dest.writeString(mUpdateDateTime);
		// The boolean is written as 1 or 0 because the reader turns it back with == 1. Any other
		// int would read back as false.
		dest.writeInt(mIsDown ? 1 : 0);
	}

	/**
	 * Must read in the order writeToParcel wrote: nine strings and three ints, interleaved. For
	 * example, mCType is the seventh value, mSort the tenth and mIsDown the twelfth.
	 */
	private clsMainIcon(Parcel in) {
		mIconID = in.readString();
		mTitleTW = in.readString();
		mTitleEN = in.readString();
		mTitleCN = in.readString();
		mIcon = in.readString();
		mCFile = in.readString();
		mCType = in.readInt();
		mBaiDu_TJ = in.readString();
		mGoogle_TJ = in.readString();
		mSort = in.readInt();
		mUpdateDateTime = in.readString();
		mIsDown = in.readInt() == 1;
	}

	/**
	 * The framework entry point for unparcelling, found by the field name CREATOR.
	 */
	public static final Parcelable.Creator<clsMainIcon> CREATOR = new Parcelable.Creator<clsMainIcon>() {
		@Override
		public clsMainIcon createFromParcel(Parcel in) {
			return new clsMainIcon(in);
		}

		@Override
		public clsMainIcon[] newArray(int size) {
			return new clsMainIcon[size];
		}
	};
}
