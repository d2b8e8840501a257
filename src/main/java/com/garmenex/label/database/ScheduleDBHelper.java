/*
 * Keeps the user's own agenda in table Schedule, and none of it is synced. save inserts or updates
 * by ScheduleID, delete removes an entry by it, and getScheduleList reads entries back in time
 * order. Each method opens and closes the database itself.
 */
package com.garmenex.label.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garmenex.label.database.model.clsScheduleInfo;

import java.util.ArrayList;
import java.util.List;

import sanvio.libs.dbhelper.DatabaseHelper;

/**
 * Table Schedule: the user's agenda entries (local only, never synced).
 */
public class ScheduleDBHelper extends DatabaseHelper {

	/**
	 * The order of the columns here fixes the indexes that query reads.
	 */
	private static final String SELECT = "SELECT ScheduleID, CompanyID, ExhibitorName, ScheduleDate, ScheduleTime,"
			+ " Place, Subject FROM Schedule";

	public ScheduleDBHelper(Context context) {
		super(context);
	}

	/**
	 * Entries by date and time.
	 *
	 * @param pCompanyID the exhibitor, null for all entries
	 */
	public List<clsScheduleInfo> getScheduleList(String pCompanyID) {
		// Only null lists everything; any other value, even "", filters by CompanyID.
		if (pCompanyID == null)
			return query(SELECT + " ORDER BY ScheduleDate, ScheduleTime, ScheduleID", null);
		// Dates and times are compared as stored text, and ScheduleID breaks ties.
		return query(SELECT + " WHERE CompanyID=? ORDER BY ScheduleDate, ScheduleTime, ScheduleID",
				new String[] { pCompanyID });
	}

	/**
	 * Inserts the entry when its ScheduleID is 0 (and sets the new ID on it), else updates it.
	 *
	 * @return true when stored
	 */
	public boolean save(clsScheduleInfo pSchedule) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			ContentValues oValues = new ContentValues();
			oValues.put("CompanyID", pSchedule.getCompanyID());
			oValues.put("ExhibitorName", pSchedule.getExhibitorName());
			oValues.put("ScheduleDate", pSchedule.getScheduleDate());
			oValues.put("ScheduleTime", pSchedule.getScheduleTime());
			oValues.put("Place", pSchedule.getPlace());
			oValues.put("Subject", pSchedule.getSubject());
			// 0 marks a new entry. After the insert the object carries the new row id, so the next
			// save updates it instead of inserting it again.
			if (pSchedule.getScheduleID() == 0) {
				// insertOrThrow throws instead of returning -1, so a failed insert reaches the
				// catch and returns false.
				long lngID = db.insertOrThrow("Schedule", null, oValues);
				// The long row id is cast to int, which holds only while ids stay within int
				// range.
				pSchedule.setScheduleID((int) lngID);
				return true;
			}
			// An ID with no matching row updates nothing and gives false; it is not inserted.
			return db.update("Schedule", oValues, "ScheduleID=?",
					new String[] { String.valueOf(pSchedule.getScheduleID()) }) > 0;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			db.close();
		}
	}

	/**
	 * @return true when an entry was deleted
	 */
	public boolean delete(int pScheduleID) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			// delete returns the number of removed rows, so an unknown ID gives false.
			return db.delete("Schedule", "ScheduleID=?", new String[] { String.valueOf(pScheduleID) }) > 0;
		} finally {
			// There is no catch here, so a database error leaves the method once the database is
			// closed.
			db.close();
		}
	}

	private List<clsScheduleInfo> query(String pSql, String[] pArgs) {
		List<clsScheduleInfo> oList = new ArrayList<clsScheduleInfo>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor oCursor = null;
		try {
			oCursor = db.rawQuery(pSql, pArgs);
			while (oCursor.moveToNext()) {
				clsScheduleInfo oScheduleInfo = new clsScheduleInfo();
				// ScheduleID is read as int, matching the 0 that save uses to mark a new entry.
				oScheduleInfo.setScheduleID(oCursor.getInt(0));
				oScheduleInfo.setCompanyID(oCursor.getString(1));
				oScheduleInfo.setExhibitorName(oCursor.getString(2));
				oScheduleInfo.setScheduleDate(oCursor.getString(3));
				oScheduleInfo.setScheduleTime(oCursor.getString(4));
				oScheduleInfo.setPlace(oCursor.getString(5));
				oScheduleInfo.setSubject(oCursor.getString(6));
				oList.add(oScheduleInfo);
			}
		} finally {
			if (oCursor != null)
				oCursor.close();
			db.close();
		}
		return oList;
	}
}
