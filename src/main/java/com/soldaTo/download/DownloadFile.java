/*
 * Fetches a song over the network into the ringtone folder on external storage and acts on the
 * result on the main thread. The name from the URL is added to the player's download list before
 * the background task starts, and it is removed when the task ends, whatever the outcome. The
 * saved file is named after the title plus .mp3, so a second download of the same title overwrites
 * the first.
 */
package com.soldaTo.download;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.soldaTo.activity.MusicRedactActivity;
import com.soldaTo.dialog.LoadingDialog;
import com.soldaTo.media.MusicMediaPlayer;
import com.soldaTo.tinkle.TinkleControl;
import com.soldaTo.toast.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads a song into the app's ringtone folder, then opens the editor on it (type "1") or sets
 * it as the system sound whichItem (type "2"). Its name stays in the player's download list
 * meanwhile.
 */
public class DownloadFile {

	//铃声保存目录
	public static File getDir() {
		return new File(Environment.getExternalStorageDirectory(), "ringtone");
	}

	public static void downloadFile(final String url, final String type, final Activity activity, final int whichItem,
			final String singer, final String title) {
		final String name = new File(url).getName();
		// The name is added before execute, so it is listed from the moment this call returns;
		// onPostExecute takes it out.
		MusicMediaPlayer.getInstance(activity).getDownloadList().add(name);
		new AsyncTask<Void, Void, File>() {
			@Override
			protected File doInBackground(Void... params) {
				File file = new File(getDir(), title + ".mp3");
				try {
					getDir().mkdirs();
					InputStream in = new URL(url).openStream();
					OutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[4096];
					// Copies in 4 KB chunks until read returns -1 at the end of the stream.
					for (int n; (n = in.read(buffer)) != -1;) {
						out.write(buffer, 0, n);
					}
					in.close();
					out.close();
					return file;
				} catch (IOException e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(File file) {
				MusicMediaPlayer.getInstance(activity).getDownloadList().remove(name);
				LoadingDialog.cancelDialog();
				// A null file means an IOException while connecting, reading or writing.
				if (file == null) {
					ToastUtils.showToast("下载失败!");
				} else if (type.equals("2")) {
					new TinkleControl(activity).setSystemTinkle(file.getPath(), whichItem);
				} else {
					// The editor reads the path from the intent's data string and the title from
					// musicName. Request code 1 lets the calling activity get back the saved
					// clip's uri, which the editor returns as its result.
					Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(file.getPath()));
					intent.putExtra("was_get_content_intent", false);
					intent.putExtra("singer", singer);
					intent.putExtra("musicName", title);
					intent.setClass(activity, MusicRedactActivity.class);
					activity.startActivityForResult(intent, 1);
				}
			}
		}.execute();
	}
}
