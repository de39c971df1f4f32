/*
 * Shows and hides one progress dialog over an activity; the dialog is built on the first show,
 * cannot be cancelled by the user, and later shows only change its message.
 */
package utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * A progress dialog with a message, shown over the given activity.
 */
public class ProgressHelper {
	private final Context context;
	private final Activity activity;
	private ProgressDialog dialog;

	public ProgressHelper(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
	}

	public void show(String message) {
		// Showing a dialog over a finishing activity can fail, so the call does nothing then.
		if (activity.isFinishing())
			return;
		if (dialog == null) {
			dialog = new ProgressDialog(context);
			dialog.setCancelable(false);
		}
		dialog.setMessage(message);
		dialog.show();
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}
}
