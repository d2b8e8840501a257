package com.garmenex.label.database.model;

/**
 * One tracking log entry. The trailing notes mark which fields are required and which are
 * optional.
 */
public class LogJson {
	public String AppName;			//必填欄位
	public int ActionID;			//必填欄位
	public int ActionGroup;			//必填欄位
	public int LangID;				//必填欄位
	/**
	 * Required only for the listed action types.
	 */
	public String SubType;			//Action Type = 110 、 150 、 160 、 170 、 180 、 190 に必填欄位です
	public String Type;				//必填欄位
	public String VisitorID;		//參考一下其他欄位的取得方法，需注意Visitor與Preregnumber需使用對應參數
	public String DeviceID;			//使用者設備之獨一號碼
	public String Platform;			//平台名稱 (iOS、Android)
	public String PreregID;			//選填欄位(無需回填)
	public String TrackingName;		//必填欄位
	public String TrackingOS;		//選填欄位(無需回填)
	public int Year;
	public String CreateDate;		//必填欄位
	public String TimeZone;			//選填欄位(無需回填)
	public String Location;			//Action Type = 110 、 150 、 160 、 170 、 180 、 190 に必填欄位です（其他欄位則無需回填）
	public String IsTest;
}
