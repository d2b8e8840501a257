/*
 * Syncs News rows through SyncRow.modify and lists them newest first as clsNews objects, opening
 * and closing the database on each read.
 */
package com.garmenex.label.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garmenex.label.database.model.clsNews;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import sanvio.libs.dbhelper.DatabaseHelper;

/**
 * Table News.
 */
public class NewsDBHelper extends DatabaseHelper {

	/**
	 * UpdateDateTime is synced but never read back by this class.
	 */
	private static final String[] COLUMNS = { "NewsID", "Title", "PublishDate", "Logo", "Content", "UpdateDateTime" };

	public NewsDBHelper(Context context) {
		super(context);
	}

	/**
	 * Inserts or updates one synced row in the caller's transaction.
	 */
	public boolean modifyBySoapObject(SoapObject pRow, SQLiteDatabase pDb) {
		return SyncRow.modify(pRow, pDb, "News", COLUMNS, "NewsID");
	}

	/**
	 * All news, newest PublishDate first.
	 */
	public List<clsNews> getNewsList() {
		// PublishDate is compared as stored. With no tie-breaker, items with the same PublishDate
		// come back in no fixed order.
		return query("SELECT NewsID, Title, PublishDate, Logo, Content FROM News ORDER BY PublishDate DESC", null);
	}

	private List<clsNews> query(String pSql, String[] pArgs) {
		List<clsNews> oList = new ArrayList<clsNews>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor oCursor = null;
		try {
			oCursor = db.rawQuery(pSql, pArgs);
			while (oCursor.moveToNext()) {
				clsNews oNews = new clsNews();
				oNews.setNewsID(oCursor.getString(0));
				oNews.setTitle(oCursor.getString(1));
				oNews.setPublishDate(oCursor.getString(2));
				oNews.setLogo(oCursor.getString(3));
				oNews.setContent(oCursor.getString(4));
				oList.add(oNews);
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
