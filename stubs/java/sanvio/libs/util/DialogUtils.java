/*
 * Replacement for the sanvio utility library's DialogUtils (the library is not served): an alert
 * dialog with a message and an OK button.
 */
package sanvio.libs.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Dialog helper.
 */
public class DialogUtils {

	/** Shows the message with an OK button calling listener (may be null); returns the dialog. */
	public static AlertDialog showAlertDialog(Context context, int messageResId,
			DialogInterface.OnClickListener listener) {
		return new AlertDialog.Builder(context).setMessage(messageResId)
				.setPositiveButton(android.R.string.ok, listener).show();
	}
}
