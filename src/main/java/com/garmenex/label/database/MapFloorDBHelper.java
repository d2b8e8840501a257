/*
 * Stores the hall map as a tree of MapFloor rows linked by ParentID and answers questions about
 * it: the children of a node, optionally of one Type; the parent of a node; and whether there is
 * exactly one floor. Every query opens and closes the database.
 */
package com.garmenex.label.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garmenex.label.database.model.clsMapFloor;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import sanvio.libs.dbhelper.DatabaseHelper;

/**
 * Table MapFloor: the hall map tree (halls and groups, floors, floor images).
 */
public class MapFloorDBHelper extends DatabaseHelper {

	private static final String[] COLUMNS = { "MapFloorID", "ParentID", "Type", "NameTW", "NameEN", "NameCN", "Sort",
			"UpdateDateTime" };

	/**
	 * The order of the columns here fixes the indexes that query reads.
	 */
	private static final String SELECT = "SELECT MapFloorID, ParentID, Type, NameTW, NameEN, NameCN, Sort FROM MapFloor";

	public MapFloorDBHelper(Context context) {
		super(context);
	}

	/**
	 * Inserts or updates one synced row in the caller's transaction.
	 */
	public boolean modifyBySoapObject(SoapObject pRow, SQLiteDatabase pDb) {
		return SyncRow.modify(pRow, pDb, "MapFloor", COLUMNS, "MapFloorID");
	}

	/**
	 * Nodes by Sort.
	 *
	 * @param pParentID the parent ("" for the top), null for any parent
	 * @param pType the type, -1 for any type
	 */
	public List<clsMapFloor> getMapFloorList(String pParentID, int pType) {
		List<String> oArgs = new ArrayList<String>();
		String strWhere = "";
		// Null skips the parent filter. "" still filters, and matches the top-level rows whose
		// ParentID is "".
		if (pParentID != null) {
			strWhere = " WHERE ParentID=?";
			oArgs.add(pParentID);
		}
		if (pType != -1) {
			// The keyword depends on whether a parent clause exists: (null, 1) gives " WHERE
			// Type=?" and ("A", 1) gives " WHERE ParentID=? AND Type=?".
			strWhere += (strWhere.length() == 0 ? " WHERE" : " AND") + " Type=?";
			oArgs.add(String.valueOf(pType));
		}
		return query(SELECT + strWhere + " ORDER BY Sort, MapFloorID", oArgs.toArray(new String[oArgs.size()]));
	}

	/**
	 * @return the parent of the node, "" at the top or when the node is unknown
	 */
	public String getParentID(String pMapFloorID) {
		List<clsMapFloor> oList = query(SELECT + " WHERE MapFloorID=?", new String[] { pMapFloorID });
		String strParentID = oList.isEmpty() ? null : oList.get(0).getParentID();
		// A missing row and a NULL ParentID both become "", the same as the top of the tree.
		return strParentID == null ? "" : strParentID;
	}

	/**
	 * @return the MapFloorID of the only floor (Type 1) when there is exactly one, else ""
	 */
	public String check() {
		// Type 1 rows under any parent are counted, so two floors in different halls still give
		// "".
		List<clsMapFloor> oList = getMapFloorList(null, 1);
		return oList.size() == 1 ? oList.get(0).getMapFloorID() : "";
	}

	private List<clsMapFloor> query(String pSql, String[] pArgs) {
		List<clsMapFloor> oList = new ArrayList<clsMapFloor>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor oCursor = null;
		try {
			oCursor = db.rawQuery(pSql, pArgs);
			while (oCursor.moveToNext()) {
				clsMapFloor oMapFloor = new clsMapFloor();
				oMapFloor.setMapFloorID(oCursor.getString(0));
				oMapFloor.setParentID(oCursor.getString(1));
				// getInt reads a NULL Type or Sort as 0.
				oMapFloor.setType(oCursor.getInt(2));
				oMapFloor.setNameTW(oCursor.getString(3));
				oMapFloor.setNameEN(oCursor.getString(4));
				oMapFloor.setNameCN(oCursor.getString(5));
				oMapFloor.setSort(oCursor.getInt(6));
				oList.add(oMapFloor);
			}
		} finally {
			if (oCursor != null)
				oCursor.close();
			db.close();
		}
		return oList;
	}
}
