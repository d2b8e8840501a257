/*
 * Keeps the main-menu entries. The synced columns come in through SyncRow.modify, while IsDown is
 * kept only on the device and set by downloaded once the entry's zip is unpacked. getMainIconList
 * returns every entry together with that flag, opening and closing the database on each call.
 */
package com.garmenex.label.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garmenex.label.database.model.clsMainIcon;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import sanvio.libs.dbhelper.DatabaseHelper;

/**
 * Table MainIcon: the entries of the main menu.
 */
public class MainIconDBHelper extends DatabaseHelper {

	private static final String[] COLUMNS = { "IconID", "TitleTW", "TitleEN", "TitleCN", "Icon", "CFile", "CType",
			"BaiDu_TJ", "Google_TJ", "Sort", "UpdateDateTime" };

	public MainIconDBHelper(Context context) {
		super(context);
	}

	/**
	 * Inserts or updates one synced row in the caller's transaction; IsDown stays.
	 */
	public boolean modifyBySoapObject(SoapObject pRow, SQLiteDatabase pDb) {
		return SyncRow.modify(pRow, pDb, "MainIcon", COLUMNS, "IconID");
	}

	/**
	 * The menu entries in menu order (Sort).
	 */
	public List<clsMainIcon> getMainIconList() {
		// IsDown is selected last, at index 11, after the eleven synced columns, and query reads
		// the columns by these positions.
		return query("SELECT IconID, TitleTW, TitleEN, TitleCN, Icon, CFile, CType, BaiDu_TJ, Google_TJ, Sort,"
				+ " UpdateDateTime, IsDown FROM MainIcon ORDER BY Sort, IconID", null);
	}

	/**
	 * Marks the zip of the entry as unpacked.
	 */
	public void downloaded(String pIconID) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			ContentValues oValues = new ContentValues();
			// Only IsDown changes. An unknown IconID updates no row, and nothing reports that.
			oValues.put("IsDown", 1);
			db.update("MainIcon", oValues, "IconID=?", new String[] { pIconID });
		} finally {
			// The database is closed even if update throws, but the exception still reaches the
			// caller.
			db.close();
		}
	}

	private List<clsMainIcon> query(String pSql, String[] pArgs) {
		List<clsMainIcon> oList = new ArrayList<clsMainIcon>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor oCursor = null;
		try {
			oCursor = db.rawQuery(pSql, pArgs);
			while (oCursor.moveToNext()) {
				clsMainIcon oMainIcon = new clsMainIcon();
				oMainIcon.setIconID(oCursor.getString(0));
				oMainIcon.setTitleTW(oCursor.getString(1));
				oMainIcon.setTitleEN(oCursor.getString(2));
				oMainIcon.setTitleCN(oCursor.getString(3));
				oMainIcon.setIcon(oCursor.getString(4));
				oMainIcon.setCFile(oCursor.getString(5));
				oMainIcon.setCType(oCursor.getInt(6));
				oMainIcon.setBaiDu_TJ(oCursor.getString(7));
				oMainIcon.setGoogle_TJ(oCursor.getString(8));
				oMainIcon.setSort(oCursor.getInt(9));
				oMainIcon.setUpdateDateTime(oCursor.getString(10));
				// Any value other than 1, including a NULL read as 0, means the zip has not been
				// unpacked.
				oMainIcon.setIsDown(oCursor.getInt(11) == 1);
				oList.add(oMainIcon);
			}
		} finally {
			if (oCursor != null)
				oCursor.close();
			db.close();
		}
		return oList;
	}
}
