/*
 * Writes the synced links between exhibitors and industries; ExhibitorDBHelper reads this table
 * when it filters by industry.
 */
package com.garmenex.label.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.ksoap2.serialization.SoapObject;

import sanvio.libs.dbhelper.DatabaseHelper;

/**
 * Table ExhibitorIndustryDtl: which industries an exhibitor belongs to.
 */
public class ExhibitorIndustryDtlDBHelper extends DatabaseHelper {

	public ExhibitorIndustryDtlDBHelper(Context context) {
		super(context);
	}

	private static final String[] COLUMNS = { "CompanyID", "IndustryID", "UpdateDateTime" };

	/**
	 * Inserts or updates one synced row in the caller's transaction.
	 */
	public boolean modifyBySoapObject(SoapObject pRow, SQLiteDatabase pDb) {
		// Both CompanyID and IndustryID are passed as the key, because one company appears once
		// for each of its industries.
		return SyncRow.modify(pRow, pDb, "ExhibitorIndustryDtl", COLUMNS, "CompanyID", "IndustryID");
	}
}
