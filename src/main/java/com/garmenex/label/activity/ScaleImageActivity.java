/*
 * Shows one image file full screen and lets the user pinch and drag it. onCreate builds the file
 * name from the Path and Img extras. If the file is on disk it is decoded at once; otherwise a
 * worker thread downloads it from Url plus Img and hands the result back to the UI thread.
 * showImage decodes a downsampled bitmap, and after layout fitImage sets the shared mMatrix. The
 * touch listener keeps changing that same matrix, so zooms and pans build on each other.
 */
package com.garmenex.label.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.garmenex.label.R;

import java.io.File;

import sanvio.libs.util.FileUtils;
import sanvio.libs.util.HttpDownHelper;
import sanvio.libs.util.ToastUtils;

/**
 * 平面圖全螢幕檢視: the image Path + Img (downloaded from Url + Img when missing), zoomed by pinching
 * and moved by dragging. The back control and the back key close it.
 */
public class ScaleImageActivity extends BaseActivity {

	private ImageView imgScale;
	private ProgressBar progressBar;
	private Bitmap mBitmap;
	/**
	 * The one transform of the image: fitImage sets it, then every pinch and drag changes it in
	 * place.
	 */
	private Matrix mMatrix = new Matrix();
	private ScaleGestureDetector mScaleDetector;
	/**
	 * The last touch point, used to turn each move into a pan distance.
	 */
	private float mLastX, mLastY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sClsName = getClass().getSimpleName();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_scale_image);
		imgScale = (ImageView) findViewById(R.id.imgScale);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		findViewById(R.id.txtScaleBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setupZoom();

		final String oPath = getIntent().getStringExtra("Path");
		final String oUrl = getIntent().getStringExtra("Url");
		final String oImg = getIntent().getStringExtra("Img");
		// Without Path or Img there is no file to show, so the spinner is hidden and the screen
		// stays empty.
		if (oPath == null || oImg == null) {
			progressBar.setVisibility(View.GONE);
			return;
		}
		// Path is joined as is, so it must end with a separator: Path "/x/map/" and Img "f1.png"
		// give "/x/map/f1.png".
		final String oFile = oPath + oImg;
		if (FileUtils.isFileExist(oFile)) {
			showImage(oFile);
		} else {
			// 圖檔不在本機時先下載
			new Thread(new Runnable() {
				@Override
				public void run() {
					new File(oPath).mkdirs();
					// With no Url there is no download attempt, so oDown is false and the failure
					// toast shows.
					final boolean oDown = oUrl != null && HttpDownHelper.downImg(oUrl + oImg, oFile);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The screen may have closed during the download, so its views are
							// left alone.
							if (isFinishing())
								return;
							if (oDown)
								showImage(oFile);
							else {
								progressBar.setVisibility(View.GONE);
								ToastUtils.showToast(ScaleImageActivity.this, R.string.map_image_failed);
							}
						}
					});
				}
			}).start();
		}
	}

	private void showImage(String file) {
		progressBar.setVisibility(View.GONE);
		// 大圖縮小取樣, 長邊不超過 2048
		BitmapFactory.Options oOptions = new BitmapFactory.Options();
		oOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file, oOptions);
		// The sample size doubles until the long side fits. A 5000x3000 image gives 5000, then
		// 2500, then 1250, so oSample is 4. If the bounds decode fails, outWidth and outHeight are
		// -1 and oSample stays 1.
		int oSample = 1;
		while (Math.max(oOptions.outWidth, oOptions.outHeight) / oSample > 2048)
			oSample *= 2;
		// A fresh Options clears inJustDecodeBounds, so this decode returns pixels and not only
		// sizes.
		oOptions = new BitmapFactory.Options();
		oOptions.inSampleSize = oSample;
		mBitmap = BitmapFactory.decodeFile(file, oOptions);
		if (mBitmap == null) {
			ToastUtils.showToast(this, R.string.map_image_failed);
			return;
		}
		imgScale.setImageBitmap(mBitmap);
		// Posted so the fit runs after layout, when the view has a width and height.
		imgScale.post(new Runnable() {
			@Override
			public void run() {
				fitImage();
			}
		});
	}

	/** Fits the whole image in the view, centred. */
	private void fitImage() {
		// Before layout the view is 0 wide, and there would be no target rectangle to fit into.
		if (mBitmap == null || imgScale.getWidth() == 0)
			return;
		mMatrix.setRectToRect(new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight()),
				new RectF(0, 0, imgScale.getWidth(), imgScale.getHeight()), Matrix.ScaleToFit.CENTER);
		imgScale.setImageMatrix(mMatrix);
	}

	private void setupZoom() {
		// ImageView draws with setImageMatrix only in MATRIX mode; in any other mode the zoom and
		// pan would not show.
		imgScale.setScaleType(ImageView.ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Scaling about the focus point keeps the spot between the fingers still, and each
				// step multiplies onto the current zoom.
				mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(),
						detector.getFocusY());
				imgScale.setImageMatrix(mMatrix);
				return true;
			}
		});
		imgScale.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Every event goes to the detector first so it can follow the pinch; the switch
				// below only handles panning.
				mScaleDetector.onTouchEvent(event);
				switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					mLastX = event.getX();
					mLastY = event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					// 單指拖曳
					if (!mScaleDetector.isInProgress() && event.getPointerCount() == 1) {
						// Panning is skipped during a pinch and with two or more fingers, so only
						// one-finger moves shift the image.
						mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
						imgScale.setImageMatrix(mMatrix);
					}
					mLastX = event.getX();
					mLastY = event.getY();
					break;
				case MotionEvent.ACTION_POINTER_UP:
					// 拖曳改由留下的手指接續
					int oIndex = event.getActionIndex() == 0 ? 1 : 0;
					// When one finger lifts, the finger that stays becomes the reference point, so
					// the next move does not jump by the gap between the fingers.
					mLastX = event.getX(oIndex);
					mLastY = event.getY(oIndex);
					break;
				}
				// Returning true keeps the rest of the gesture coming to this listener.
				return true;
			}
		});
	}

	@Override
	protected void onDestroy() {
		// The view is cleared before recycle so it never draws a recycled bitmap.
		imgScale.setImageBitmap(null);
		if (mBitmap != null)
			mBitmap.recycle();
		super.onDestroy();
	}

}
