/*
 * Replacement for the sanvio utility library's FileUtils (the library is not served): the app's
 * file root and small file helpers (text read and write, copy, delete, scaled image decode).
 */
package sanvio.libs.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers. Paths are absolute; folders end in "/".
 */
public class FileUtils {
	private static final String ROOT_DIR_NAME = "AppRoot";

	/** The app's file root (under the app's files folder), created, ending in "/". */
	public static String getFileRootDir(Context context) {
		File oRoot = new File(context.getFilesDir(), ROOT_DIR_NAME);
		if (!oRoot.exists())
			oRoot.mkdirs();
		return oRoot.getAbsolutePath() + "/";
	}

	/** A file's text (UTF-8); "" when it is missing or unreadable. */
	public static String readFromSD(String path) {
		return readFile(path);
	}

	/** A file's text (UTF-8); "" when it is missing or unreadable. */
	public static String readFile(String path) {
		if (path == null)
			return "";
		File oFile = new File(path);
		if (!oFile.isFile())
			return "";
		InputStream oIn = null;
		try {
			oIn = new FileInputStream(oFile);
			ByteArrayOutputStream oOut = new ByteArrayOutputStream();
			byte[] oBuffer = new byte[8192];
			int n;
			while ((n = oIn.read(oBuffer)) != -1)
				oOut.write(oBuffer, 0, n);
			return new String(oOut.toByteArray(), "UTF-8");
		} catch (IOException e) {
			return "";
		} finally {
			closeQuietly(oIn);
		}
	}

	/** Writes text (UTF-8) to path, creating its folders; true on success. */
	public static boolean writeFileToSD(String text, String path) {
		OutputStream oOut = null;
		try {
			File oFile = new File(path);
			File oParent = oFile.getParentFile();
			if (oParent != null && !oParent.exists())
				oParent.mkdirs();
			oOut = new FileOutputStream(oFile);
			oOut.write((text == null ? "" : text).getBytes("UTF-8"));
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			closeQuietly(oOut);
		}
	}

	/** Copies the stream to path (creating its folders) and closes the stream; true on success. */
	public static boolean copyFile(InputStream in, String path) {
		OutputStream oOut = null;
		try {
			File oFile = new File(path);
			File oParent = oFile.getParentFile();
			if (oParent != null && !oParent.exists())
				oParent.mkdirs();
			oOut = new FileOutputStream(oFile);
			byte[] oBuffer = new byte[8192];
			int n;
			while ((n = in.read(oBuffer)) != -1)
				oOut.write(oBuffer, 0, n);
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			closeQuietly(oOut);
			closeQuietly(in);
		}
	}

	/** Deletes a file; true when it is gone. */
	public static boolean deleteFile(String path) {
		if (path == null)
			return false;
		File oFile = new File(path);
		return !oFile.exists() || oFile.delete();
	}

	/** Deletes a folder with everything in it; true when it is gone. */
	public static boolean deleteDir(String path) {
		if (path == null)
			return false;
		return deleteRecursive(new File(path));
	}

	private static boolean deleteRecursive(File file) {
		if (!file.exists())
			return true;
		File[] oChildren = file.listFiles();
		if (oChildren != null)
			for (File oChild : oChildren)
				deleteRecursive(oChild);
		return file.delete();
	}

	public static boolean isFileExist(String path) {
		return path != null && new File(path).exists();
	}

	/**
	 * Decodes the image at path scaled down to fit width x height (keeping its proportions; 0 or
	 * less leaves that side free); null when the file is missing or not an image.
	 */
	public static Bitmap LoadImage(String path, int width, int height) {
		if (!isFileExist(path))
			return null;
		BitmapFactory.Options oOptions = new BitmapFactory.Options();
		oOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, oOptions);
		int oWidth = oOptions.outWidth;
		int oHeight = oOptions.outHeight;
		oOptions.inJustDecodeBounds = false;
		int oSample = 1;
		if (oWidth > 0 && oHeight > 0 && (width > 0 || height > 0)) {
			while (true) {
				int oNext = oSample * 2;
				boolean oWidthFits = width <= 0 || oWidth / oNext >= width;
				boolean oHeightFits = height <= 0 || oHeight / oNext >= height;
				if (!oWidthFits || !oHeightFits)
					break;
				oSample = oNext;
			}
		}
		oOptions.inSampleSize = oSample;
		Bitmap oBitmap = BitmapFactory.decodeFile(path, oOptions);
		if (oBitmap == null)
			return null;
		float oScale = 1f;
		if (width > 0)
			oScale = Math.min(oScale, (float) width / oBitmap.getWidth());
		if (height > 0)
			oScale = Math.min(oScale, (float) height / oBitmap.getHeight());
		if (oScale < 1f) {
			int oNewWidth = Math.max(1, Math.round(oBitmap.getWidth() * oScale));
			int oNewHeight = Math.max(1, Math.round(oBitmap.getHeight() * oScale));
			Bitmap oScaled = Bitmap.createScaledBitmap(oBitmap, oNewWidth, oNewHeight, true);
			if (oScaled != oBitmap)
				oBitmap.recycle();
			oBitmap = oScaled;
		}
		return oBitmap;
	}

	private static void closeQuietly(java.io.Closeable closeable) {
		if (closeable == null)
			return;
		try {
			closeable.close();
		} catch (IOException e) {
			// ignored
		}
	}
}
