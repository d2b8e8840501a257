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
				clsIndustry o = new clsIndustry();
				o.setIndustryID(oCursor.getString(0));
				o.setIndustryNameTW(oCursor.getString(1));
				o.setIndustryNameEN(oCursor.getString(2));
				o.setIndustryNameCN(oCursor.getString(3));
				o.setSortTW(oCursor.getString(4));
				o.setSortEN(oCursor.getString(5));
				o.setSortCN(oCursor.getString(6));
				oList.add(o);
			}
		} finally {
			if (oCursor != null)
				oCursor.close();
			db.close();
		}
		return oList;
	}
}
