/*
 * Replacement for the sanvio view library's SanvioImageView (the library is not served): an
 * ImageView that shows a local image file, downloading it first (off the UI thread) when it is
 * missing, with a default image until then.
 */
package sanvio.libs.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;

import sanvio.libs.util.DownLoadUtils;
import sanvio.libs.util.FileUtils;
import sanvio.libs.util.ImageCache;

/**
 * Image view loading dir + name, downloaded from url + name when missing.
 */
public class SanvioImageView extends ImageView {
	private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

	private int mDefaultImage = 0;
	private int mImageWidth = 0;
	private int mImageHeight = 0;
	private String mOtherData = "";
	/** Counts loads; a finished download shows its image only while it is still the latest. */
	private volatile int mLoadId = 0;

	public SanvioImageView(Context context) {
		super(context);
	}

	public SanvioImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows dir + name: from the cache, else from the file, else after downloading url + name to
	 * that file on a background thread. The default image shows until then; listener (may be null)
	 * gets the clicks.
	 */
	public void LoadImage(final String dir, final String url, final String name, View.OnClickListener listener,
			final ImageCache cache) {
		if (listener != null)
			setOnClickListener(listener);
		final int oLoadId = ++mLoadId;
		if (name == null || name.length() == 0 || dir == null) {
			showDefault();
			return;
		}
		final String oPath = dir + name;
		Bitmap oCached = cache == null ? null : cache.getBitmap(oPath);
		if (oCached != null) {
			showBitmap(oCached);
			return;
		}
		showDefault();
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (!new File(oPath).exists() && url != null)
					DownLoadUtils.downImgByFullPath(url + name, oPath);
				final Bitmap oBitmap = FileUtils.LoadImage(oPath, 0, 0);
				if (oBitmap == null)
					return;
				if (cache != null)
					cache.putBitmap(oPath, oBitmap);
				sMainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (oLoadId == mLoadId)
							showBitmap(oBitmap);
					}
				});
			}
		}, "SanvioImageView").start();
	}

	private void showDefault() {
		if (mDefaultImage != 0)
			setImageResource(mDefaultImage);
		else
			setImageDrawable(null);
	}

	private void showBitmap(Bitmap bitmap) {
		setImageBitmap(bitmap);
		applySize(bitmap);
	}

	/** The image shown while nothing is loaded. */
	public void setDefaultImage(int resId) {
		mDefaultImage = resId;
		if (getDrawable() == null)
			setImageResource(resId);
	}

	/** Kept for callers: this view shows no progress bar while it downloads. */
	public void setProgressBarSize(int size) {
	}

	/** Sizes the view; a height of 0 follows the image's proportions at that width. */
	public void setImageViewSize(int width, int height) {
		mImageWidth = width;
		mImageHeight = height;
		setAdjustViewBounds(true);
		applySize(null);
	}

	private void applySize(Bitmap bitmap) {
		if (mImageWidth <= 0 && mImageHeight <= 0)
			return;
		ViewGroup.LayoutParams oParams = getLayoutParams();
		if (oParams == null)
			oParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		if (mImageWidth > 0)
			oParams.width = mImageWidth;
		if (mImageHeight > 0)
			oParams.height = mImageHeight;
		else if (bitmap != null && mImageWidth > 0 && bitmap.getWidth() > 0)
			oParams.height = Math.round((float) mImageWidth * bitmap.getHeight() / bitmap.getWidth());
		setLayoutParams(oParams);
	}

	public String getOtherData() {
		return mOtherData;
	}

	public void setOtherData(String otherData) {
		mOtherData = otherData == null ? "" : otherData;
	}

	/** Drops the shown image and any load still running; the view can load again afterwards. */
	public void DestoryImageView() {
		mLoadId++;
		mOtherData = "";
		setImageDrawable(null);
	}
}
