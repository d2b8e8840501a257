// Stand-in for the app's backend (test code, not app code): reads the table files of the stand-in
// server's data, stubs/server/data/tables/<Table>.tsv.
package com.garmenex.label.server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * One table of the stand-in data: the column names of its header row and its rows.
 * File format: UTF-8, tab-separated; lines starting with "#" and blank lines are comments; the
 * first other line names the columns; in a cell, \n, \t and \\ stand for a new line, a tab and a
 * backslash; an empty cell is a null.
 */
final class Tables {

	final List<String> mColumns;
	final List<String[]> mRows;

	private Tables(List<String> pColumns, List<String[]> pRows) {
		mColumns = pColumns;
		mRows = pRows;
	}

	/** Reads tables/<pTable>.tsv under pDataDir; a missing file is an IOException. */
	static Tables read(File pDataDir, String pTable) throws IOException {
		File oFile = new File(new File(pDataDir, "tables"), pTable + ".tsv");
		List<String> oColumns = null;
		List<String[]> oRows = new ArrayList<>();
		for (String oLine : Files.readAllLines(oFile.toPath(), StandardCharsets.UTF_8)) {
			if (oLine.isBlank() || oLine.startsWith("#")) {
				continue;
			}
			String[] oCells = oLine.split("\t", -1);
			if (oColumns == null) {
				oColumns = Arrays.asList(oCells);
				continue;
			}
			if (oCells.length != oColumns.size()) {
				throw new IOException(oFile + ": a row has " + oCells.length + " cells, the header " + oColumns.size() + ": " + oLine);
			}
			for (int i = 0; i < oCells.length; i++) {
				oCells[i] = unescape(oCells[i]);
			}
			oRows.add(oCells);
		}
		if (oColumns == null) {
			throw new IOException(oFile + " has no header row");
		}
		return new Tables(oColumns, oRows);
	}

	/** The cell of pColumn in pRow ("" when the table has no such column). */
	String get(String[] pRow, String pColumn) {
		int i = mColumns.indexOf(pColumn);
		return i < 0 ? "" : pRow[i];
	}

	/** The non-empty values of the given columns over all rows accepted by pKeep (null = all). */
	Set<String> values(java.util.function.Predicate<String[]> pKeep, String... pColumns) {
		Set<String> oResult = new LinkedHashSet<>();
		for (String[] oRow : mRows) {
			if (pKeep != null && !pKeep.test(oRow)) {
				continue;
			}
			for (String oColumn : pColumns) {
				String oValue = get(oRow, oColumn);
				if (!oValue.isEmpty()) {
					oResult.add(oValue);
				}
			}
		}
		return oResult;
	}

	private static String unescape(String pCell) {
		if (pCell.indexOf('\\') < 0) {
			return pCell;
		}
		StringBuilder oText = new StringBuilder();
		for (int i = 0; i < pCell.length(); i++) {
			char c = pCell.charAt(i);
			if (c == '\\' && i + 1 < pCell.length()) {
				char n = pCell.charAt(i + 1);
				if (n == 'n' || n == 't' || n == '\\') {
					oText.append(n == 'n' ? '\n' : n == 't' ? '\t' : '\\');
					i++;
					continue;
				}
			}
			oText.append(c);
		}
		return oText.toString();
	}
}
