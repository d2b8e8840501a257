/*
 * Reads and writes the webContent table. Sync rows arrive through modifyBySoapObject, pages
 * carrying a zip are listed by getDownWebContentList, and downloaded records that a page's zip has
 * been unpacked. Every read goes through query. It opens the database, maps each row of the fixed
 * SELECT column order to a clsWebContent, and closes the database before returning.
 */
package com.garmenex.label.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garmenex.label.database.model.clsWebContent;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import sanvio.libs.dbhelper.DatabaseHelper;

/**
 * Table webContent: texts by PageId and pages zipped in CFile (IsDown once unpacked).
 */
public class WebContentDBHelper extends DatabaseHelper {

	/**
	 * The columns copied from a sync row. IsDown is not among them, so an update of an existing
	 * page never resets it.
	 */
	private static final String[] COLUMNS = { "PageId", "ContentTW", "ContentEN", "ContentCN", "CFile", "UpdateDateTime" };

	/**
	 * The column order here is the index order that query reads, from 0 for PageId to 5 for
	 * IsDown.
	 */
	private static final String SELECT = "SELECT PageId, ContentTW, ContentEN, ContentCN, CFile, IsDown FROM webContent";

	public WebContentDBHelper(Context context) {
		super(context);
	}

	/**
	 * Inserts or updates one synced row in the caller's transaction; IsDown stays.
	 */
	public boolean modifyBySoapObject(SoapObject pRow, SQLiteDatabase pDb) {
		return SyncRow.modify(pRow, pDb, "webContent", COLUMNS, "PageId");
	}

	/**
	 * The rows that have a zip in CFile.
	 */
	public List<clsWebContent> getDownWebContentList() {
		return query(SELECT + " WHERE CFile IS NOT NULL AND CFile<>'' ORDER BY PageId", null);
	}

	/**
	 * Marks the zip of the page as unpacked.
	 */
	public void downloaded(int pPageId) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			ContentValues oValues = new ContentValues();
			oValues.put("IsDown", 1);
			db.update("webContent", oValues, "PageId=?", new String[] { String.valueOf(pPageId) });
		} finally {
			db.close();
		}
	}

	/**
	 * @return the text of the page in the language, "" when there is no such page
	 */
	public String getContent(int pPageId, int pLanguage) {
		clsWebContent oWebContent = getWebContent(pPageId);
		// A page whose text in that language is null also gives "", not only a missing page.
		String strContent = oWebContent == null ? null : oWebContent.getContent(pLanguage);
		return strContent == null ? "" : strContent;
	}

	/**
	 * @return the page, or null when there is none
	 */
	public clsWebContent getWebContent(int pPageId) {
		List<clsWebContent> oList = query(SELECT + " WHERE PageId=?", new String[] { String.valueOf(pPageId) });
		// When several rows match, only the first one read is returned.
		return oList.isEmpty() ? null : oList.get(0);
	}

	private List<clsWebContent> query(String pSql, String[] pArgs) {
		List<clsWebContent> oList = new ArrayList<clsWebContent>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor oCursor = null;
		try {
			oCursor = db.rawQuery(pSql, pArgs);
			while (oCursor.moveToNext()) {
				clsWebContent oWebContent = new clsWebContent();
				oWebContent.setPageId(oCursor.getInt(0));
				oWebContent.setContentTW(oCursor.getString(1));
				oWebContent.setContentEN(oCursor.getString(2));
				oWebContent.setContentCN(oCursor.getString(3));
				oWebContent.setCFile(oCursor.getString(4));
				// IsDown counts as true only when it is exactly 1. A stored 0 or a null, which
				// getInt reads as 0, gives false.
				oWebContent.setIsDown(oCursor.getInt(5) == 1);
				oList.add(oWebContent);
			}
		} finally {
			if (oCursor != null)
				oCursor.close();
			// The database is closed in finally, so it is closed even when the query or the
			// mapping throws.
			db.close();
		}
		return oList;
	}
}
