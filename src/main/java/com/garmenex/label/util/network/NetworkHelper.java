/*
 * Static helpers for network checks and HTTP calls. The AndroidHttpClient methods share one
 * sequence: enable redirects, build the request, add headers through SetHttpHeader, in most cases
 * register the wrapped https socket factory through ignoreHttps, execute, reject any non-200
 * status in analyzeHttpResponse, read the body as a string, and close the client in a finally
 * block. postToURL uses HttpURLConnection instead, writing a multipart body by hand and reading
 * the reply through getResponse and readStream. Header names and flags come from the network
 * Configure class.
 */
package com.garmenex.label.util.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.AndroidHttpClient;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class NetworkHelper {

	public static final String TAG = "NetworkHelper";
	public static Context mContext;

	/**
	 * Check network state
	 * @param context Android Activity context.
	 * @return true if any network is connected
	 */
	public static boolean hasNetworkAccess(Context context){
		// Returns true at the first network in the CONNECTED state. It returns false if the
		// service is missing, the list is null, or no network is connected, for example when every
		// network is only CONNECTING.
		ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connMgr != null) {
			NetworkInfo[] networkInfoList = connMgr.getAllNetworkInfo();
			if (networkInfoList != null) {
				for (NetworkInfo networkInfo : networkInfoList) {
					if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Wraps the platform's default SSLSocketFactory. Every call is passed to it, except that
	 * isSecure always answers true and the layered createSocket first rewrites the address's host
	 * name.
	 */
	public static SocketFactory getSocketFactory() {
		final SSLSocketFactory delegate = SSLSocketFactory.getSocketFactory();
		
		SocketFactory socketFactory = new LayeredSocketFactory() {
			
			@Override
			public Socket connectSocket(Socket sock, String host, int port,
					InetAddress localAddress, int localPort, HttpParams params)
					throws IOException, UnknownHostException,
					ConnectTimeoutException {
				return delegate.connectSocket(sock, host, port, localAddress, localPort, params);
			}
			
			@Override
			public Socket createSocket() throws IOException {
				return delegate.createSocket();
			}
			
			@Override
			public boolean isSecure(Socket sock) throws IllegalArgumentException {
				// Reports every socket as secure, whatever socket is passed in, without asking the
				// delegate.
				return true;
			}
			
			@Override
			public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
					throws IOException, UnknownHostException {
				// Stores the requested host name in the socket's InetAddress before the delegate
				// layers TLS over the plain socket, so the address reports that name.
				injectHostname(socket, host);
				return delegate.createSocket(socket, host, port, autoClose);
			}
			
			private void injectHostname(Socket socket, String host) {
				try {
					// Reaches the private hostName field of InetAddress by reflection. Any
					// failure, such as the field not existing, access being refused or a null
					// address, is swallowed, and the socket is used unchanged.
					Field field = InetAddress.class.getDeclaredField("hostName");
					field.setAccessible(true);
					field.set(socket.getInetAddress(), host);
				} catch (Exception ignored) {
				}
			}
		};
		return socketFactory;
	}
	
	public static void ignoreHttps(AndroidHttpClient httpclient) {
		// Registers the wrapped factory for "https" with the standard port 443, used for https URLs
		// that give no explicit port.
		httpclient.getConnectionManager().getSchemeRegistry().register(new Scheme("https", getSocketFactory(), 443));
	}
	
	public static void analyzeHttpResponse(HttpResponse httpResponse) throws IOException {
		// Only 200 passes. Any other code, including other 2xx codes such as 204, throws; for
		// example 404 gives the message "AnalyzeHTTPCode:404". The body is not read in that case.
		int lastResponseCode = httpResponse.getStatusLine().getStatusCode();
		if (lastResponseCode != HttpURLConnection.HTTP_OK) {
			throw new IOException("AnalyzeHTTPCode:" + String.valueOf(lastResponseCode));
		}
	}
	
	/**
	 * Get wifi mac address in local device.
	 * @param context Android Activity context.
	 * @return Wifi mac address in String data type
	 */
	public static String getMacFromWifi(Context context) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// Switches Wi-Fi on if it is off before reading the address, and leaves it on afterwards.
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
		WifiInfo wInfo = wifiManager.getConnectionInfo ();
		String mResult = wInfo.getMacAddress();
		Log.i(TAG, "Mac address(wifi): " + mResult);
		return mResult;
	}
	
	/**
	 * Post data to url as multipart form data
	 * @param _url  Post to which url address
	 * @param postString Post data fields, written after the file parts
	 * @param filePath Post data with file path.
	 * @return The response body from the url.
	 * @throws IOException
	 */
	public static String postToURL(String _url,
			HashMap<String, Object> postString, final HashMap<String, String> filePath)
			throws IOException {
		// Declared outside the try so the finally block can close it whether writing succeeds or
		// fails.
		OutputStream out = null;
		final String lineEnd = "\r\n";
		final String twoHyphens = "--";
		// The header below and every part delimiter must use this same string. Each part opens
		// with "--*****" plus CRLF, and the body ends with "--*****--" plus CRLF.
		final String boundary = "*****";
		try {
			URL url = new URL(_url);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			// Only the connect timeout is set, at 30 seconds.
			con.setConnectTimeout(30000);
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "multipart/form-data;boundary="+ boundary);
			out = new BufferedOutputStream(con.getOutputStream());
			//check if upload pics
			Iterator<String> it = filePath.keySet().iterator();
			while (it.hasNext()) {
				String key = it.next();
				out.write((twoHyphens + boundary + lineEnd).getBytes());
				out.write(("Content-Disposition: form-data; name=\"" + key
						+ "\";filename=\"" + filePath.get(key) + "\""
						+ lineEnd + lineEnd).getBytes());
				File file = new File(filePath.get(key));
				FileInputStream fileInputStream = new FileInputStream(file);
				// The whole file is loaded into one array sized by file.length() cast to int,
				// filled by a single read call.
				byte[] byteData = new byte[(int) file.length()];
				fileInputStream.read(byteData);
				fileInputStream.close();
				int size = 1024;
				// Writes the array in 1024-byte slices; a 2500-byte file goes out as 1024, 1024,
				// then 452 bytes.
				for (int i = 0; i < byteData.length; i += size) {
					if (byteData.length - i >= size) {
						out.write(byteData, i, size);
					} else {
						out.write(byteData, i, byteData.length - i);
					}
				}
				out.write(lineEnd.getBytes());
			}
			//Input string and other data
			it = postString.keySet().iterator();
			while (it.hasNext()) {
				String key = it.next();
				out.write((twoHyphens + boundary + lineEnd).getBytes());
				out.write(("Content-Disposition: form-data; name=\"" + key + "\""
						+ lineEnd + lineEnd).getBytes());
				// Each value is sent as its toString() text, encoded with the platform default
				// charset; a null value throws NullPointerException.
				out.write(postString.get(key).toString().getBytes());
				out.write(lineEnd.getBytes());
			}
			// Closing delimiter, with the trailing "--", that ends the multipart body.
			out.write((twoHyphens + boundary + twoHyphens + lineEnd).getBytes());
			out.flush();
			// Reading the input stream completes the request. HttpURLConnection throws IOException
			// here for error statuses instead of returning the error body.
			ByteArrayOutputStream bo = getResponse(con);
			// Decodes the response bytes with the platform default charset.
			return bo.toString();
		} finally {
			if (out != null)
				out.close();
		}
	}

	/**
	 * Reads byte by byte until end of stream. A failed read throws IOException instead of giving
	 * partial data.
	 */
	protected static ByteArrayOutputStream readStream(InputStream inStream) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		int i;
		while ((i = inStream.read()) != -1) {
			bo.write(i);
		}
		return bo;
	}

	protected static ByteArrayOutputStream getResponse(HttpURLConnection conn)
			throws IOException {
		InputStream in = null;
		try {
			in = new BufferedInputStream(conn.getInputStream());
			return readStream(in);
		} finally {
			if (in != null)
				in.close();
		}
	}
	
	public static void SetHttpHeader(Context mContext, HttpRequestBase httpRequest, boolean allHeader)
	{
		// Used when the package lookup fails; otherwise it is replaced by the installed
		// versionName.
		String clientVersion = "1.0.0";
        try {
			clientVersion = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {}
        String clientIdentifier = Configure.WEBSERVICE_CLIENT_IDENTIFIER;
        
        // Generate timestamp string for http header
        TimeZone timeZone = TimeZone.getTimeZone("UTC");
		// The pattern gives millisecond precision and a numeric offset, which is "+0000" because
		// the zone is set to UTC.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
		dateFormat.setTimeZone(timeZone);
		String timestamp = dateFormat.format(new Date());
		
		// These three headers are set on every request; the User-Agent header carries the
		// configured client identifier.
		httpRequest.setHeader(Configure.HttpRequestHeaderUserAgent, clientIdentifier);
        httpRequest.setHeader(Configure.HttpRequestHeaderTimestamp, timestamp);
		httpRequest.setHeader(Configure.HttpRequestHeaderClientVersion, clientVersion);
		
        if (allHeader) {
        	String deviceID = "";
    		String apiKey = "";
    		
    		// Concatenates URI, identifier, version, timestamp, then apiKey only when the digest
    		// flag is on, then deviceID.
    		StringBuilder scheme = new StringBuilder();
    		scheme.append(httpRequest.getURI().toString());
    		scheme.append(clientIdentifier);
    		scheme.append(clientVersion);
    		scheme.append(timestamp);
    		if (Configure.IsDigestSecurityEnabled) {
            	scheme.append(apiKey);
	        }
    		scheme.append(deviceID);
    		// With the digest flag on, the Device and Api-Key headers are set from the local
    		// deviceID and apiKey values.
    		if (Configure.IsDigestSecurityEnabled) {
    			httpRequest.setHeader(Configure.HttpRequestHeaderDeviceID, deviceID);
    			httpRequest.setHeader(Configure.HttpRequestHeaderApiKey, apiKey);
    		}
        }
	}
	
	/**
	 * Same steps as sendRequestToURL: a GET with redirects followed, the standard headers, the
	 * wrapped https factory, a non-200 check and the body returned as a string.
	 */
	public static String sendRequestToURL_test(Context mContext, String url, boolean allHeader)
			throws IOException {
		String res;
		AndroidHttpClient httpClient = AndroidHttpClient.newInstance("ANDROID_GET");
		HttpParams httpParams = httpClient.getParams();
        // Lets the client follow redirects itself, so the status checked afterwards is the status
        // of the final response.
        httpParams.setParameter("http.protocol.handle-redirects", true);
		HttpGet getRequest = new HttpGet(url);
		SetHttpHeader(mContext, getRequest, allHeader);
		ignoreHttps(httpClient);
		try {
			HttpResponse httpResponse = httpClient.execute(getRequest);
			analyzeHttpResponse(httpResponse);
			// EntityUtils decodes with the charset named by the response, falling back to
			// ISO-8859-1 when none is given.
			res = EntityUtils.toString(httpResponse.getEntity());
		} finally {
			// Closed in finally, so the client is released on a thrown IOException or a non-200
			// status as well.
			httpClient.close();
		}
		return res;
	}
	
	/**
	 * Performs a GET and returns the body. IOException covers connection failures and any non-200
	 * status, raised by analyzeHttpResponse.
	 */
	public static String sendRequestToURL(Context mContext, String url, boolean allHeader)
			throws IOException {
		String res;
		AndroidHttpClient httpClient = AndroidHttpClient.newInstance("ANDROID_GET");
		HttpParams httpParams = httpClient.getParams();
        httpParams.setParameter("http.protocol.handle-redirects", true);
		HttpGet getRequest = new HttpGet(url);
		SetHttpHeader(mContext, getRequest, allHeader);
		ignoreHttps(httpClient);
		try {
			HttpResponse httpResponse = httpClient.execute(getRequest);
			analyzeHttpResponse(httpResponse);
			res = EntityUtils.toString(httpResponse.getEntity());
		} finally {
			httpClient.close();
		}
		return res;
	}
	
	/**
	 * Sends the JSON string as a UTF-8 PUT body. This method does not call ignoreHttps, so https
	 * URLs use the client's default scheme handling.
	 */
	public static String putRequestToURL(Context mContext, String url, String _json, boolean allHeader)
			throws IOException {
		String res;
		AndroidHttpClient httpClient = AndroidHttpClient.newInstance("ANDROID_PUT");
		HttpParams httpParams = httpClient.getParams();
        httpParams.setParameter("http.protocol.handle-redirects", true);
		HttpPut putRequest = new HttpPut(url);
		SetHttpHeader(mContext, putRequest, allHeader);
		putRequest.setHeader("Content-type","application/json");
		// The explicit Content-type header above names JSON, and this entity sets the body
		// encoding to UTF-8.
		putRequest.setEntity(new StringEntity(_json, HTTP.UTF_8));
		try {
			HttpResponse httpResponse = httpClient.execute(putRequest);
			analyzeHttpResponse(httpResponse);
			res = EntityUtils.toString(httpResponse.getEntity());
		} finally {
			httpClient.close();
		}
		return res;
	}
	
	/**
	 * Same as the PUT variant but uses POST, and registers the wrapped https factory before
	 * executing.
	 */
	public static String postRequestToURL(Context mContext, String url, String _json, boolean allHeader)
			throws IOException {
		String res;
		AndroidHttpClient httpClient = AndroidHttpClient.newInstance("ANDROID_POST");
		HttpParams httpParams = httpClient.getParams();
        httpParams.setParameter("http.protocol.handle-redirects", true);
		HttpPost postRequest = new HttpPost(url);
		SetHttpHeader(mContext, postRequest, allHeader);
		postRequest.setHeader("Content-type","application/json");
		ignoreHttps(httpClient);
		postRequest.setEntity(new StringEntity(_json, HTTP.UTF_8));
		try {
			HttpResponse httpResponse = httpClient.execute(postRequest);
			analyzeHttpResponse(httpResponse);
			res = EntityUtils.toString(httpResponse.getEntity());
		} finally {
			httpClient.close();
		}
		return res;
	}
	
	/**
	 * Form-encoded POST without the SetHttpHeader headers. Any failure during execution, including
	 * a non-200 status, is caught and printed, and the method then returns the empty initial
	 * value. Only building the entity can throw to the caller.
	 */
	public static String postRequestToURL(String url,List<NameValuePair> keyValue) throws UnsupportedEncodingException{
		String strResult = "";
		AndroidHttpClient httpClient = AndroidHttpClient.newInstance("ANDROID_POST");
		HttpParams httpParams = httpClient.getParams();
        httpParams.setParameter("http.protocol.handle-redirects", true);
        HttpPost postRequest = new HttpPost(url);
		postRequest.setHeader("Content-type","application/x-www-form-urlencoded");
		ignoreHttps(httpClient);
		postRequest.setEntity(new UrlEncodedFormEntity(keyValue, HTTP.UTF_8));
		try {
			HttpResponse httpResponse = httpClient.execute(postRequest);
			analyzeHttpResponse(httpResponse);
			strResult = EntityUtils.toString(httpResponse.getEntity());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally {
			httpClient.close();
		}
		return strResult;
	}
	
	/**
	 * Sends the pairs as a UTF-8 url-encoded form, like the method above, but lets IOException,
	 * including non-200 statuses, reach the caller. It does not call ignoreHttps.
	 */
	public static String postRequestToURLWithImage(String url,List<NameValuePair> keyValue) throws IOException{
		String res;
		AndroidHttpClient httpClient = AndroidHttpClient.newInstance("ANDROID_POST");
		HttpParams httpParams = httpClient.getParams();
        httpParams.setParameter("http.protocol.handle-redirects", true);
        HttpPost postRequest = new HttpPost(url);
		postRequest.setHeader("Content-type","application/x-www-form-urlencoded");
		postRequest.setEntity(new UrlEncodedFormEntity(keyValue, HTTP.UTF_8));
		try {
			HttpResponse httpResponse = httpClient.execute(postRequest);
			analyzeHttpResponse(httpResponse);
			res = EntityUtils.toString(httpResponse.getEntity());
		} finally {
			httpClient.close();
		}
		return res;
	}
}
