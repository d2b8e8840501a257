/*
 * Replacement for the sanvio utility library's ToastUtils (the library is not served): shows a
 * short toast of a string resource, on the main thread.
 */
package sanvio.libs.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast helper.
 */
public class ToastUtils {

	public static void showToast(final Context context, final int resId) {
		if (context == null)
			return;
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
