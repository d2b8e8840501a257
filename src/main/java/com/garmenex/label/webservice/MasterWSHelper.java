/*
 * Syncs the app's local SQLite tables from a SOAP web service. getMaster and getNewsList send, for
 * each table, the last update time the caller holds. They then walk the reply from its first
 * property, to the dataset's second property, to that table's first property, and hand this row
 * container to parseSoapObject. parseSoapObject sorts each child record by the field names it
 * carries and writes it through the matching DB helper inside one transaction. Only when every
 * write succeeded does it store the newest UpdateDateTime seen per table with setUpdateDate.
 * RegAndroidDTToDataBase sends a device token and reports only whether the call threw.
 */
package com.garmenex.label.webservice;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.garmenex.label.database.ExhibitorDBHelper;
import com.garmenex.label.database.ExhibitorIndustryDtlDBHelper;
import com.garmenex.label.database.FloorDBHelper;
import com.garmenex.label.database.IndustryDBHelper;
import com.garmenex.label.database.MainIconDBHelper;
import com.garmenex.label.database.MapFloorDBHelper;
import com.garmenex.label.database.NewsDBHelper;
import com.garmenex.label.database.NewsLinkDBHelper;
import com.garmenex.label.database.WebContentDBHelper;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import sanvio.libs.dbclass.clsParameterList;
import sanvio.libs.dbhelper.DatabaseHelper;
import sanvio.libs.util.NoServerException;
import sanvio.libs.util.SoapParseUtils;
import sanvio.libs.webserver.WebServerHelper;

public class MasterWSHelper  extends WebServerHelper {

	public MasterWSHelper(Context context) {
		super(context);
	}	
	
	
	/**
	 * Sends nine table timestamps under the names the service expects and returns -7 when the
	 * reply has no rows, otherwise the outcome of storing them. A NoServerException can only come
	 * from InvokeMethod here, because parseSoapObject catches its own exceptions.
	 */
	public int getMaster(String pExhibitorUpdateDateTime, String pIndustryDtlUpdateDateTime, String pNewsUpdateDateTime, String pNewsLinkUpdateDateTime, 
						String pWebContentDateTime, String pIndustryDateTime, String pMainIconDateTime,  String pFloorDateTime , String pMapFloorDateTime   ) throws NoServerException{
		int oResult = -7;
		List<clsParameterList> oList = new ArrayList<clsParameterList>();
		oList.add(new clsParameterList("pExhibitorUpdateDateTime", pExhibitorUpdateDateTime));
		oList.add(new clsParameterList("pIndustryDtlUpdateDateTime", pIndustryDtlUpdateDateTime));
		oList.add(new clsParameterList("pNewsUpdateDateTime", pNewsUpdateDateTime));
		oList.add(new clsParameterList("pNewsLinkUpdateDateTime", pNewsLinkUpdateDateTime));
		oList.add(new clsParameterList("pWebContentDateTime", pWebContentDateTime));
		oList.add(new clsParameterList("pIndustryDateTime", pIndustryDateTime));
		oList.add(new clsParameterList("pMainIconDateTime", pMainIconDateTime));
		oList.add(new clsParameterList("pFloorDateTime", pFloorDateTime));
		oList.add(new clsParameterList("pMapFloorDateTime", pMapFloorDateTime));
		SoapObject response = InvokeMethod("http://forms.example/AppLABServices/wsCLE15.asmx",  "getMaster", oList);
		
		if(response != null){
			SoapObject  dataset = null;
			SoapObject  table = null ;
            SoapObject  row = null ;
            
            // Each level is checked for null and for at least one property before going deeper, so
            // a reply missing any level leaves the result at its initial value.
            dataset = (SoapObject)response.getProperty(0);
            if (dataset != null   &&  dataset.getPropertyCount() > 0 ){
	            // The table is the dataset's second property, index 1, not the first.
	            table  = (SoapObject)dataset.getProperty(1);
	            if (table != null  &&  table.getPropertyCount() > 0 ){
		            row = (SoapObject)table.getProperty(0);
		            if (row != null  &&  row.getPropertyCount() > 0 ){
		            	 // 1 when the rows were written, 0 when that failed; -7 stays for an answer without rows
		            	 oResult = parseSoapObject(row) ? 1 : 0;
		            	    	 
		            }
	            }
            }           
		}
		
		return oResult;
	}


	
	/**
	 * Same request and reply walk as getMaster, but sends only the news and news-link timestamps;
	 * the reply is stored by the same parseSoapObject, so any record kind it carries is written.
	 */
	public int getNewsList (String pNewsUpdateDateTime, String pNewsLinkUpdateDateTime) throws NoServerException{
		int oResult = -7;
		List<clsParameterList> oList = new ArrayList<clsParameterList>();
		oList.add(new clsParameterList("pNewsUpdateDateTime", pNewsUpdateDateTime));
		oList.add(new clsParameterList("pNewsLinkUpdateDateTime", pNewsLinkUpdateDateTime));
		SoapObject response = InvokeMethod("http://forms.example/AppLABServices/wsCLE15.asmx",  "getNewsList", oList);
		
		if(response != null){
			SoapObject  dataset = null;
			SoapObject  table = null ;
            SoapObject  row = null ;
            
            dataset = (SoapObject)response.getProperty(0);
            if (dataset != null   &&  dataset.getPropertyCount() > 0 ){
	            table  = (SoapObject)dataset.getProperty(1);
	            if (table != null  &&  table.getPropertyCount() > 0 ){
		            row = (SoapObject)table.getProperty(0);
		            if (row != null  &&  row.getPropertyCount() > 0 ){
		            	 // 1 when the rows were written, 0 when that failed; -7 stays for an answer without rows
		            	 oResult = parseSoapObject(row) ? 1 : 0;
		            }
	            }
            }
            
            
		}
		
		return oResult;
	}
	
	

	
	
