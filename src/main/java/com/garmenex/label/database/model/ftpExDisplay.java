/*
 * Holds lists of display names in three languages, along with file-name lists, icons, and integer
 * type and hide values.
 */
package com.garmenex.label.database.model;

import java.util.ArrayList;

public class ftpExDisplay {
	public ArrayList<String> en;
	public ArrayList<String> sc;
	public ArrayList<String> tc;
	
	public ArrayList<String> fileEN;
	public ArrayList<String> fileSC;
	public ArrayList<String> fileTC;
	public ArrayList<String> icon;
	public ArrayList<Integer> type;
	public ArrayList<Integer> hide;
}
