package com.soldaTo.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

/** The one loading dialog of the app: showing a new one closes the last. */
public class LoadingDialog {
	private static ProgressDialog dialog;

	public static void showDialog(String title, String message, Activity activity) {
		cancelDialog();
		dialog = ProgressDialog.show(activity, title, message);
	}

	public static void cancelDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
