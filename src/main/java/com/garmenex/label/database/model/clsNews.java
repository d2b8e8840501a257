/*
 * Carries one news item between screens through a Parcel. The five string fields are written and
 * read back in the same order, and the getters return them unchanged.
 */
package com.garmenex.label.database.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One news item (table News). PublishDate is "yyyy-MM-dd HH:mm:ss", Logo a file name.
 */
public class clsNews implements Parcelable {
	private String mNewsID = "";
	private String mTitle = "";
	/**
	 * Kept as text. In this fixed-width format, a plain string comparison orders the values by
	 * time.
	 */
	private String mPublishDate = "";
	private String mLogo = "";
	private String mContent = "";

	public clsNews() {
	}

	public String getNewsID() {
		return mNewsID;
	}

	public void setNewsID(String pNewsID) {
		mNewsID = pNewsID;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String pTitle) {
		mTitle = pTitle;
	}

	public String getPublishDate() {
		return mPublishDate;
	}

	public void setPublishDate(String pPublishDate) {
		mPublishDate = pPublishDate;
	}

	public String getLogo() {
		return mLogo;
	}

	public void setLogo(String pLogo) {
		mLogo = pLogo;
	}

	public String getContent() {
		return mContent;
	}

	public void setContent(String pContent) {
		mContent = pContent;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Written in the order NewsID, Title, PublishDate, Logo, Content. The Parcel constructor
		// reads in the same order, so a new field goes at the same position in both.
		dest.writeString(mNewsID);
		dest.writeString(mTitle);
		dest.writeString(mPublishDate);
		dest.writeString(mLogo);
		dest.writeString(mContent);
	}

	private clsNews(Parcel in) {
		mNewsID = in.readString();
		mTitle = in.readString();
		mPublishDate = in.readString();
		mLogo = in.readString();
		mContent = in.readString();
	}

	public static final Parcelable.Creator<clsNews> CREATOR = new Parcelable.Creator<clsNews>() {
		@Override
		public clsNews createFromParcel(Parcel in) {
			return new clsNews(in);
		}

		@Override
		public clsNews[] newArray(int size) {
			return new clsNews[size];
		}
	};
}
