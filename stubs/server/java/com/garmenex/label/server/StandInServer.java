// Stand-in for the app's backend (test code, not app code): a small HTTP server on 127.0.0.1:80
// (and HTTPS on 443 with the build's key, target/standin.p12) that answers the URLs the app's code names (SOAP web service, information / ad / notification
// files, images, zips, registration, tracking, newsletter, on-site page) from stubs/server/data.
package com.garmenex.label.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.management.ManagementFactory;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.DynamicMBean;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanServer;
import javax.management.ObjectName;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

/**
 * The stand-in backend. {@link #start()} binds HOST:PORT (and HTTPS_PORT when a key store is named) once per JVM (later calls, also from
 * other class loaders such as Robolectric's sandboxes, get the running one); {@link #stop()} ends it.
 * What the app sent is kept for checks: {@link #getTrackingPosts()}, {@link #getPushTokens()},
 * {@link #getRegistrations()}. Everything else is read from the data folder at each request.
 * Hosts are not told apart: each path is answered on any of the stand-in hosts (stubs/hosts).
 */
public final class StandInServer {

	/** Loopback address to bind; -Dstandin.host picks another one, with a hosts file (-Dhosts.file) to match. */
	public static final String HOST = System.getProperty("standin.host", "127.0.0.1");
	public static final int PORT = 80;
	public static final int HTTPS_PORT = 443;

	/** JVM-wide registry of the running server (the platform MBean server is shared by all class loaders). */
	private static final String REGISTRY = "com.garmenex.label.server:type=StandInServer";
	private static StandInServer sRunning;

	private static final Pattern DATE = Pattern.compile("\\{\\{DATE(?:([+-])(\\d+))?:([^}]+)\\}\\}");
	private static final Pattern SAFE_NAME = Pattern.compile("[A-Za-z0-9_.-]+");
	private static final Pattern REG_IMAGE = Pattern.compile("/vreg/PreregImg/(\\d+)_qr\\.jpg");

	static {
		if (System.getProperty("java.awt.headless") == null) {
			System.setProperty("java.awt.headless", "true");
		}
	}

	/** Shared state: JDK objects only, so another class loader's StandInServer can use it too. */
	private final Object[] mShared;
	private final HttpServer mServer;
	private final File mDataDir;
	private final List<String> mTrackingPosts;
	private final List<String> mPushTokens;
	private final List<Map<String, String>> mRegistrations;
	private final AtomicInteger mNextNumber;
	private final Set<String> mIssuedNumbers;

	@SuppressWarnings("unchecked")
	private StandInServer(Object[] pShared) {
		mShared = pShared;
		mServer = (HttpServer) pShared[0];
		mDataDir = (File) pShared[1];
		mTrackingPosts = (List<String>) pShared[2];
		mPushTokens = (List<String>) pShared[3];
		mRegistrations = (List<Map<String, String>>) pShared[4];
		mNextNumber = (AtomicInteger) pShared[5];
		mIssuedNumbers = (Set<String>) pShared[6];
	}

