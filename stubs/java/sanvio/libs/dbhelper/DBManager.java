/*
 * Replacement for the sanvio database library's DBManager (the library is not served): opens the
 * app database once so that it is created from its seed, and copies the database file into the
 * app's file root.
 */
package sanvio.libs.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import sanvio.libs.util.FileUtils;

/**
 * Opens and closes the database that DatabaseHelper.setOptions names.
 */
public class DBManager {
	private Context mContext;
	private DatabaseHelper mHelper;
	private SQLiteDatabase mDatabase;

	public DBManager(Context context) {
		mContext = context;
	}

	/** Opens the database, creating it from the seed script when the file is missing. */
	public SQLiteDatabase openDatabase() {
		if (mHelper == null)
			mHelper = new DatabaseHelper(mContext);
		mDatabase = mHelper.getWritableDatabase();
		return mDatabase;
	}

	public void closeDatabase() {
		if (mDatabase != null && mDatabase.isOpen())
			mDatabase.close();
		mDatabase = null;
		if (mHelper != null)
			mHelper.close();
		mHelper = null;
	}

	/** Copies the database file to the file root (FileUtils.getFileRootDir); false when it fails. */
	public static boolean copyDBToSdcard(Context context) {
		File oDbFile = context.getDatabasePath(DatabaseHelper.getFileName());
		if (!oDbFile.exists())
			return false;
		try {
			return FileUtils.copyFile(new FileInputStream(oDbFile),
					FileUtils.getFileRootDir(context) + DatabaseHelper.getFileName());
		} catch (IOException e) {
			return false;
		}
	}
}
