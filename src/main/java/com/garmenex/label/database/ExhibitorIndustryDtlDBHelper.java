package com.garmenex.label.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.ksoap2.serialization.SoapObject;

import sanvio.libs.dbhelper.DatabaseHelper;
import sanvio.libs.util.SoapParseUtils;

/**
 * Table ExhibitorIndustryDtl: which industries an exhibitor belongs to.
 */
public class ExhibitorIndustryDtlDBHelper extends DatabaseHelper {

	public ExhibitorIndustryDtlDBHelper(Context context) {
		super(context);
	}

	/**
	 * Inserts or updates one synced row in the caller's transaction.
	 */
	public boolean modifyBySoapObject(SoapObject pRow, SQLiteDatabase pDb) {
		try {
			ContentValues oValues = new ContentValues();
			oValues.put("CompanyID", SoapParseUtils.GetValue(pRow, "CompanyID"));
			oValues.put("IndustryID", SoapParseUtils.GetValue(pRow, "IndustryID"));
			oValues.put("UpdateDateTime", SoapParseUtils.GetValue(pRow, "UpdateDateTime"));
			if (pDb.update("ExhibitorIndustryDtl", oValues, "CompanyID=? AND IndustryID=?",
					new String[] { oValues.getAsString("CompanyID"), oValues.getAsString("IndustryID") }) == 0)
				pDb.insertOrThrow("ExhibitorIndustryDtl", null, oValues);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
