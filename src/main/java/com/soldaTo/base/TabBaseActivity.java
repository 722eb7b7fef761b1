/*
 * Base for the tab activities that turns the Back key into an exit prompt. Back opens a dialog
 * instead of leaving: its Exit button shuts down the shared MusicMediaPlayer through
 * onDestroyMusic and then finishes the activity, and Cancel only closes the dialog. Other keys
 * fall through to MediaChangeBaseActivity's handling.
 */
package com.soldaTo.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import com.soldaTo.media.MusicMediaPlayer;
import com.soldaTo.xiaoju.activity.R;

public class TabBaseActivity extends MediaChangeBaseActivity {
	
	private AlertDialog.Builder dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// A new builder is made on every Back press, so repeated presses can stack dialogs.
			dialog = new AlertDialog.Builder(this);
			dialog.setTitle(getString(R.string.app_name));
			dialog.setMessage("是否退出" + getString(R.string.app_name) + "?");
			dialog.setNegativeButton("取消", null);
			dialog.setNeutralButton("退出",      new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													// Music is torn down first, then the activity
													// finishes.
													MusicMediaPlayer.getInstance(TabBaseActivity.this).onDestroyMusic();
													finish();
												}
											});
			dialog.show();
			// Returning true consumes Back, so the default finish does not run while the dialog is
			// up.
			flag = true;
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
