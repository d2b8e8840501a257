/*
 * Replacement for the sanvio utility library's SanvioLengthFilter (the library is not served):
 * an InputFilter that refuses text past a maximum length and toasts a message when it does.
 */
package sanvio.libs.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

/**
 * Length filter for edit boxes; min is ignored, max is enforced.
 */
public class SanvioLengthFilter implements InputFilter {
	private final int mMax;
	private final int mMsgResId;
	private final Context mContext;

	public SanvioLengthFilter(int min, int max, int msgResId, Context context) {
		mMax = max;
		mMsgResId = msgResId;
		mContext = context;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		int oKeep = mMax - (dest.length() - (dend - dstart));
		if (oKeep >= end - start)
			return null;
		ToastUtils.showToast(mContext, mMsgResId);
		if (oKeep <= 0)
			return "";
		oKeep += start;
		if (Character.isHighSurrogate(source.charAt(oKeep - 1))) {
			oKeep--;
			if (oKeep == start)
				return "";
		}
		return source.subSequence(start, oKeep);
	}
}
