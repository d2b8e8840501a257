/*
 * Upserts one row read from a SOAP response. Every listed column is copied into the values, and
 * the key columns build the WHERE clause of an update. An insert runs only when that update
 * matched no row.
 */
package com.garmenex.label.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.ksoap2.serialization.SoapObject;

import sanvio.libs.util.SoapParseUtils;

/**
 * Writes one synced row in the caller's transaction: updates the row with the same key, else
 * inserts it, so that local columns (IsFavourite, Note, IsDown) of a row already there stay.
 */
final class SyncRow {

	private SyncRow() {
	}

	static boolean modify(SoapObject pRow, SQLiteDatabase pDb, String pTable, String[] pColumns, String... pKeys) {
		try {
			ContentValues oValues = new ContentValues();
			for (String strColumn : pColumns)
				oValues.put(strColumn, SoapParseUtils.GetValue(pRow, strColumn));
			StringBuilder oWhere = new StringBuilder();
			String[] oArgs = new String[pKeys.length];
			for (int i = 0; i < pKeys.length; i++) {
				oWhere.append(i > 0 ? " AND " : "").append(pKeys[i]).append("=?");
				// Key values come from the values just built, so each key must also be in pColumns
				// to have a value. For example, keys PageId and LangId give the clause "PageId=?
				// AND LangId=?".
				oArgs[i] = oValues.getAsString(pKeys[i]);
			}
			if (pDb.update(pTable, oValues, oWhere.toString(), oArgs) == 0)
				pDb.insertOrThrow(pTable, null, oValues);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
