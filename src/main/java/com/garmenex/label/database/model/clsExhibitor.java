/*
 * Carries one exhibitor between screens. Language getters pick the TW, EN or CN field by language
 * code, and the Parcelable members copy every field through a Parcel so an instance can travel in
 * a Bundle or Intent. writeToParcel and the Parcel constructor must list the fields in the same
 * order and with the same types, because a Parcel holds no field names.
 */
package com.garmenex.label.database.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One exhibitor (table Exhibitor) with the user's own favourite flag and note. Sort keys are
 * upper-case strings whose first character is the letter section, or "#" / "@".
 */
public class clsExhibitor implements Parcelable {
	/**
	 * String fields start as "", so a freshly built exhibitor shows blanks rather than null. A
	 * Parcel read can still set them to null if null was written.
	 */
	private String mCompanyID = "";
	private String mCompanyNameTW = "";
	private String mCompanyNameEN = "";
	private String mCompanyNameCN = "";
	/**
	 * The sort keys are kept apart from the names, so the order of a list can differ from the text
	 * it displays.
	 */
	private String mSortTW = "";
	private String mSortEN = "";
	private String mSortCN = "";
	private String mBoothNo = "";
	private String mExhFloorID = "";
	private String mCountryID = "";
	private String mCountryTW = "";
	private String mCountryEN = "";
	private String mCountryCN = "";
	private String mAddressTW = "";
	private String mAddressEN = "";
	private String mAddressCN = "";
	private String mTel = "";
	private String mEmail = "";
	private String mWebsite = "";
	private String mProfileTW = "";
	private String mProfileEN = "";
	private String mProfileCN = "";
	/**
	 * Kept as the int from the row and parcelled with writeInt, unlike the boolean mIsDown of
	 * clsMainIcon.
	 */
	private int mIsFavourite;
	private String mNote = "";

	/**
	 * Empty constructor for building from a row through the setters. The private Parcel
	 * constructor is the only other way to create an instance.
	 */
	public clsExhibitor() {
	}

	/**
	 * @param pLanguage 1 English, 2 simplified Chinese, else traditional Chinese
	 */
	public String getCompanyName(int pLanguage) {
		// Any code other than 1 or 2, including 0 or a negative, falls back to traditional
		// Chinese. For example, getCompanyName(3) returns mCompanyNameTW.
		switch (pLanguage) {
		case 1:
			return mCompanyNameEN;
		case 2:
			return mCompanyNameCN;
		default:
			return mCompanyNameTW;
		}
	}

	/**
	 * @param pLanguage 1 English, 2 simplified Chinese, else traditional Chinese
	 */
	public String getCountry(int pLanguage) {
		// Follows the same language rule. It picks the country name stored on the exhibitor
		// itself; it does not look the name up through mCountryID.
		switch (pLanguage) {
		case 1:
			return mCountryEN;
		case 2:
			return mCountryCN;
		default:
			return mCountryTW;
		}
	}

	/**
	 * @param pLanguage 1 English, 2 simplified Chinese, else traditional Chinese
	 */
	public String getAddress(int pLanguage) {
		switch (pLanguage) {
		case 1:
			return mAddressEN;
		case 2:
			return mAddressCN;
		default:
			return mAddressTW;
		}
	}

	/**
	 * @param pLanguage 1 English, 2 simplified Chinese, else traditional Chinese
	 */
	public String getProfile(int pLanguage) {
		switch (pLanguage) {
		case 1:
			return mProfileEN;
		case 2:
			return mProfileCN;
		default:
			return mProfileTW;
		}
	}

	public String getCompanyID() {
		return mCompanyID;
	}

	public void setCompanyID(String pCompanyID) {
		mCompanyID = pCompanyID;
	}

	public String getCompanyNameTW() {
		return mCompanyNameTW;
	}

	public void setCompanyNameTW(String pCompanyNameTW) {
		mCompanyNameTW = pCompanyNameTW;
	}

	public String getCompanyNameEN() {
		return mCompanyNameEN;
	}

	public void setCompanyNameEN(String pCompanyNameEN) {
		mCompanyNameEN = pCompanyNameEN;
	}

	public String getCompanyNameCN() {
		return mCompanyNameCN;
	}

