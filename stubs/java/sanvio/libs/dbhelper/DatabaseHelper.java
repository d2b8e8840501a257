/*
 * Replacement for the sanvio database library's DatabaseHelper (the library is not served):
 * an SQLiteOpenHelper over the database file that setOptions names. When the file is created it
 * runs the raw SQL seed script statement by statement; it also keeps the UpdateDate table.
 */
package sanvio.libs.dbhelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import sanvio.libs.dbclass.clsUpdateDateTime;

/**
 * Opens the app database, creating it from the seed script on first use. Base of the app's
 * DB helpers.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION = 1;

	private static String sFileName = "sanvio.db";
	private static int sRawResId = 0;

	protected Context mContext;

	/** Names the database file and the raw resource holding its SQL seed script. */
	public static void setOptions(String fileName, int rawResId) {
		sFileName = fileName;
		sRawResId = rawResId;
	}

	/** The database file name that setOptions gave. */
	public static String getFileName() {
		return sFileName;
	}

	public DatabaseHelper(Context context) {
		super(context, sFileName, null, DATABASE_VERSION);
		mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		if (sRawResId == 0)
			return;
		String oScript = readRaw(sRawResId).replace("\r\n", "\n");
		for (String oChunk : oScript.split(";\n")) {
			StringBuilder oStatement = new StringBuilder();
			for (String oLine : oChunk.split("\n")) {
				if (oLine.trim().startsWith("--"))
					continue;
				oStatement.append(oLine).append('\n');
			}
			String oSql = oStatement.toString().trim();
			if (oSql.endsWith(";"))
				oSql = oSql.substring(0, oSql.length() - 1).trim();
			if (oSql.length() > 0)
				db.execSQL(oSql);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// one version only
	}

	private String readRaw(int resId) {
		InputStream oIn = null;
		try {
			oIn = mContext.getResources().openRawResource(resId);
			ByteArrayOutputStream oOut = new ByteArrayOutputStream();
			byte[] oBuffer = new byte[8192];
			int n;
			while ((n = oIn.read(oBuffer)) != -1)
				oOut.write(oBuffer, 0, n);
			return new String(oOut.toByteArray(), "UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException("Can't read the database seed script", e);
		} finally {
			if (oIn != null) {
				try {
					oIn.close();
				} catch (IOException e) {
					// ignored
				}
			}
		}
	}

	/**
	 * Sets, for each key (a table name) of the map, a clsUpdateDateTime holding the time stored in
	 * UpdateDate for that table ("" when none).
	 */
	public void getUpdateDate(HashMap<String, clsUpdateDateTime> colUpdateDateTime) {
		SQLiteDatabase db = getReadableDatabase();
		try {
			for (Map.Entry<String, clsUpdateDateTime> oEntry : colUpdateDateTime.entrySet()) {
				String oTime = "";
				Cursor oCursor = db.rawQuery("SELECT UpdateDateTime FROM UpdateDate WHERE TableName = ?",
						new String[] { oEntry.getKey() });
				try {
					if (oCursor.moveToFirst() && !oCursor.isNull(0))
						oTime = oCursor.getString(0);
				} finally {
					oCursor.close();
				}
				oEntry.setValue(new clsUpdateDateTime(oEntry.getKey(), oTime));
			}
		} finally {
			db.close();
		}
	}

	/** Stores a table's last update time, inside the caller's transaction on db. */
	public void setUpdateDate(SQLiteDatabase db, String table, String time) {
		db.execSQL("INSERT OR REPLACE INTO UpdateDate(TableName, UpdateDateTime) VALUES (?, ?)",
				new Object[] { table, time });
	}
}
