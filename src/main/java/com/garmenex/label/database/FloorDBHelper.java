/*
 * Syncs Floor rows through SyncRow.modify and reads them back as clsFloor objects, opening and
 * closing the database on each read.
 */
package com.garmenex.label.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garmenex.label.database.model.clsFloor;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import sanvio.libs.dbhelper.DatabaseHelper;

/**
 * Table Floor: the exhibition floors exhibitors are filed under.
 */
public class FloorDBHelper extends DatabaseHelper {

	private static final String[] COLUMNS = { "FloorID", "FloorNameTW", "FloorNameEN", "FloorNameCN", "Sort",
			"UpdateDateTime" };

	public FloorDBHelper(Context context) {
		super(context);
	}

	/**
	 * Inserts or updates one synced row in the caller's transaction.
	 */
	public boolean modifyBySoapObject(SoapObject pRow, SQLiteDatabase pDb) {
		return SyncRow.modify(pRow, pDb, "Floor", COLUMNS, "FloorID");
	}

	/**
	 * All floors by Sort.
	 */
	public List<clsFloor> getFloorList() {
		// FloorID breaks ties between floors with the same Sort, so the order is always the same;
		// UpdateDateTime is not selected.
		return query("SELECT FloorID, FloorNameTW, FloorNameEN, FloorNameCN, Sort FROM Floor ORDER BY Sort, FloorID", null);
	}

	private List<clsFloor> query(String pSql, String[] pArgs) {
		List<clsFloor> oList = new ArrayList<clsFloor>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor oCursor = null;
		try {
			oCursor = db.rawQuery(pSql, pArgs);
			while (oCursor.moveToNext()) {
				clsFloor oFloor = new clsFloor();
				oFloor.setFloorID(oCursor.getString(0));
				oFloor.setFloorNameTW(oCursor.getString(1));
				oFloor.setFloorNameEN(oCursor.getString(2));
				oFloor.setFloorNameCN(oCursor.getString(3));
				// Sort is read with getInt, so a NULL Sort comes back as 0.
				oFloor.setSort(oCursor.getInt(4));
				oList.add(oFloor);
			}
		} finally {
			if (oCursor != null)
				oCursor.close();
			// Closed even when the query throws, and each call opens the database again.
			db.close();
		}
		return oList;
	}
}
