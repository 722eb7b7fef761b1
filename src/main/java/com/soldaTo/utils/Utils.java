/*
 * Small helpers: hide the soft keyboard, check whether a network is connected, and compare today
 * with a date.
 */
package com.soldaTo.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {
	//隐藏软键盘
	public static void keyboardHide(Activity activity) {
		View view = activity.getCurrentFocus();
		// With nothing focused there is no window token to hide the keyboard from, so nothing
		// happens.
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives null, which counts as not connected.
		return info != null && info.isConnected();
	}

	/** true while today is before date (yyyy-MM-dd); an unreadable date gives false. */
	public static boolean compare_date(String date) {
		try {
			// The date parses to midnight at its start in the default time zone, so on that day
			// itself the result is already false.
			return new Date().before(new SimpleDateFormat("yyyy-MM-dd").parse(date));
		} catch (ParseException e) {
			return false;
		}
	}
}
