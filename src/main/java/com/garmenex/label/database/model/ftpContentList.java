/*
 * Pairs a version string with the display lists it describes.
 */
package com.garmenex.label.database.model;

public class ftpContentList {
	public String version;
	public ftpExDisplay display;
}
