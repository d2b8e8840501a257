package com.garmenex.label.util;

import com.garmenex.label.database.model.clsExhibitor;

import java.util.Comparator;

/**
 * Orders exhibitors by one of three precomputed sort keys, picked once at construction.
 */
public class PinyinComparator implements Comparator<clsExhibitor>{
	
	private int mCompareType;
	
	public PinyinComparator(int pCompareType) {
		mCompareType = pCompareType;
	}
	
	// 1: English sort key, 2: simplified Chinese sort key, otherwise traditional Chinese sort key
	@Override
	public int compare(clsExhibitor lhs, clsExhibitor rhs) {
		String strlSort = "";
		String strRSort = "";
		switch (mCompareType) {
		case 1:
			strlSort = lhs.getSortEN();
			strRSort = rhs.getSortEN();
			break;
		case 2:
			strlSort = lhs.getSortCN();
			strRSort = rhs.getSortCN();
			break;
		default:
			strlSort = lhs.getSortTW();
			strRSort = rhs.getSortTW();
			break;
		}
		// "@" sorts after any other key and "#" before any other. A null sort key throws
		// NullPointerException here.
		if (strlSort.equals(strRSort))
			return 0;
		else if (strlSort.equals("@") || strRSort.equals("#"))
			return 1;
		else if (strlSort.equals("#") || strRSort.equals("@"))
			return -1;
		else {
			// Plain String order by UTF-16 code units, so upper case sorts before lower case.
			return strlSort.compareTo(strRSort);
		}
	}
}