	public void setCompanyNameCN(String pCompanyNameCN) {
		mCompanyNameCN = pCompanyNameCN;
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

	public String getBoothNo() {
		return mBoothNo;
	}

	public void setBoothNo(String pBoothNo) {
		mBoothNo = pBoothNo;
	}

	public String getExhFloorID() {
		return mExhFloorID;
	}

	public void setExhFloorID(String pExhFloorID) {
		mExhFloorID = pExhFloorID;
	}

	public String getCountryID() {
		return mCountryID;
	}

	public void setCountryID(String pCountryID) {
		mCountryID = pCountryID;
	}

	public String getCountryTW() {
		return mCountryTW;
	}

	public void setCountryTW(String pCountryTW) {
		mCountryTW = pCountryTW;
	}

	public String getCountryEN() {
		return mCountryEN;
	}

	public void setCountryEN(String pCountryEN) {
		mCountryEN = pCountryEN;
	}

	public String getCountryCN() {
		return mCountryCN;
	}

	public void setCountryCN(String pCountryCN) {
		mCountryCN = pCountryCN;
	}

	public String getAddressTW() {
		return mAddressTW;
	}

	public void setAddressTW(String pAddressTW) {
		mAddressTW = pAddressTW;
	}

	public String getAddressEN() {
		return mAddressEN;
	}

	public void setAddressEN(String pAddressEN) {
		mAddressEN = pAddressEN;
	}

	public String getAddressCN() {
		return mAddressCN;
	}

	public void setAddressCN(String pAddressCN) {
		mAddressCN = pAddressCN;
	}

	public String getTel() {
		return mTel;
	}

	public void setTel(String pTel) {
		mTel = pTel;
	}

	public String getEmail() {
		return mEmail;
	}

	public void setEmail(String pEmail) {
		mEmail = pEmail;
	}

	public String getWebsite() {
		return mWebsite;
	}

	public void setWebsite(String pWebsite) {
		mWebsite = pWebsite;
	}

	public String getProfileTW() {
		return mProfileTW;
	}

	public void setProfileTW(String pProfileTW) {
		mProfileTW = pProfileTW;
	}

	public String getProfileEN() {
		return mProfileEN;
	}

	public void setProfileEN(String pProfileEN) {
		mProfileEN = pProfileEN;
	}

	public String getProfileCN() {
		return mProfileCN;
	}

	public void setProfileCN(String pProfileCN) {
		mProfileCN = pProfileCN;
	}

	public int getIsFavourite() {
		return mIsFavourite;
	}

	public void setIsFavourite(int pIsFavourite) {
		mIsFavourite = pIsFavourite;
	}

	public String getNote() {
		return mNote;
	}

	public void setNote(String pNote) {
		mNote = pNote;
	}

	/**
	 * No file descriptors are written, so no content flags are reported.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mCompanyID);
		dest.writeString(mCompanyNameTW);
		dest.writeString(mCompanyNameEN);
		dest.writeString(mCompanyNameCN);
		dest.writeString(mSortTW);
		dest.writeString(mSortEN);
		dest.writeString(mSortCN);
		dest.writeString(mBoothNo);
		dest.writeString(mExhFloorID);
		dest.writeString(mCountryID);
		dest.writeString(mCountryTW);
		dest.writeString(mCountryEN);
		dest.writeString(mCountryCN);
		dest.writeString(mAddressTW);
		dest.writeString(mAddressEN);
		dest.writeString(mAddressCN);
		dest.writeString(mTel);
		dest.writeString(mEmail);
		dest.writeString(mWebsite);
		dest.writeString(mProfileTW);
		dest.writeString(mProfileEN);
		dest.writeString(mProfileCN);
		dest.writeInt(mIsFavourite);
		dest.writeString(mNote);
	}

	/**
	 * Reads in the order writeToParcel wrote. A missing or moved read would shift every later
	 * value into the wrong field.
	 */
	private clsExhibitor(Parcel in) {
		mCompanyID = in.readString();
		mCompanyNameTW = in.readString();
		mCompanyNameEN = in.readString();
		mCompanyNameCN = in.readString();
		mSortTW = in.readString();
		mSortEN = in.readString();
		mSortCN = in.readString();
		mBoothNo = in.readString();
		mExhFloorID = in.readString();
		mCountryID = in.readString();
		mCountryTW = in.readString();
		mCountryEN = in.readString();
		mCountryCN = in.readString();
		mAddressTW = in.readString();
		mAddressEN = in.readString();
		mAddressCN = in.readString();
		mTel = in.readString();
		mEmail = in.readString();
		mWebsite = in.readString();
		mProfileTW = in.readString();
		mProfileEN = in.readString();
		mProfileCN = in.readString();
		mIsFavourite = in.readInt();
		mNote = in.readString();
	}

	/**
	 * The framework finds this Creator by the field name CREATOR when unparcelling, so the field
	 * must stay public static final.
	 */
	public static final Parcelable.Creator<clsExhibitor> CREATOR = new Parcelable.Creator<clsExhibitor>() {
		@Override
		public clsExhibitor createFromParcel(Parcel in) {
			return new clsExhibitor(in);
		}

		@Override
		public clsExhibitor[] newArray(int size) {
			// Only allocates the array; its entries stay null.
			return new clsExhibitor[size];
		}
	};
}
