/*
 * Builds the country list from the Exhibitor table on each call; query opens the database, reads
 * the rows into clsCountry objects and closes it again.
 */
package com.garmenex.label.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garmenex.label.database.model.clsCountry;

import java.util.ArrayList;
import java.util.List;

import sanvio.libs.dbhelper.DatabaseHelper;

/**
 * The countries of the exhibitors (read from table Exhibitor; there is no country table).
 */
public class CountryDBHelper extends DatabaseHelper {

	public CountryDBHelper(Context context) {
		super(context);
	}

	/**
	 * The distinct countries of the exhibitors, one per CountryID, by CountryID.
	 */
	public List<clsCountry> getCountryList() {
		// GROUP BY folds every exhibitor of a country into one row, and MAX skips NULLs, so two
		// rows with CountryEN NULL and "Japan" give "Japan". Rows whose CountryID is NULL or empty
		// never show up.
		return query("SELECT CountryID, MAX(CountryTW), MAX(CountryEN), MAX(CountryCN) FROM Exhibitor"
				+ " WHERE CountryID IS NOT NULL AND CountryID<>'' GROUP BY CountryID ORDER BY CountryID", null);
	}

	private List<clsCountry> query(String pSql, String[] pArgs) {
		List<clsCountry> oList = new ArrayList<clsCountry>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor oCursor = null;
		try {
			oCursor = db.rawQuery(pSql, pArgs);
			while (oCursor.moveToNext()) {
				clsCountry oCountry = new clsCountry();
				oCountry.setCountryID(oCursor.getString(0));
				oCountry.setCountryNameTW(oCursor.getString(1));
				oCountry.setCountryNameEN(oCursor.getString(2));
				oCountry.setCountryNameCN(oCursor.getString(3));
				oList.add(oCountry);
			}
		} finally {
			if (oCursor != null)
				oCursor.close();
			// The database is closed after every query, so each call opens it again.
			db.close();
		}
		return oList;
	}
}
