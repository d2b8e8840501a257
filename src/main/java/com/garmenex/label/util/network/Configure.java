/*
 * Holds the fixed endpoints, feature flags and HTTP header names that the networking code reads.
 * NetworkHelper takes its header names, client identifier and the digest flag from here.
 */
package com.garmenex.label.util.network;

public class Configure {
	/**
	 * CLE_URL is declared further down, but it is a constant string, so this concatenation is
	 * itself a compile-time constant and gets the full value rather than null.
	 */
	public static final String FTP_INFORMATION_URL = Configure.CLE_URL + "apps/2016/informationV2.txt";
	public static final String FTP_AD_URL = Configure.CLE_URL + "apps/2016/functions/advertisement.txt";
	
	/**
	 * Three language variants of the same subscription form; only the lang parameter differs.
	 */
	public static final String Subscribe_EN_URL = "http://registration.example/FormR/ContactUs/EnewsSub.aspx?showid=427&lang=eng&device=app&WAct=9105";
	public static final String Subscribe_TW_URL = "http://registration.example/FormR/ContactUs/EnewsSub.aspx?showid=427&lang=trad&device=app&WAct=9105";
	public static final String Subscribe_CN_URL = "http://registration.example/FormR/ContactUs/EnewsSub.aspx?showid=427&lang=simp&device=app&WAct=9105";
	

	/**
	 * All three language entries hold the same address.
	 */
	public static final String Register_EN_URL = "https://registration.example/vreg/PreregMobile/IndexSumbit";
	public static final String Register_TW_URL = "https://registration.example/vreg/PreregMobile/IndexSumbit";
	public static final String Register_CN_URL = "https://registration.example/vreg/PreregMobile/IndexSumbit";
	
	public static final String NOTIFICATION_URL = Configure.CLE_URL + "apps/2016/functions/notification.txt";
	
	
	public static final boolean LOCAL_DB_ENABLED = false; 
	
	public static final String CLE_URL = "http://www.expo.example/";
	public static final String WEBSERVICE_CLIENT_IDENTIFIER = "";
	public static final String HttpRequestHeaderUserAgent = "User-Agent";
    public static final String HttpRequestHeaderTimestamp = "Timestamp";
    public static final String HttpRequestHeaderClientVersion = "Client-Version";
    public static final String HttpRequestHeaderSignature = "Signature";
    public static final String HttpRequestHeaderApiKey = "Api-Key";
    public static final String HttpRequestHeaderDeviceID = "Device";
    
    /**
     * When true, SetHttpHeader also sends the Device and Api-Key headers for requests built with
     * allHeader set.
     */
    public static final boolean IsDigestSecurityEnabled = true;
    public static final boolean BYPASS_HTTPS = true;
    
    /**
     * Unlike the other entries this is not final, so any code can reassign it at run time.
     */
    public static String LOGJSON = "http://registration.example/api/CpsApp/CPSAddTrackingJson";
}
