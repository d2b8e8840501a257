/*
 * Replacement for the sanvio utility library's DownLoadUtils (the library is not served): saves
 * what a URL answers into a file, over HttpURLConnection.
 */
package sanvio.libs.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL to a file.
 */
public class DownLoadUtils {
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 60000;

	/**
	 * Saves the body of url (an HTTP 2xx answer) to path, creating its folders; true on success.
	 * A failed download leaves no file behind.
	 */
	public static boolean downImgByFullPath(String url, String path) {
		if (url == null || url.length() == 0 || path == null || path.length() == 0)
			return false;
		File oFile = new File(path);
		File oParent = oFile.getParentFile();
		if (oParent != null && !oParent.exists())
			oParent.mkdirs();
		File oPartFile = new File(path + ".part");
		HttpURLConnection oConnection = null;
		InputStream oIn = null;
		OutputStream oOut = null;
		boolean oDone = false;
		try {
			oConnection = (HttpURLConnection) new URL(encodeUnsafe(url)).openConnection();
			oConnection.setConnectTimeout(CONNECT_TIMEOUT);
			oConnection.setReadTimeout(READ_TIMEOUT);
			oConnection.setInstanceFollowRedirects(true);
			int oStatus = oConnection.getResponseCode();
			if (oStatus < 200 || oStatus >= 300)
				return false;
			oIn = oConnection.getInputStream();
			oOut = new FileOutputStream(oPartFile);
			byte[] oBuffer = new byte[8192];
			int n;
			while ((n = oIn.read(oBuffer)) != -1)
				oOut.write(oBuffer, 0, n);
			oOut.close();
			oOut = null;
			if (oFile.exists())
				oFile.delete();
			oDone = oPartFile.renameTo(oFile);
			return oDone;
		} catch (IOException e) {
			return false;
		} catch (RuntimeException e) {
			return false;
		} finally {
			try {
				if (oOut != null)
					oOut.close();
				if (oIn != null)
					oIn.close();
			} catch (IOException e) {
				// ignored
			}
			if (oConnection != null)
				oConnection.disconnect();
			if (!oDone)
				oPartFile.delete();
		}
	}

	/** Percent-encodes (UTF-8) the spaces and non-ASCII characters of a URL, leaving the rest. */
	private static String encodeUnsafe(String url) throws IOException {
		StringBuilder oOut = new StringBuilder(url.length());
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			if (c > ' ' && c < 0x7f) {
				oOut.append(c);
			} else {
				int oEnd = i + 1;
				if (Character.isHighSurrogate(c) && oEnd < url.length())
					oEnd++;
				for (byte b : url.substring(i, oEnd).getBytes("UTF-8"))
					oOut.append('%').append(String.format("%02X", b & 0xff));
				i = oEnd - 1;
			}
		}
		return oOut.toString();
	}
}
