/*
 * Points one system default sound at a file and confirms with a toast.
 */
package com.soldaTo.tinkle;

import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;

import com.soldaTo.toast.ToastUtils;

import java.io.File;

/** Sets a file as the system's ringtone (which 0), notification sound (1) or alarm (2). */
public class TinkleControl {
	/**
	 * Any which outside 0 to 2 throws ArrayIndexOutOfBoundsException before the setting is
	 * changed.
	 */
	private static final int[] TYPES = { RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM };
	private Context context;

	public TinkleControl(Context context) {
		this.context = context;
	}

	public void setSystemTinkle(String path, int which) {
		RingtoneManager.setActualDefaultRingtoneUri(context, TYPES[which], Uri.fromFile(new File(path)));
		ToastUtils.showToast("设置成功!");
	}
}
