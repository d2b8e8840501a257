/*
 * Replacement for the sanvio utility library's DisplayUtils (the library is not served): sizes
 * scaled from a 320-wide design, dip to pixels, and the stored action bar height.
 */
package sanvio.libs.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * Screen size helpers. The scale is the screen's short side in pixels divided by 320.
 */
public class DisplayUtils {
	private static final float DESIGN_WIDTH = 320f;
	private static final String PREFS = "DisplayUtils";
	private static final String KEY_ACTION_BAR_HEIGHT = "ActionBarHeight";

	private static float sScale = 0f;

	/** Works out the scale from the screen of this context. */
	public static void calculateScaling(Context context) {
		sScale = scaleOf(context.getResources().getDisplayMetrics());
	}

	private static float scaleOf(DisplayMetrics metrics) {
		int oShortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
		return oShortSide > 0 ? oShortSide / DESIGN_WIDTH : 1f;
	}

	private static float getScale() {
		if (sScale <= 0f)
			sScale = scaleOf(Resources.getSystem().getDisplayMetrics());
		return sScale;
	}

	/** A length of the 320-wide design in pixels of this screen. */
	public static int getScaledValue(int value) {
		return Math.round(value * getScale());
	}

	/**
	 * Sets the view's width and height (when above 0) and, when any is not 0, its margins, all
	 * given in the 320-wide design and scaled; does nothing for a null view.
	 */
	public static void resetSize(View view, int width, int height, int left, int top, int right, int bottom) {
		if (view == null)
			return;
		ViewGroup.LayoutParams oParams = view.getLayoutParams();
		if (oParams == null)
			oParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		if (width > 0)
			oParams.width = getScaledValue(width);
		if (height > 0)
			oParams.height = getScaledValue(height);
		if ((left != 0 || top != 0 || right != 0 || bottom != 0)
				&& oParams instanceof ViewGroup.MarginLayoutParams)
			((ViewGroup.MarginLayoutParams) oParams).setMargins(getScaledValue(left), getScaledValue(top),
					getScaledValue(right), getScaledValue(bottom));
		view.setLayoutParams(oParams);
	}

	public static int dip2px(Context context, float dipValue) {
		float oDensity = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * oDensity + 0.5f);
	}

	/** The stored action bar (status bar) height in pixels; 0 until set. */
	public static int getActionBarHeight(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_ACTION_BAR_HEIGHT, 0);
	}

	public static void setActionBarHeight(Context context, int height) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_ACTION_BAR_HEIGHT, height)
				.commit();
	}
}
