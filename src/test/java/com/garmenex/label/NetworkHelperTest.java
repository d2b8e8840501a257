/*
 * Checks NetworkHelper's request methods against the server returned by AppRunner.server() and
 * against a local HttpServer that echoes what it receives. The echo server listens on the same
 * host at port 8080. At / it answers with the method and body, at /head with the content type and
 * whether a Timestamp header came, and at /drop it breaks off mid-answer. HTTP failures surface as
 * exceptions whose message is AnalyzeHTTPCode: plus the status, except the form POST, which
 * answers an empty string. error() turns a thrown exception into a return value so each case fits
 * one assertion.
 */
package com.garmenex.label;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garmenex.label.server.StandInServer;
import com.garmenex.label.util.network.Configure;
import com.garmenex.label.util.network.NetworkHelper;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

/** NetworkHelper's GET, PUT, JSON and form POST, multipart upload and network check. */
@RunWith(RobolectricTestRunner.class)
public class NetworkHelperTest {
	/**
	 * An address the server has no file for, which it answers with 404.
	 */
	private static final String MISSING = "http://www.expo.example/missing.txt";

	@Test
	public void requestsReachTheServer() throws Exception {
		Context oCtx = RuntimeEnvironment.getApplication();
		StandInServer oServer = AppRunner.server();
		// A GET of the information file; the Chinese text in the answer must survive decoding.
		assertTrue(NetworkHelper.sendRequestToURL(oCtx, Configure.FTP_INFORMATION_URL, true).contains("全部參展商"));
		String oJson = "{\"TrackingName\":\"展覽\"}";
		assertTrue(NetworkHelper.postRequestToURL(oCtx, Configure.LOGJSON, oJson, false).contains("OK"));
		// The server records every tracking post, so the exact JSON sent can be found among them.
		assertTrue(oServer.getTrackingPosts().contains(oJson));
		List<NameValuePair> oForm = Arrays.asList(new BasicNameValuePair("mFName", "陳大文"),
				new BasicNameValuePair("mEmail", "chan@mail.example"));
		// The form POST sends name-value pairs, and the registration answer contains PRegImg. The
		// recorded registration keeps the Chinese name unchanged.
		assertTrue(NetworkHelper.postRequestToURL(Configure.Register_EN_URL, oForm).contains("PRegImg"));
		assertTrue(oServer.getRegistrations().stream().anyMatch(m -> "陳大文".equals(m.get("mFName"))));
		// PUT and multipart: a server of this test that answers with the method and the body
		HttpServer oEcho = HttpServer.create(new InetSocketAddress(StandInServer.HOST, 8080), 0);
		// Decodes the body as UTF-8 and answers with the method and body, so the test can compare
		// the exact request.
		oEcho.createContext("/", oExchange -> {
			byte[] oAnswer = (oExchange.getRequestMethod() + " " + new String(oExchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
					.getBytes(StandardCharsets.UTF_8);
			oExchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
			// The length is the byte count of the encoded answer, not its character count, so
			// multibyte text is sent whole.
			oExchange.sendResponseHeaders(200, oAnswer.length);
			oExchange.getResponseBody().write(oAnswer);
			oExchange.close();
		});
		// answers with the request's content type and whether it has the client's Timestamp header
		oEcho.createContext("/head", oExchange -> {
			byte[] oAnswer = (oExchange.getRequestHeaders().getFirst("Content-Type") + " " + oExchange.getRequestHeaders().containsKey("Timestamp")).getBytes();
			oExchange.sendResponseHeaders(200, oAnswer.length);
			oExchange.getResponseBody().write(oAnswer);
			oExchange.close();
		});
		// the connection drops in the middle of the answer
		oEcho.createContext("/drop", oExchange -> {
			// A length of 0 means chunked transfer. One byte is flushed before the handler throws,
			// so the client receives a cut-off answer.
			oExchange.sendResponseHeaders(200, 0);
			oExchange.getResponseBody().write('a');
			oExchange.getResponseBody().flush();
			throw new IOException("dropped");
		});
		oEcho.start();
		try {
			String oUrl = "http://" + StandInServer.HOST + ":8080/";
			assertEquals("PUT " + oJson, NetworkHelper.putRequestToURL(oCtx, oUrl, oJson, false));
			HashMap<String, String> oFiles = new HashMap<>();
			// Two small files in the cache directory, each holding its own name in upper case, for
			// the multipart upload.
			for (String oName : new String[] { "f1", "f2" }) {
				File oFile = new File(oCtx.getCacheDir(), oName);
				Files.writeString(oFile.toPath(), oName.toUpperCase());
				oFiles.put(oName, oFile.getPath());
			}
			HashMap<String, Object> oFields = new HashMap<>();
			oFields.put("k", "v");
			String oBody = NetworkHelper.postToURL(oUrl, oFields, oFiles);
			assertTrue(oBody.startsWith("POST "));
			// the content of each part: between the delimiters (CRLF--boundary), after the headers
			List<String> oParts = new ArrayList<>();
			// The body after "POST " is prefixed with CRLF so the first delimiter matches the same
			// pattern as the rest. After splitting on CRLF--*****, pieces with no blank line, such
			// as the preamble and the closing one, are dropped.
			for (String strPart : ("\r\n" + oBody.substring(5)).split("\r\n--\\*{5}"))
				if (strPart.contains("\r\n\r\n"))
					oParts.add(strPart.substring(strPart.indexOf("\r\n\r\n") + 4));
			// The upload writes both files first and then the field.
			assertEquals(Arrays.asList("F1", "F2", "v"), oParts);
			// PUT and JSON POST send application/json with a Timestamp header; the image form POST
			// sends url-encoded data without one.
			assertEquals("application/json true", NetworkHelper.putRequestToURL(oCtx, oUrl + "head", oJson, false));
			assertEquals("application/json true", NetworkHelper.postRequestToURL(oCtx, oUrl + "head", oJson, false));
			assertEquals("application/x-www-form-urlencoded false", NetworkHelper.postRequestToURLWithImage(oUrl + "head", oForm));
			// A connection cut during the answer reaches the caller as an IOException.
			assertTrue(error(() -> NetworkHelper.postToURL(oUrl + "drop", oFields, new HashMap<>())) instanceof IOException);
		} finally {
			// Stopping in finally frees port 8080 even when an assertion fails.
			oEcho.stop(0);
		}
	}

	@Test
	public void failedRequestsThrowOrAnswerEmpty() throws Exception {
		Context oCtx = RuntimeEnvironment.getApplication();
		AppRunner.server();
		assertEquals("AnalyzeHTTPCode:404", error(() -> NetworkHelper.sendRequestToURL(oCtx, MISSING, false)).getMessage());
		assertEquals("AnalyzeHTTPCode:404", error(() -> NetworkHelper.putRequestToURL(oCtx, MISSING, "{}", false)).getMessage());
		// An empty JSON body is refused with status 400.
		assertEquals("AnalyzeHTTPCode:400", error(() -> NetworkHelper.postRequestToURL(oCtx, Configure.LOGJSON, "", false)).getMessage());
		// The form POST answers an empty string for a missing address instead of throwing.
		assertEquals("", NetworkHelper.postRequestToURL(MISSING, new ArrayList<NameValuePair>()));
		assertTrue(error(() -> NetworkHelper.postToURL(MISSING, new HashMap<>(), new HashMap<>())) instanceof IOException);
	}

	@Test
	public void networkCheckFollowsConnectivity() {
		Context oCtx = RuntimeEnvironment.getApplication();
		ShadowConnectivityManager oShadow = shadowOf((ConnectivityManager) oCtx.getSystemService(Context.CONNECTIVITY_SERVICE));
		// Robolectric's default connectivity passes the check; swapping in a disconnected mobile
		// network makes it fail.
		assertTrue(NetworkHelper.hasNetworkAccess(oCtx));
		oShadow.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		assertFalse(NetworkHelper.hasNetworkAccess(oCtx));
	}

	/**
	 * Runs the call and returns what it threw, or null when it returned normally. Only Exception
	 * is caught, so Errors still fail the test.
	 */
	private static Exception error(Callable<?> pCall) {
		try {
			pCall.call();
			return null;
		} catch (Exception e) {
			return e;
		}
	}
}
