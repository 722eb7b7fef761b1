/*
 * Shows short toasts through the application's context, so callers need no activity at hand.
 */
package com.soldaTo.toast;

import android.widget.Toast;

import com.soldaTo.application.MusicMediaAppliection;

public class ToastUtils {
	public static void showToast(String text) {
		Toast.makeText(MusicMediaAppliection.getInstance().getContext(), text, Toast.LENGTH_SHORT).show();
	}
}