	/**
	 * HTTPS on 443 with the key of -Djavax.net.ssl.keyStore (the build makes target/standin.p12 and
	 * has the tests trust it); null when no key store is named.
	 */
	private static HttpServer https(ExecutorService pPool, StandInServer pRunning) throws Exception {
		String oStore = System.getProperty("javax.net.ssl.keyStore");
		if (oStore == null) {
			return null;
		}
		char[] oPassword = System.getProperty("javax.net.ssl.keyStorePassword", "").toCharArray();
		KeyManagerFactory oKeys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		oKeys.init(KeyStore.getInstance(new File(oStore), oPassword), oPassword);
		SSLContext oContext = SSLContext.getInstance("TLS");
		oContext.init(oKeys.getKeyManagers(), null, null);
		HttpsServer oServer = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(HOST), HTTPS_PORT), 64);
		oServer.setHttpsConfigurator(new HttpsConfigurator(oContext));
		oServer.setExecutor(pPool);
		oServer.createContext("/", pRunning::handle);
		oServer.start();
		return oServer;
	}

	/**
	 * Starts the server on HOST:PORT (127.0.0.1:80 by default) with the data of stubs/server/data (or of the folder named
	 * by -Dstandin.data), or returns the one already running in this JVM. An IllegalStateException
	 * says so when the port is taken by anything else.
	 */
	public static StandInServer start() {
		MBeanServer oBeans = ManagementFactory.getPlatformMBeanServer();
		synchronized (oBeans) {
			Object[] oShared = lookup(oBeans);
			if (oShared != null) {
				if (sRunning == null || sRunning.mShared != oShared) {
					sRunning = new StandInServer(oShared);
				}
				return sRunning;
			}
			File oDataDir = findDataDir();
			HttpServer oServer;
			try {
				oServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), PORT), 64);
			} catch (BindException e) {
				throw new IllegalStateException("Stand-in server: " + HOST + ":" + PORT
						+ " is already in use by another process (another stand-in server or some other server);"
						+ " stop that one first (" + e.getMessage() + ")", e);
			} catch (IOException e) {
				throw new UncheckedIOException("Stand-in server: cannot bind " + HOST + ":" + PORT, e);
			}
			ExecutorService oPool = Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "stand-in-server");
				t.setDaemon(true);
				return t;
			});
			oServer.setExecutor(oPool);
			oShared = new Object[] { oServer, oDataDir, new CopyOnWriteArrayList<String>(),
					new CopyOnWriteArrayList<String>(), new CopyOnWriteArrayList<Map<String, String>>(),
					new AtomicInteger(100001), ConcurrentHashMap.newKeySet(), null };
			StandInServer oRunning = new StandInServer(oShared);
			oServer.createContext("/", oRunning::handle);
			oServer.start();
			try {
				oShared[7] = https(oPool, oRunning);
				oBeans.registerMBean(new Registry(oShared), new ObjectName(REGISTRY));
			} catch (Exception e) {
				oRunning.stop();
				throw new IllegalStateException("Stand-in server: cannot start HTTPS or register itself", e);
			}
			sRunning = oRunning;
			return oRunning;
		}
	}

	/** Stops the server (it can be started again afterwards). */
	public void stop() {
		MBeanServer oBeans = ManagementFactory.getPlatformMBeanServer();
		synchronized (oBeans) {
			if (lookup(oBeans) == mShared) {
				try {
					oBeans.unregisterMBean(new ObjectName(REGISTRY));
				} catch (Exception e) {
					// already gone
				}
			}
			mServer.stop(0);
			if (mShared[7] != null) {
				((HttpServer) mShared[7]).stop(0);
			}
			((ExecutorService) mServer.getExecutor()).shutdownNow();
			if (sRunning == this) {
				sRunning = null;
			}
		}
	}

	/** The bodies of the tracking posts (LogJson records) received, oldest first. */
	public List<String> getTrackingPosts() {
		return Collections.unmodifiableList(mTrackingPosts);
	}

	/** The push tokens stored by RegAndroidDTToDataBase, each once. */
	public List<String> getPushTokens() {
		return Collections.unmodifiableList(mPushTokens);
	}

	/** The accepted registration forms: their fields as posted, plus "PreregID" (the number given). */
	public List<Map<String, String>> getRegistrations() {
		return Collections.unmodifiableList(mRegistrations);
	}

	/** The data folder in use. */
	public File getDataDir() {
		return mDataDir;
	}

	/** Starts the server and keeps it running until the process ends. */
	public static void main(String[] pArgs) throws InterruptedException {
		StandInServer oServer = start();
		Runtime.getRuntime().addShutdownHook(new Thread(oServer::stop));
		System.out.println("Stand-in server on http://" + HOST + ":" + PORT + "/"
				+ (oServer.mShared[7] != null ? " and https://" + HOST + ":" + HTTPS_PORT + "/" : "") + " with data from " + oServer.mDataDir);
		System.out.println("Hosts (see stubs/hosts): forms.example www.expo.example registration.example"
				+ " services.example forms.expo-services.example. Ctrl-C stops it.");
		Thread.currentThread().join();
	}

	// ---------------------------------------------------------------- requests

	private void handle(HttpExchange pExchange) {
		try {
			route(pExchange, pExchange.getRequestMethod().toUpperCase(), pExchange.getRequestURI().getPath());
		} catch (Exception e) {
			try {
				send(pExchange, 500, "text/plain; charset=utf-8", ("Stand-in server error: " + e).getBytes(StandardCharsets.UTF_8));
			} catch (IOException ignored) {
				// the client went away
			}
		} finally {
			pExchange.close();
		}
	}

	private void route(HttpExchange pExchange, String pMethod, String pPath) throws IOException {
		String oLower = pPath.toLowerCase();
		if (oLower.equals("/applabservices/wscle15.asmx")) {
			if (!pMethod.equals("POST")) {
				pExchange.getResponseHeaders().set("Allow", "POST");
				send(pExchange, 405, "text/plain; charset=utf-8", "POST a SOAP envelope".getBytes(StandardCharsets.UTF_8));
				return;
			}
			SoapService.Answer oAnswer = SoapService.answer(pExchange.getRequestBody().readAllBytes(), mDataDir, mPushTokens);
			send(pExchange, oAnswer.status(), "text/xml; charset=utf-8", oAnswer.xml().getBytes(StandardCharsets.UTF_8));
			return;
		}
		// the form carries personal data: taken over HTTPS only
		if (pMethod.equals("POST") && oLower.equals("/vreg/preregmobile/indexsumbit") && pExchange instanceof HttpsExchange) {
			register(pExchange);
			return;
		}
		if (pMethod.equals("POST") && oLower.equals("/api/cpsapp/cpsaddtrackingjson")) {
			track(pExchange);
			return;
		}
		if (!pMethod.equals("GET") && !pMethod.equals("HEAD")) {
			notFound(pExchange);
			return;
		}
		switch (oLower) {
		case "/apps/2016/informationv2.txt":
			sendText(pExchange, "text/plain; charset=utf-8", template("informationV2.txt"));
			return;
		case "/apps/2016/functions/advertisement.txt":
			sendText(pExchange, "text/plain; charset=utf-8", template("advertisement.txt"));
			return;
		case "/apps/2016/functions/notification.txt":
			sendText(pExchange, "text/plain; charset=utf-8", template("notification.txt"));
			return;
		case "/formr/contactus/enewssub.aspx":
			sendText(pExchange, "text/html; charset=utf-8", newsletterPage(query(pExchange).get("lang")));
			return;
		case "/onsite":
		case "/onsite/":
			sendText(pExchange, "text/html; charset=utf-8", page("On-site registration / 現場登記 / 现场登记",
					"<p>Register at the counters in the entrance hall.</p><p>請到入口大堂登記櫃台登記。</p><p>请到入口大堂登记柜台登记。</p>"));
			return;
		default:
			break;
		}
		String oDir = pPath.substring(0, pPath.lastIndexOf('/') + 1);
		String oName = pPath.substring(oDir.length());
		Matcher oReg = REG_IMAGE.matcher(pPath);
		if (oReg.matches() && mIssuedNumbers.contains(oReg.group(1))) {
			sendImage(pExchange, oName, 160, 160);
			return;
		}
		switch (oDir.toLowerCase()) {
		case "/applabservices/webcontent/":
			Tables oIcons = Tables.read(mDataDir, "MainIcon");
			Tables oPages = Tables.read(mDataDir, "webContent");
			if (oName.endsWith(".zip") && (oIcons.values(null, "CFile").contains(oName) || oPages.values(null, "CFile").contains(oName))) {
				sendZip(pExchange, oName.substring(0, oName.length() - 4));
			} else if (oIcons.values(null, "Icon").contains(oName)) {
				sendImage(pExchange, oName, 96, 96);
			} else {
				notFound(pExchange);
			}
			return;
		case "/applabservices/news/":
			if (Tables.read(mDataDir, "News").values(null, "Logo").contains(oName)
					|| Tables.read(mDataDir, "NewsLink").values(null, "Photo").contains(oName)) {
				sendImage(pExchange, oName, 160, 120);
			} else {
				notFound(pExchange);
			}
			return;
		case "/applabservices/mapfloor/":
			Tables oFloors = Tables.read(mDataDir, "MapFloor");
			if (oFloors.values(r -> "2".equals(oFloors.get(r, "Type")), "NameTW", "NameEN", "NameCN").contains(oName)) {
				sendImage(pExchange, oName, 400, 300);
			} else {
				notFound(pExchange);
			}
			return;
		default:
			break;
		}
		if (adImagePaths().contains(pPath)) {
			sendImage(pExchange, oName, 320, 480);
			return;
		}
		String oPack = exhibitorZips().get(pPath);
		if (oPack != null) {
			sendZip(pExchange, oPack);
			return;
		}
		notFound(pExchange);
	}

	/** Pre-registration: keeps a form with mFName and mEmail and answers the page with its PRegImg. */
	private void register(HttpExchange pExchange) throws IOException {
		Map<String, String> oForm = parseForm(new String(pExchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		String oName = oForm.getOrDefault("mFName", "").trim();
		String oEmail = oForm.getOrDefault("mEmail", "").trim();
		if (oName.isEmpty() || oEmail.isEmpty()) {
			sendText(pExchange, "text/html; charset=utf-8", page("Pre-registration",
					"<p class=\"error\">Please fill in your name and e-mail. / 請填寫姓名及電郵。 / 请填写姓名及电邮。</p>"));
			return;
		}
		String oNumber = String.valueOf(mNextNumber.getAndIncrement());
		mIssuedNumbers.add(oNumber);
		Map<String, String> oKept = new LinkedHashMap<>(oForm);
		oKept.put("PreregID", oNumber);
		mRegistrations.add(Collections.unmodifiableMap(oKept));
		sendText(pExchange, "text/html; charset=utf-8", page("Pre-registration",
				"<p>Thank you, " + SoapService.escape(oName) + ". Your registration number is " + oNumber + ".</p>\n"
						+ "<img id=\"PRegImg\" src=\"http://registration.example/vreg/PreregImg/" + oNumber
						+ "_qr.jpg\" alt=\"" + oNumber + "\">"));
	}

	/** Tracking: keeps the JSON body. */
	private void track(HttpExchange pExchange) throws IOException {
		String oBody = new String(pExchange.getRequestBody().readAllBytes(), requestCharset(pExchange)).trim();
		if (oBody.isEmpty()) {
			send(pExchange, 400, "application/json; charset=utf-8", "{\"Status\":\"Error\",\"Message\":\"empty body\"}".getBytes(StandardCharsets.UTF_8));
			return;
		}
		mTrackingPosts.add(oBody);
		sendText(pExchange, "application/json; charset=utf-8", "{\"Status\":\"OK\",\"Count\":" + mTrackingPosts.size() + "}");
	}

	private static String newsletterPage(String pLang) {
		if ("trad".equals(pLang)) {
			return page("訂閱電子報", "<form><p>電郵 <input name=\"email\" type=\"email\"></p><p><input type=\"submit\" value=\"訂閱\"></p></form>");
		}
		if ("simp".equals(pLang)) {
			return page("订阅电子报", "<form><p>电邮 <input name=\"email\" type=\"email\"></p><p><input type=\"submit\" value=\"订阅\"></p></form>");
		}
		return page("Subscribe to the e-newsletter", "<form><p>E-mail <input name=\"email\" type=\"email\"></p><p><input type=\"submit\" value=\"Subscribe\"></p></form>");
	}

	private static String page(String pTitle, String pBody) {
		return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + pTitle + "</title></head>\n<body>\n<h1>"
				+ pTitle + "</h1>\n" + pBody + "\n</body></html>\n";
	}

	// ---------------------------------------------------------------- data files

	/** A template of the data folder without its leading # lines, {{DATE+N:pattern}} filled from today. */
	private String template(String pFile) throws IOException {
		StringBuilder oText = new StringBuilder();
		boolean oHead = true;
		for (String oLine : Files.readAllLines(new File(mDataDir, pFile).toPath(), StandardCharsets.UTF_8)) {
			if (oHead && oLine.startsWith("#")) {
				continue;
			}
			oHead = false;
			oText.append(oLine).append('\n');
		}
		Matcher m = DATE.matcher(oText);
		StringBuilder oResult = new StringBuilder();
		LocalDate oToday = LocalDate.now();
		while (m.find()) {
			long oDays = m.group(2) == null ? 0 : Long.parseLong(m.group(2)) * ("-".equals(m.group(1)) ? -1 : 1);
			m.appendReplacement(oResult, Matcher.quoteReplacement(oToday.plusDays(oDays).format(DateTimeFormatter.ofPattern(m.group(3)))));
		}
		m.appendTail(oResult);
		return oResult.toString();
	}

	/** URL paths of the ad images the ad file points to: filepath + prefix + en|sc|tc + "." + format. */
	private Set<String> adImagePaths() throws IOException {
		String oAd = template("advertisement.txt");
		Set<String> oPaths = new java.util.HashSet<>();
		List<String> oDirs = jsonValues(oAd, "filepath");
		List<String> oFormats = jsonValues(oAd, "format");
		if (oDirs.isEmpty() || oFormats.isEmpty()) {
			return oPaths;
		}
		String oDir = URI.create(oDirs.get(0)).getPath();
		List<String> oPrefixes = new ArrayList<>(jsonValues(oAd, "android_phone"));
		oPrefixes.addAll(jsonValues(oAd, "android_tablet"));
		for (String oPrefix : oPrefixes) {
			for (String oLang : Arrays.asList("en", "sc", "tc")) {
				oPaths.add(oDir + oPrefix + oLang + "." + oFormats.get(0));
			}
		}
		return oPaths;
	}

	/** URL path -> zip folder name, for the type-5 entries of the information file. */
	private Map<String, String> exhibitorZips() throws IOException {
		String oInfo = template("informationV2.txt");
		List<String> oTypes = jsonValues(oInfo, "type");
		Map<String, String> oZips = new LinkedHashMap<>();
		for (String oKey : Arrays.asList("fileEN", "fileSC", "fileTC")) {
			List<String> oFiles = jsonValues(oInfo, oKey);
			for (int i = 0; i < oFiles.size() && i < oTypes.size(); i++) {
				if ("5".equals(oTypes.get(i)) && oFiles.get(i).endsWith(".zip")) {
					String oPath = URI.create(oFiles.get(i)).getPath();
					String oName = oPath.substring(oPath.lastIndexOf('/') + 1);
					oZips.put(oPath, oName.substring(0, oName.length() - 4));
				}
			}
		}
		return oZips;
	}

	/** The string or number values of "pKey": a value or [values] in our own JSON templates. */
	private static List<String> jsonValues(String pJson, String pKey) {
		Matcher m = Pattern.compile("\"" + Pattern.quote(pKey) + "\"\\s*:\\s*(\\[[^\\]]*\\]|\"(?:[^\"\\\\]|\\\\.)*\"|-?[0-9.]+)").matcher(pJson);
		List<String> oValues = new ArrayList<>();
		if (m.find()) {
			Matcher v = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"|(-?[0-9.]+)").matcher(m.group(1));
			while (v.find()) {
				oValues.add(v.group(1) != null ? v.group(1) : v.group(2));
			}
		}
		return oValues;
	}

	/** The zip of the files of data/zips/<pName>/, built now. */
	private void sendZip(HttpExchange pExchange, String pName) throws IOException {
		File oDir = new File(new File(mDataDir, "zips"), pName);
		File[] oFiles = SAFE_NAME.matcher(pName).matches() ? oDir.listFiles(File::isFile) : null;
		if (oFiles == null || oFiles.length == 0) {
			notFound(pExchange);
			return;
		}
		Arrays.sort(oFiles);
		ByteArrayOutputStream oBytes = new ByteArrayOutputStream();
		try (ZipOutputStream oZip = new ZipOutputStream(oBytes, StandardCharsets.UTF_8)) {
			for (File oFile : oFiles) {
				oZip.putNextEntry(new ZipEntry(oFile.getName()));
				oZip.write(Files.readAllBytes(oFile.toPath()));
				oZip.closeEntry();
			}
		}
		send(pExchange, 200, "application/zip", oBytes.toByteArray());
	}

	/** A plain placeholder image, a solid colour taken from the name, PNG or JPEG by the extension. */
	private static void sendImage(HttpExchange pExchange, String pName, int pWidth, int pHeight) throws IOException {
		boolean oPng = pName.toLowerCase().endsWith(".png");
		BufferedImage oImage = new BufferedImage(pWidth, pHeight, BufferedImage.TYPE_INT_RGB);
		int[] oPixels = new int[pWidth * pHeight];
		Arrays.fill(oPixels, Color.HSBtoRGB((pName.hashCode() & 0x3ff) / 1024f, 0.45f, 0.85f));
		oImage.setRGB(0, 0, pWidth, pHeight, oPixels, 0, pWidth);
		ByteArrayOutputStream oBytes = new ByteArrayOutputStream();
		ImageIO.write(oImage, oPng ? "png" : "jpg", oBytes);
		send(pExchange, 200, oPng ? "image/png" : "image/jpeg", oBytes.toByteArray());
	}

	// ---------------------------------------------------------------- helpers

	private static Map<String, String> parseForm(String pBody) {
		Map<String, String> oForm = new LinkedHashMap<>();
		for (String oPair : pBody.split("&")) {
			if (oPair.isEmpty()) {
				continue;
			}
			int i = oPair.indexOf('=');
			String oKey = URLDecoder.decode(i < 0 ? oPair : oPair.substring(0, i), StandardCharsets.UTF_8);
			String oValue = i < 0 ? "" : URLDecoder.decode(oPair.substring(i + 1), StandardCharsets.UTF_8);
			oForm.put(oKey, oValue);
		}
		return oForm;
	}

	private static Map<String, String> query(HttpExchange pExchange) {
		String oQuery = pExchange.getRequestURI().getRawQuery();
		return oQuery == null ? Map.of() : parseForm(oQuery);
	}

	/** The charset of the request's Content-Type, UTF-8 when it names none. */
	private static Charset requestCharset(HttpExchange pExchange) {
		String oType = pExchange.getRequestHeaders().getFirst("Content-Type");
		Matcher m = Pattern.compile("charset=\"?([^\";\\s]+)", Pattern.CASE_INSENSITIVE).matcher(oType == null ? "" : oType);
		try {
			return m.find() ? Charset.forName(m.group(1)) : StandardCharsets.UTF_8;
		} catch (Exception e) {
			return StandardCharsets.UTF_8;
		}
	}

	private static void notFound(HttpExchange pExchange) throws IOException {
		send(pExchange, 404, "text/plain; charset=utf-8", ("Not found: " + pExchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8));
	}

	private static void sendText(HttpExchange pExchange, String pType, String pText) throws IOException {
		send(pExchange, 200, pType, pText.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange pExchange, int pStatus, String pType, byte[] pBody) throws IOException {
		pExchange.getResponseHeaders().set("Content-Type", pType);
		boolean oHead = "HEAD".equalsIgnoreCase(pExchange.getRequestMethod());
		pExchange.sendResponseHeaders(pStatus, oHead ? -1 : pBody.length == 0 ? -1 : pBody.length);
		if (!oHead && pBody.length > 0) {
			pExchange.getResponseBody().write(pBody);
		}
	}

	/** stubs/server/data from -Dstandin.data or from the working folder or one of its parents. */
	private static File findDataDir() {
		String oSet = System.getProperty("standin.data");
		if (oSet != null) {
			File oDir = new File(oSet).getAbsoluteFile();
			if (!new File(oDir, "tables").isDirectory()) {
				throw new IllegalStateException("Stand-in server: -Dstandin.data=" + oSet + " has no tables/ folder");
			}
			return oDir;
		}
		for (File oDir = new File("").getAbsoluteFile(); oDir != null; oDir = oDir.getParentFile()) {
			File oData = new File(oDir, "stubs/server/data");
			if (new File(oData, "tables").isDirectory()) {
				return oData;
			}
		}
		throw new IllegalStateException("Stand-in server: no stubs/server/data under " + new File("").getAbsolutePath()
				+ " or its parents; run from the project folder or set -Dstandin.data");
	}

	private static Object[] lookup(MBeanServer pBeans) {
		try {
			ObjectName oName = new ObjectName(REGISTRY);
			return pBeans.isRegistered(oName) ? (Object[]) pBeans.getAttribute(oName, "Shared") : null;
		} catch (Exception e) {
			return null;
		}
	}

	/** The registry entry: hands the shared state to a StandInServer of any class loader. */
	private static final class Registry implements DynamicMBean {
		private final Object[] mState;

		Registry(Object[] pState) {
			mState = pState;
		}

		@Override
		public Object getAttribute(String pName) throws AttributeNotFoundException {
			if (!"Shared".equals(pName)) {
				throw new AttributeNotFoundException(pName);
			}
			return mState;
		}

		@Override
		public void setAttribute(Attribute pAttribute) throws AttributeNotFoundException {
			throw new AttributeNotFoundException("read-only");
		}

		@Override
		public AttributeList getAttributes(String[] pNames) {
			return new AttributeList();
		}

		@Override
		public AttributeList setAttributes(AttributeList pList) {
			return new AttributeList();
		}

		@Override
		public Object invoke(String pAction, Object[] pParams, String[] pSignature) {
			return null;
		}

		@Override
		public MBeanInfo getMBeanInfo() {
			return new MBeanInfo(Registry.class.getName(), "Stand-in backend server (tests)",
					new MBeanAttributeInfo[] { new MBeanAttributeInfo("Shared", "[Ljava.lang.Object;", "server state", true, false, false) },
					null, null, null);
		}
	}
}
