/*
 * Pairs a text label with an integer section number. Both are set in the constructor, can be
 * changed through the setters, and are printed by toString.
 */
package com.garmenex.label.database.model;

public class clsSection {
	private String mLable;
	private int mSection;

	public String getLable() {
		return mLable;
	}

	public clsSection(String pLable, int pSection) {
		mLable = pLable;
		mSection = pSection;
	}

	public void setLable(String pLable) {
		this.mLable = pLable;
	}

	public int getSection() {
		return mSection;
	}

	public void setSection(int pSection) {
		this.mSection = pSection;
	}

	@Override
	public String toString() {
		return "clsSection [mLable=" + mLable + ", mSection=" + mSection + "]";
	}

}
