/*
 * Carries one agenda entry between screens through a Parcel. The integer ID and six strings are
 * written and read back in one fixed order.
 */
package com.garmenex.label.database.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One agenda entry of the user (table Schedule). ScheduleID 0 means not stored yet.
 * ScheduleDate is "yyyy-MM-dd", ScheduleTime "HH:mm".
 */
public class clsScheduleInfo implements Parcelable {
	/**
	 * Defaults to 0, so a freshly built entry counts as not stored until an ID is set.
	 */
	private int mScheduleID;
	/**
	 * mCompanyID ties the entry to an exhibitor's CompanyID, and mExhibitorName keeps the name as
	 * text beside it.
	 */
	private String mCompanyID = "";
	private String mExhibitorName = "";
	/**
	 * Date and time are separate strings. Because both are fixed-width, the date followed by the
	 * time forms a string that compares in time order.
	 */
	private String mScheduleDate = "";
	private String mScheduleTime = "";
	private String mPlace = "";
	private String mSubject = "";

	public clsScheduleInfo() {
	}

	public int getScheduleID() {
		return mScheduleID;
	}

	public void setScheduleID(int pScheduleID) {
		mScheduleID = pScheduleID;
	}

	public String getCompanyID() {
		return mCompanyID;
	}

	public void setCompanyID(String pCompanyID) {
		mCompanyID = pCompanyID;
	}

	public String getExhibitorName() {
		return mExhibitorName;
	}

	public void setExhibitorName(String pExhibitorName) {
		mExhibitorName = pExhibitorName;
	}

	public String getScheduleDate() {
		return mScheduleDate;
	}

	public void setScheduleDate(String pScheduleDate) {
		mScheduleDate = pScheduleDate;
	}

	public String getScheduleTime() {
		return mScheduleTime;
	}

	public void setScheduleTime(String pScheduleTime) {
		mScheduleTime = pScheduleTime;
	}

	public String getPlace() {
		return mPlace;
	}

	public void setPlace(String pPlace) {
		mPlace = pPlace;
	}

	public String getSubject() {
		return mSubject;
	}

	public void setSubject(String pSubject) {
		mSubject = pSubject;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The int comes first, and the constructor reads it first with readInt, then the six
		// strings in this order.
		dest.writeInt(mScheduleID);
		dest.writeString(mCompanyID);
		dest.writeString(mExhibitorName);
		dest.writeString(mScheduleDate);
		dest.writeString(mScheduleTime);
		dest.writeString(mPlace);
		dest.writeString(mSubject);
	}

	private clsScheduleInfo(Parcel in) {
		mScheduleID = in.readInt();
		mCompanyID = in.readString();
		mExhibitorName = in.readString();
		mScheduleDate = in.readString();
		mScheduleTime = in.readString();
		mPlace = in.readString();
		mSubject = in.readString();
	}

	/**
	 * The framework entry point for unparcelling, found by its field name.
	 */
	public static final Parcelable.Creator<clsScheduleInfo> CREATOR = new Parcelable.Creator<clsScheduleInfo>() {
		@Override
		public clsScheduleInfo createFromParcel(Parcel in) {
			return new clsScheduleInfo(in);
		}

		@Override
		public clsScheduleInfo[] newArray(int size) {
			return new clsScheduleInfo[size];
		}
	};
}
