/*
 * Wraps table Exhibitor. Sync rows go through SyncRow.modify inside the caller's transaction and
 * database. Reads build clsExhibitor objects from one shared SELECT, and Update writes the user's
 * favourite flag and note. Every method except modifyBySoapObject opens the database itself and
 * closes it before it returns.
 */
package com.garmenex.label.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.garmenex.label.database.model.clsExhibitor;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import sanvio.libs.dbhelper.DatabaseHelper;

/**
 * Table Exhibitor: synced exhibitors plus the user's favourite flag and note.
 */
public class ExhibitorDBHelper extends DatabaseHelper {

	/** Columns the server sends, in the order query reads them */
	private static final String[] COLUMNS = { "CompanyID", "CompanyNameTW", "CompanyNameEN", "CompanyNameCN",
			"SortTW", "SortEN", "SortCN", "BoothNo", "ExhFloorID", "CountryID", "CountryTW", "CountryEN",
			"CountryCN", "AddressTW", "AddressEN", "AddressCN", "Tel", "Email", "Website", "ProfileTW",
			"ProfileEN", "ProfileCN", "UpdateDateTime" };

	/**
	 * COLUMNS come first and IsFavourite and Note follow, so these two sit at indexes 23 and 24 in
	 * query; adding a column to COLUMNS moves them.
	 */
	private static final String SELECT = "SELECT " + TextUtils.join(",", COLUMNS)
			+ ", IsFavourite, Note FROM Exhibitor";

	public ExhibitorDBHelper(Context context) {
		super(context);
	}

	/**
	 * Inserts or updates one synced row in the caller's transaction; IsFavourite and Note stay.
	 */
	public boolean modifyBySoapObject(SoapObject pRow, SQLiteDatabase pDb) {
		return SyncRow.modify(pRow, pDb, "Exhibitor", COLUMNS, "CompanyID");
	}

	/**
	 * @return the exhibitor, or null when there is none with this ID
	 */
	public clsExhibitor getExhibitor(String pCompanyID) {
		// The first matching row is taken; an unknown ID gives an empty list and so null.
		List<clsExhibitor> oList = query(SELECT + " WHERE CompanyID=?", new String[] { pCompanyID });
		return oList.isEmpty() ? null : oList.get(0);
	}

	/**
	 * Stores IsFavourite and Note of the exhibitor.
	 *
	 * @return true when the row was updated
	 */
	public boolean Update(clsExhibitor pExhibitor) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			ContentValues oValues = new ContentValues();
			oValues.put("IsFavourite", pExhibitor.getIsFavourite());
			// A cleared note reads back as "" rather than null.
			oValues.put("Note", pExhibitor.getNote() == null ? "" : pExhibitor.getNote());
			// update returns the number of changed rows; 0 means no exhibitor has this CompanyID,
			// and the result is false.
			return db.update("Exhibitor", oValues, "CompanyID=?", new String[] { pExhibitor.getCompanyID() }) > 0;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			db.close();
		}
	}

	/**
	 * Exhibitors filtered by country, industry and floor; a null or empty ID does not filter.
	 */
	public List<clsExhibitor> getExhibitorList(String pCountryID, String pIndustryID, String pFloorID) {
		// Each filter adds " AND ..." together with its argument, so the ? marks and oArgs stay in
		// the same order.
		StringBuilder oWhere = new StringBuilder();
		List<String> oArgs = new ArrayList<String>();
		if (!TextUtils.isEmpty(pCountryID)) {
			oWhere.append(" AND CountryID=?");
			oArgs.add(pCountryID);
		}
		if (!TextUtils.isEmpty(pIndustryID)) {
			// The industry filter goes through ExhibitorIndustryDtl, where one company can have
			// several IndustryID rows.
			oWhere.append(" AND CompanyID IN (SELECT CompanyID FROM ExhibitorIndustryDtl WHERE IndustryID=?)");
			oArgs.add(pIndustryID);
		}
		if (!TextUtils.isEmpty(pFloorID)) {
			oWhere.append(" AND ExhFloorID=?");
			oArgs.add(pFloorID);
		}
		// substring(5) drops the first " AND ". Country "TW" and floor "F1" give " WHERE
		// CountryID=? AND ExhFloorID=?" with the arguments [TW, F1]; with no filters there is no
		// WHERE at all.
		String strSql = SELECT + (oWhere.length() > 0 ? " WHERE " + oWhere.substring(5) : "") + " ORDER BY CompanyID";
		return query(strSql, oArgs.toArray(new String[oArgs.size()]));
	}

	/**
	 * The exhibitors the user marked as favourite.
	 */
	public List<clsExhibitor> getFavouriteList() {
		// Only rows whose IsFavourite is exactly 1 count as favourites.
		return query(SELECT + " WHERE IsFavourite=1 ORDER BY CompanyID", null);
	}

	private List<clsExhibitor> query(String pSql, String[] pArgs) {
		List<clsExhibitor> oList = new ArrayList<clsExhibitor>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor oCursor = null;
		try {
			oCursor = db.rawQuery(pSql, pArgs);
			while (oCursor.moveToNext()) {
				clsExhibitor oExhibitor = new clsExhibitor();
				oExhibitor.setCompanyID(oCursor.getString(0));
				oExhibitor.setCompanyNameTW(oCursor.getString(1));
				oExhibitor.setCompanyNameEN(oCursor.getString(2));
				oExhibitor.setCompanyNameCN(oCursor.getString(3));
				oExhibitor.setSortTW(oCursor.getString(4));
				oExhibitor.setSortEN(oCursor.getString(5));
				oExhibitor.setSortCN(oCursor.getString(6));
				oExhibitor.setBoothNo(oCursor.getString(7));
				oExhibitor.setExhFloorID(oCursor.getString(8));
				oExhibitor.setCountryID(oCursor.getString(9));
				oExhibitor.setCountryTW(oCursor.getString(10));
				oExhibitor.setCountryEN(oCursor.getString(11));
				oExhibitor.setCountryCN(oCursor.getString(12));
				oExhibitor.setAddressTW(oCursor.getString(13));
				oExhibitor.setAddressEN(oCursor.getString(14));
				oExhibitor.setAddressCN(oCursor.getString(15));
				oExhibitor.setTel(oCursor.getString(16));
				oExhibitor.setEmail(oCursor.getString(17));
				oExhibitor.setWebsite(oCursor.getString(18));
				oExhibitor.setProfileTW(oCursor.getString(19));
				oExhibitor.setProfileEN(oCursor.getString(20));
				oExhibitor.setProfileCN(oCursor.getString(21));
				// 22 UpdateDateTime
				oExhibitor.setIsFavourite(oCursor.getInt(23));
				// getInt reads a NULL IsFavourite as 0, so a row that was never marked comes back
				// as not a favourite.
				oExhibitor.setNote(oCursor.getString(24));
				oList.add(oExhibitor);
			}
		} finally {
			if (oCursor != null)
				oCursor.close();
			// Closed after every read, so each call opens the database again.
			db.close();
		}
		return oList;
	}
}
