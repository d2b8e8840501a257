package com.garmenex.label.util;

/**
 * This is the connection info file. 
 */

public class Configure {
	/*
	 * Webservice URL.
	 */
	public static final String WEBSERVICEURL = "http://services.example/AppLABServices/wsCLE15.asmx";
	/**
	 * Base for downloaded files; same host and path as WEBSERVICEURL, without the .asmx endpoint.
	 */
	public static final String DOWNLOAD_PATH = "http://services.example/AppLABServices/";
}
