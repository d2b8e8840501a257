/*
 * The test checks getMaster against the test server's table files. Each table's row count must
 * equal its tsv's data lines. It then sets local columns, edits a synced one and syncs twice. With
 * the stored update times nothing newer arrives, so the edit stays. With no times everything is
 * sent again, which restores the synced value and keeps the local columns. dump turns the whole
 * database into one string so states compare with a single assertEquals.
 */
package com.garmenex.label;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.garmenex.label.webservice.MasterWSHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sanvio.libs.dbclass.clsUpdateDateTime;
import sanvio.libs.dbhelper.DatabaseHelper;

/** The master-data sync (getMaster) fills every table, incrementally, keeping local columns. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
	private static final String[] TABLES = { "Exhibitor", "ExhibitorIndustryDtl", "News", "NewsLink", "webContent",
			"Industry", "MainIcon", "Floor", "MapFloor" };

	@Test
	public void syncFillsEveryTableAndResyncKeepsLocalColumns() throws Exception {
		AppRunner.launch(1);
		SQLiteDatabase oDb = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		for (String oTable : TABLES) {
			File oFile = new File(AppRunner.server().getDataDir(), "tables/" + oTable + ".tsv");
			// Blank and # lines are skipped and one header line is taken off; a file with a
			// header, a comment and three data lines expects 3 rows.
			long oRows = Files.readAllLines(oFile.toPath()).stream().filter(l -> !l.isBlank() && !l.startsWith("#")).count();
			assertEquals(oTable, oRows - 1, DatabaseUtils.queryNumEntries(oDb, oTable));
		}
		// Some icons must be marked downloaded after the sync.
		assertTrue(DatabaseUtils.queryNumEntries(oDb, "MainIcon", "IsDown=1") > 0);
		// Local columns are set before the oSynced snapshot, so the final equality proves the full
		// resync kept them.
		oDb.execSQL("UPDATE Exhibitor SET IsFavourite=1, Note='n' WHERE CompanyID='E001'");
		String oSynced = dump(oDb);
		oDb.execSQL("UPDATE Exhibitor SET CompanyNameEN='x' WHERE CompanyID='E001'");
		String oChanged = dump(oDb);
		// With the stored times nothing is newer, so the edited name survives unchanged.
		sync(true);
		assertEquals(oChanged, dump(oDb));
		// The full resync returns 1 and puts the server's name back.
		assertEquals(1, sync(false));
		assertEquals(oSynced, dump(oDb));
	}

	/** getMaster with the stored update times (pStored) or with none (everything again). */
	private static int sync(boolean pStored) throws Exception {
		Context oCtx = RuntimeEnvironment.getApplication();
		HashMap<String, clsUpdateDateTime> oTimes = new HashMap<>();
		// An empty time per table asks for everything; with pStored, getUpdateDate fills in the
		// times already stored.
		for (String oTable : TABLES)
			oTimes.put(oTable, new clsUpdateDateTime(oTable, ""));
		if (pStored)
			new DatabaseHelper(oCtx).getUpdateDate(oTimes);
		String[] oSince = new String[TABLES.length];
		for (int i = 0; i < TABLES.length; i++)
			oSince[i] = oTimes.get(TABLES[i]).getUpdateDateTime();
		// The arguments follow the order of TABLES.
		return new MasterWSHelper(oCtx).getMaster(oSince[0], oSince[1], oSince[2], oSince[3], oSince[4], oSince[5], oSince[6], oSince[7], oSince[8]);
	}

	private static String dump(SQLiteDatabase pDb) {
		StringBuilder oText = new StringBuilder();
		Cursor oTables = pDb.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
		while (oTables.moveToNext()) {
			// Sorting by the first column keeps the dump stable, and system tables listed in
			// sqlite_master are dumped too.
			Cursor oRows = pDb.rawQuery("SELECT * FROM " + oTables.getString(0) + " ORDER BY 1", null);
			while (oRows.moveToNext())
				for (int i = 0; i < oRows.getColumnCount(); i++)
					oText.append(oRows.getString(i)).append('|');
			oRows.close();
		}
		oTables.close();
		return oText.toString();
	}
}
