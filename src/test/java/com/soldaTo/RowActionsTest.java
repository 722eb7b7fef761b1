/*
 * Exercises a Home row's collect, share and set-as actions and checks each result where it lands.
 * The results are toasts and labels, the collect table of the app's database, the chooser intent,
 * the player's download list and the system sound settings. Each test launches the app and waits
 * through tabList for Home's first page before acting on a row.
 */
package com.soldaTo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soldaTo.activity.MainActivity;
import com.soldaTo.db.DBManage;
import com.soldaTo.download.DownloadFile;
import com.soldaTo.entity.MusicEntity;
import com.soldaTo.media.MusicMediaPlayer;
import com.soldaTo.view.MusicRefreshListView;
import com.soldaTo.xiaoju.activity.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A row's collect, share and set-as actions on the Home tab. */
public class RowActionsTest extends AppHost {

	private static long collects(Context context, String title) {
		try (DBManage db = new DBManage(context)) {
			// Counts the collect rows with this title; try-with-resources closes the database
			// helper after each count.
			return DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "collect", "title = ?", new String[] { title });
		}
	}

	private static TextView collectLabel(ListView list) {
		return row(list, 1).findViewById(R.id.textCollect);
	}

	@Test
	public void collectTellsServerAndDatabaseAndUncollectUndoesIt() throws Exception {
		MainActivity main = launch();
		MusicRefreshListView home = tabList(main, "home");
		String title = ((MusicEntity) home.getItemAtPosition(1)).getTitle();
		tap(home, 1);
		collectLabel(home).performClick();
		assertEquals("收藏成功!", ShadowToast.getTextOfLatestToast());
		assertEquals("已收藏", collectLabel(home).getText().toString());
		assertEquals(1, collects(main, title));

		pullDown(home);
		// The pull reloads page one from the server, and the wait needs row 1 to come back
		// collected, so the collect must have reached the server as well as the database.
		waitFor(() -> home.getCount() == 20 + 2 && ((MusicEntity) home.getItemAtPosition(1)).isCollect());
		tap(home, 1);
		collectLabel(home).performClick();
		assertEquals("取消收藏!", ShadowToast.getTextOfLatestToast());
		assertEquals("收藏", collectLabel(home).getText().toString());
		// Uncollecting flips the toast and the label back and removes the database row.
		assertEquals(0, collects(main, title));

		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		collectLabel(home).performClick();
		// With no active network, the collect click is refused with the app's network-error
		// string.
		assertEquals(main.getString(R.string.netErroe), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareOpensTheChooserWithTheAppsText() throws Exception {
		MainActivity main = launch();
		MusicRefreshListView home = tabList(main, "home");
		tap(home, 1);
		row(home, 1).findViewById(R.id.textShared).performClick();
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the send intent, and the send intent carries the app's share text.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(main.getString(R.string.share_text), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void setAsDownloadsThenSetsTheChosenSoundAndRefusesMeanwhile() throws Exception {
		MainActivity main = launch();
		MusicRefreshListView home = tabList(main, "home");
		MusicEntity song = (MusicEntity) home.getItemAtPosition(2);
		tap(home, 2);
		View setAs = row(home, 2).findViewById(R.id.textSuper);
		setAs.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 is the choice that ends up in the notification sound setting, and idling lets the
		// dialog take it before the neutral button confirms.
		shadowOf(dialog).clickOnItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		// the click alone, not yet the end of the download
		shadowOf(Looper.getMainLooper()).runOneTask();
		// While the download runs, the song's file name sits in the player's download list, and a
		// second set-as click is refused with a please-wait toast.
		assertTrue(MusicMediaPlayer.getInstance(main).getDownloadList().contains(new File(song.getUrl()).getName()));
		setAs.performClick();
		assertEquals("音乐载入中,请稍候...", ShadowToast.getTextOfLatestToast());

		waitFor(() -> MusicMediaPlayer.getInstance(main).getDownloadList().isEmpty());
		File file = new File(DownloadFile.getDir(), song.getTitle() + ".mp3");
		assertTrue(file.length() > 0);
		// An empty download list marks the end of the download; the saved file is named after the
		// title, and the setting holds its file URI.
		assertEquals(Uri.fromFile(file).toString(), Settings.System.getString(main.getContentResolver(), Settings.System.NOTIFICATION_SOUND));
	}
}
