/*
 * Builds a plain-text send intent with the app name as subject and the share string as text. It
 * lets the user pick the receiving app from a chooser titled 分享.
 */
package com.soldaTo.shared;

import android.app.Activity;
import android.content.Intent;

import com.soldaTo.xiaoju.activity.R;

/** Shares the app's text through the system chooser. */
public class SharedAPP {
	private Activity activity;

	public SharedAPP(Activity activity) {
		this.activity = activity;
	}

	public void shared() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
		intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text));
		activity.startActivity(Intent.createChooser(intent, "分享"));
	}
}
