/*
 * Replacement for the sanvio utility library's HttpDownHelper (the library is not served):
 * downloads zip files and images over HTTP (through DownLoadUtils) and unpacks zips with
 * java.util.zip.
 */
package sanvio.libs.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Download and unzip helpers.
 */
public class HttpDownHelper {

	/** Saves the file at url into dir under its own name (the URL's last segment); true on success. */
	public static boolean downZIPFile(String url, String dir) {
		if (url == null || dir == null)
			return false;
		String oName = url;
		int oQueryStart = oName.indexOf('?');
		if (oQueryStart >= 0)
			oName = oName.substring(0, oQueryStart);
		oName = oName.substring(oName.lastIndexOf('/') + 1);
		if (oName.length() == 0)
			return false;
		String oDir = dir.endsWith("/") ? dir : dir + "/";
		return DownLoadUtils.downImgByFullPath(url, oDir + oName);
	}

	/** Saves the image at url to path; true on success. */
	public static boolean downImg(String url, String path) {
		return DownLoadUtils.downImgByFullPath(url, path);
	}

	/**
	 * Unpacks the zip file into dir (created when missing); entries that would land outside dir
	 * are skipped. True on success.
	 */
	public static boolean unZipFile(String zipPath, String dir) {
		if (zipPath == null || dir == null || !new File(zipPath).isFile())
			return false;
		ZipFile oZip = null;
		try {
			File oDir = new File(dir);
			oDir.mkdirs();
			String oBase = oDir.getCanonicalPath() + File.separator;
			oZip = new ZipFile(zipPath);
			Enumeration<? extends ZipEntry> oEntries = oZip.entries();
			byte[] oBuffer = new byte[8192];
			while (oEntries.hasMoreElements()) {
				ZipEntry oEntry = oEntries.nextElement();
				File oTarget = new File(oDir, oEntry.getName());
				if (!oTarget.getCanonicalPath().startsWith(oBase))
					continue;
				if (oEntry.isDirectory()) {
					oTarget.mkdirs();
					continue;
				}
				File oParent = oTarget.getParentFile();
				if (oParent != null && !oParent.exists())
					oParent.mkdirs();
				InputStream oIn = oZip.getInputStream(oEntry);
				OutputStream oOut = new FileOutputStream(oTarget);
				try {
					int n;
					while ((n = oIn.read(oBuffer)) != -1)
						oOut.write(oBuffer, 0, n);
				} finally {
					oOut.close();
					oIn.close();
				}
			}
			return true;
		} catch (IOException e) {
			return false;
		} catch (RuntimeException e) {
			return false;
		} finally {
			if (oZip != null) {
				try {
					oZip.close();
				} catch (IOException e) {
					// ignored
				}
			}
		}
	}
}
