/*
 * Syncs Industry rows through SyncRow.modify and returns them as clsIndustry objects with a sort
 * key for each language, read as strings.
 */
package com.garmenex.label.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garmenex.label.database.model.clsIndustry;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import sanvio.libs.dbhelper.DatabaseHelper;

/**
 * Table Industry.
 */
public class IndustryDBHelper extends DatabaseHelper {

	private static final String[] COLUMNS = { "IndustryID", "IndustryNameTW", "IndustryNameEN", "IndustryNameCN",
			"SortTW", "SortEN", "SortCN", "UpdateDateTime" };

	public IndustryDBHelper(Context context) {
		super(context);
	}

	/**
	 * Inserts or updates one synced row in the caller's transaction.
	 */
	public boolean modifyBySoapObject(SoapObject pRow, SQLiteDatabase pDb) {
		return SyncRow.modify(pRow, pDb, "Industry", COLUMNS, "IndustryID");
	}

	/**
	 * All industries, by IndustryID (callers sort by getSort(lang)).
	 */
	public List<clsIndustry> getIndustryList() {
		// SQL orders by ID only, because SortTW, SortEN and SortCN can each give a different
		// order; the caller picks the one for the current language.
		return query("SELECT IndustryID, IndustryNameTW, IndustryNameEN, IndustryNameCN, SortTW, SortEN, SortCN"
				+ " FROM Industry ORDER BY IndustryID", null);
	}

	private List<clsIndustry> query(String pSql, String[] pArgs) {
		List<clsIndustry> oList = new ArrayList<clsIndustry>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor oCursor = null;
		try {
			oCursor = db.rawQuery(pSql, pArgs);
			while (oCursor.moveToNext()) {
				clsIndustry oIndustry = new clsIndustry();
				oIndustry.setIndustryID(oCursor.getString(0));
				oIndustry.setIndustryNameTW(oCursor.getString(1));
				oIndustry.setIndustryNameEN(oCursor.getString(2));
				oIndustry.setIndustryNameCN(oCursor.getString(3));
				oIndustry.setSortTW(oCursor.getString(4));
				oIndustry.setSortEN(oCursor.getString(5));
				oIndustry.setSortCN(oCursor.getString(6));
				oList.add(oIndustry);
			}
		} finally {
			if (oCursor != null)
				oCursor.close();
			// Closed in finally, so a failed query does not leave the database open, and each call
			// opens it again.
			db.close();
		}
		return oList;
	}
}