	   //Method modify Table DataBase
    private boolean parseSoapObject( SoapObject soapObject )  {
    
    	
		// Starts false, so an empty input, or a run where no child matches any rule, commits
		// nothing; after that it holds the result of the last helper call made.
		Boolean blnResult  = false;
		SoapObject table_childs = null;
		SQLiteDatabase db = null;
		
		try {
			
			DatabaseHelper dBHelper = new DatabaseHelper(mcontext); 
			
			//Database table's Date time
			String strUpdateTime_NewsLink = "";	  
			String strUpdateTime_News ="" ;
			String strUpdateTime_Exhibitor = "";	
			String strUpdateTime_IndustryDtl = "";				
			String strUpdateTime_WebContent ="";	
			String strUpdateTime_Industry = "";	 
			String strUpdateTime_MainIcon = "";	 
			String strUpdateTime_Floor ="";	    
			String strUpdateTime_MapFloorID = "";

 
			
			ExhibitorDBHelper oExhibitorDBHelper = new ExhibitorDBHelper(mcontext);
			ExhibitorIndustryDtlDBHelper oExhibitorIndustryDtlDBHelper = new ExhibitorIndustryDtlDBHelper(mcontext);			
			NewsDBHelper oNewsDBHelper = new NewsDBHelper(mcontext);
			NewsLinkDBHelper oNewsLinkDBHelper = new NewsLinkDBHelper(mcontext);
			WebContentDBHelper oWebContentDBHelper = new WebContentDBHelper(mcontext);
			IndustryDBHelper  oIndustryDBHelper = new IndustryDBHelper(mcontext);
			MainIconDBHelper oMainIconDBHelper = new MainIconDBHelper(mcontext);
			FloorDBHelper oFloorDBHelper = new FloorDBHelper(mcontext);
			MapFloorDBHelper oMapFloorDBHelper = new MapFloorDBHelper(mcontext);
			
			// One writable connection is passed to every helper, so all their writes share the
			// transaction begun next.
			db = dBHelper.getWritableDatabase();
	
			// Rows are committed only if setTransactionSuccessful is reached; any earlier break or
			// exception makes endTransaction in finally roll back every write made in this call.
			db.beginTransaction();			

			//based on serval tables;		
			for (int i = 0; i < soapObject.getPropertyCount(); i++) {				
				// The rules below are separate ifs, not else-ifs. A child carrying CompanyID,
				// IndustryID and IndustryNameTW is written by both the ExhibitorIndustryDtl and
				// Industry helpers, and a child matching none is skipped.
				table_childs = (SoapObject) soapObject.getProperty(i);
					
		   //    Table = Exhibitor 		   
				if ( table_childs.hasProperty("CompanyID")  && !table_childs.hasProperty("IndustryID")   ) {
					
					String strUpdateTime = SoapParseUtils.GetValue(table_childs,"UpdateDateTime");							
					// The maximum is found with String.compareTo, a character-by-character
					// comparison, so it follows time order only when all values share one
					// fixed-width sortable format.
					if (strUpdateTime_Exhibitor.compareTo(strUpdateTime) < 0  )
						strUpdateTime_Exhibitor = strUpdateTime ;										
					blnResult = oExhibitorDBHelper.modifyBySoapObject(table_childs, db);					
					// Breaking here stops at the first failed write with blnResult false, so no
					// timestamp is saved and the transaction is not marked successful.
					if (!blnResult)
						break;
					
				}
				
				//Table = ExhibitorIndustryDtl
				if  ( table_childs.hasProperty("CompanyID") && table_childs.hasProperty("IndustryID") ) {
					
					String strUpdateTime = SoapParseUtils.GetValue(table_childs,"UpdateDateTime");							
					if (strUpdateTime_IndustryDtl.compareTo(strUpdateTime) < 0  )
						strUpdateTime_IndustryDtl = strUpdateTime ;										
					blnResult = oExhibitorIndustryDtlDBHelper.modifyBySoapObject(table_childs, db);					
					if (! blnResult )
						break;
					
				}
				
				//Table = News
				if ( table_childs.hasProperty("NewsID") && !table_childs.hasProperty("LinkID")) {
					
					String strUpdateTime = SoapParseUtils.GetValue(table_childs,"UpdateDateTime");							
					if (strUpdateTime_News.compareTo(strUpdateTime) < 0  )
						strUpdateTime_News = strUpdateTime ;										
					blnResult = oNewsDBHelper.modifyBySoapObject(table_childs, db);					
					if (!blnResult )
						break;
					
				}
				
				//Table = NewsLink
				if ( table_childs.hasProperty("NewsID") && table_childs.hasProperty("LinkID")) {
					
					String strUpdateTime = SoapParseUtils.GetValue(table_childs,"UpdateDateTime");							
					if (strUpdateTime_NewsLink.compareTo(strUpdateTime) < 0  )
						strUpdateTime_NewsLink = strUpdateTime ;										
					blnResult = oNewsLinkDBHelper.modifyBySoapObject(table_childs, db);					
					if (!blnResult )
						break;
					
				}
				
				//Table = WebContent
				if ( table_childs.hasProperty("PageId") ) {
					
					String strUpdateTime = SoapParseUtils.GetValue(table_childs,"UpdateDateTime");							
					if (strUpdateTime_WebContent.compareTo(strUpdateTime) < 0  )
						strUpdateTime_WebContent = strUpdateTime ;										
					blnResult = oWebContentDBHelper.modifyBySoapObject(table_childs, db);					
					if (!blnResult )
						break;
					
				}
				
				//Table = Industry
				if ( table_childs.hasProperty("IndustryID") && table_childs.hasProperty("IndustryNameTW"))  {
					
					String strUpdateTime = SoapParseUtils.GetValue(table_childs,"UpdateDateTime");							
					if (strUpdateTime_Industry.compareTo(strUpdateTime) < 0  )
						strUpdateTime_Industry = strUpdateTime ;										
					blnResult = oIndustryDBHelper.modifyBySoapObject(table_childs, db);					
					if (!blnResult )
						break;
					
				}
				
				//Table = MainIcon
				if ( table_childs.hasProperty("IconID" ))  {
					
					String strUpdateTime = SoapParseUtils.GetValue(table_childs,"UpdateDateTime");							
					if (strUpdateTime_MainIcon.compareTo(strUpdateTime) < 0  )
						strUpdateTime_MainIcon = strUpdateTime ;										
					blnResult = oMainIconDBHelper.modifyBySoapObject(table_childs, db);					
					if (!blnResult )
						break;
					
				}
				
				//Table = Floor
				if ( table_childs.hasProperty("FloorID" ))  {
					
					String strUpdateTime = SoapParseUtils.GetValue(table_childs,"UpdateDateTime");							
					if (strUpdateTime_Floor.compareTo(strUpdateTime) < 0  )
						strUpdateTime_Floor = strUpdateTime ;										
					blnResult = oFloorDBHelper.modifyBySoapObject(table_childs, db);					
					if (!blnResult )
						break;
					
				}
				//Table = MapFloor
				if ( table_childs.hasProperty("MapFloorID" ))  {
					
					String strUpdateTime = SoapParseUtils.GetValue(table_childs,"UpdateDateTime");							
					if (strUpdateTime_MapFloorID.compareTo(strUpdateTime) < 0  )
						strUpdateTime_MapFloorID = strUpdateTime ;										
					blnResult = oMapFloorDBHelper.modifyBySoapObject(table_childs, db);					
					if (!blnResult )
						break;
					
				}


			 }

            // The newest timestamps are saved inside the same transaction as the rows, so they are
            // stored only when the rows are.
            if (blnResult) {
            	//Reset Update DateTime
				if (! TextUtils.isEmpty(strUpdateTime_IndustryDtl )  ) 
					dBHelper.setUpdateDate(db, "ExhibitorIndustryDtl", strUpdateTime_IndustryDtl);
				if (! TextUtils.isEmpty(strUpdateTime_Exhibitor  )  ) 
					dBHelper.setUpdateDate(db, "Exhibitor", strUpdateTime_Exhibitor);
				
				if (! TextUtils.isEmpty(strUpdateTime_News  )  ) 
					dBHelper.setUpdateDate(db, "News", strUpdateTime_News);
				if (! TextUtils.isEmpty(strUpdateTime_NewsLink  )  )
					dBHelper.setUpdateDate(db, "NewsLink", strUpdateTime_NewsLink);
				
				if (! TextUtils.isEmpty(strUpdateTime_WebContent ) ) 
					dBHelper.setUpdateDate(db, "webContent", strUpdateTime_WebContent);
				if (! TextUtils.isEmpty(strUpdateTime_Industry  )  )
					dBHelper.setUpdateDate(db, "Industry", strUpdateTime_Industry);
				
				
				if (! TextUtils.isEmpty(strUpdateTime_MainIcon  )  ) 

					dBHelper.setUpdateDate(db, "MainIcon", strUpdateTime_MainIcon);
				if (! TextUtils.isEmpty(strUpdateTime_Floor  )  )
					dBHelper.setUpdateDate(db, "Floor", strUpdateTime_Floor);
				if (! TextUtils.isEmpty(strUpdateTime_MapFloorID  )  )
					dBHelper.setUpdateDate(db, "MapFloor", strUpdateTime_MapFloorID);

				
				
				db.setTransactionSuccessful();
            }
		
		} catch (Exception e) {
			// The exception is printed and not rethrown, so callers see only the boolean.
			e.printStackTrace();
		} finally
		{
			// The connection is closed after every call, whether or not the commit happened.
			if( db != null && db.isOpen() ){
				if (db.inTransaction())
					db.endTransaction();
				db.close();
			}	
		}
    	
    	
		return blnResult;
	}



	/**
	 * Returns true whenever InvokeMethod returns without throwing, and the reply content is not
	 * read. Any exception, NoServerException included, is printed and turned into false.
	 */
	public boolean RegAndroidDTToDataBase(String pDeviceToken) {

		boolean blnResult = true;
		List<clsParameterList> oList = new ArrayList<clsParameterList>();
		oList.add(new clsParameterList("pDeviceToken", pDeviceToken));
		try {
			InvokeMethod("http://forms.example/AppLABServices/wsCLE15.asmx", "RegAndroidDTToDataBase", oList);
		} catch (Exception e) {
			e.printStackTrace();
			blnResult = false;
		}
		return  blnResult;
	}

}
