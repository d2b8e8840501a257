/*
 * Syncs NewsLink rows, each one a photo tied to a news item by NewsID, and lists the photos of one
 * item.
 */
package com.garmenex.label.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garmenex.label.database.model.clsNewsLink;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import sanvio.libs.dbhelper.DatabaseHelper;

/**
 * Table NewsLink: the photos of the news items.
 */
public class NewsLinkDBHelper extends DatabaseHelper {

	private static final String[] COLUMNS = { "LinkID", "NewsID", "Photo", "UpdateDateTime" };

	public NewsLinkDBHelper(Context context) {
		super(context);
	}

	/**
	 * Inserts or updates one synced row in the caller's transaction.
	 */
	public boolean modifyBySoapObject(SoapObject pRow, SQLiteDatabase pDb) {
		// LinkID is the key, so one news item can hold many photo rows.
		return SyncRow.modify(pRow, pDb, "NewsLink", COLUMNS, "LinkID");
	}

	/**
	 * The photos of one news item, by LinkID.
	 */
	public List<clsNewsLink> getNewsImageList(String pNewsID) {
		// A NewsID with no photos gives an empty list, not null; LinkID fixes the order in which
		// the photos are shown.
		return query("SELECT LinkID, NewsID, Photo FROM NewsLink WHERE NewsID=? ORDER BY LinkID",
				new String[] { pNewsID });
	}

	private List<clsNewsLink> query(String pSql, String[] pArgs) {
		List<clsNewsLink> oList = new ArrayList<clsNewsLink>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor oCursor = null;
		try {
			oCursor = db.rawQuery(pSql, pArgs);
			while (oCursor.moveToNext()) {
				clsNewsLink oNewsLink = new clsNewsLink();
				oNewsLink.setLinkID(oCursor.getString(0));
				oNewsLink.setNewsID(oCursor.getString(1));
				oNewsLink.setPhoto(oCursor.getString(2));
				oList.add(oNewsLink);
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
