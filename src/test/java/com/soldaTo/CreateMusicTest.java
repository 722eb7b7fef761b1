/*
 * Drives the create-ringtone screen that the main screen's more button opens, through its two
 * child pages found by the tags "1" and "2". It checks switching pages by title and by pager and
 * that no ad shows. On the net page it checks search by button and by keyboard, the empty-keyword
 * toast, paging at the bottom and playback. On the local page it checks files on external storage
 * being listed, set as ringtone and deleted, and the empty case.
 */
package com.soldaTo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.soldaTo.activity.CreateMusicTabActivity;
import com.soldaTo.activity.CreateNetMusicActivity;
import com.soldaTo.activity.LocalMusicActivity;
import com.soldaTo.activity.MainActivity;
import com.soldaTo.entity.MusicEntity;
import com.soldaTo.view.AutoListView;
import com.soldaTo.xiaoju.activity.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The create-ringtone screen: its two pages, the net search, the local files, and its ads. */
public class CreateMusicTest extends AppHost {

	private static CreateMusicTabActivity open() throws Exception {
		MainActivity main = launch();
		main.linearMore.performClick();
		// Builds the tab activity from the intent the main screen asked to start, so the screen is
		// created from exactly what the main screen sent.
		return Robolectric.buildActivity(CreateMusicTabActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	@Test
	public void titlesAndSwipesSwitchPagesAndNoAdShowsPastItsEndDate() throws Exception {
		CreateMusicTabActivity screen = open();
		ViewPager pager = screen.findViewById(R.id.vPager);
		TextView net = screen.findViewById(R.id.text1);
		TextView local = screen.findViewById(R.id.text2);
		// The selected title turns white and the other takes the grey colour, so both colours are
		// checked after each switch.
		int white = screen.getResources().getColor(R.color.color_FFFFFF);
		local.performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(white, local.getCurrentTextColor());
		assertNotNull(screen.findViewById(R.id.cursor).getAnimation());
		pager.setCurrentItem(0);
		assertEquals(white, net.getCurrentTextColor());
		assertEquals(screen.getResources().getColor(R.color.color_787881), local.getCurrentTextColor());

		assertNull("interstitial", ShadowDialog.getLatestDialog());
		LinearLayout netAd = ((CreateNetMusicActivity) child(screen, "1")).findViewById(R.id.linearAd);
		LinearLayout localAd = ((LocalMusicActivity) child(screen, "2")).findViewById(R.id.linearAd);
		// Neither page may have put any view into its ad layout, so the sum of both child counts
		// must be zero.
		assertEquals(0, netAd.getChildCount() + localAd.getChildCount());
	}

	@Test
	public void netPageSearchesByButtonAndKeyboardPagesAndPlays() throws Exception {
		CreateNetMusicActivity page = child(open(), "1");
		AutoListView list = page.findViewById(R.id.listview);
		// This list's count includes three views besides the song rows, so each count check is
		// written as rows + 3; here the first load gives four songs.
		waitFor(() -> list.getCount() == 4 + 3);
		assertEquals("80后的青春", ((MusicEntity) list.getItemAtPosition(2)).getTitle());
		EditText keyword = page.findViewById(R.id.editSearch);
		// An empty keyword is refused with a toast at once, without waiting for any reply.
		keyword.setText("");
		page.findViewById(R.id.imageSearch).performClick();
		assertEquals("请输入歌曲名称或歌手", ShadowToast.getTextOfLatestToast());
		keyword.setText("的");
		page.findViewById(R.id.imageSearch).performClick();
		waitFor(() -> list.getCount() == 20 + 3);
		scrollToBottom(list);
		// Reaching the bottom loads the next page, taking the 20 rows to 25.
		waitFor(() -> list.getCount() == 25 + 3);
		keyword.setText("晴天");
		// The keyboard's search action runs the same search as the button, and one match is left.
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> list.getCount() == 1 + 3);

		tap(list, 2);
		// The first song is list position 2 but adapter position 0, because the two views above it
		// count only in the list.
		waitFor(() -> adapter(list).getPlayPosition() == 0 && !((MusicEntity) list.getItemAtPosition(2)).isLoading());
	}

	/**
	 * Returns -1 when no title matches; every position is read as a song, since this list has no
	 * extra views.
	 */
	private static int position(ListView list, String title) {
		for (int i = 0; i < list.getCount(); i++) {
			if (((MusicEntity) list.getItemAtPosition(i)).getTitle().equals(title)) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void localPageListsPlaysSetsAndDeletesFiles() throws Exception {
		File dir = Environment.getExternalStorageDirectory();
		// The files are created empty before the screen opens, and the text file is left out,
		// which is why two rows are expected.
		for (String name : new String[] { "a.mp3", "b.mp3", "notes.txt" }) {
			new FileOutputStream(new File(dir, name)).close();
		}
		LocalMusicActivity page = child(open(), "2");
		ListView list = page.findViewById(R.id.listview);
		assertEquals(2, list.getCount());
		int a = position(list, "a");
		int b = position(list, "b");

		tap(list, a);
		waitFor(() -> adapter(list).getPlayPosition() == a && !((MusicEntity) list.getItemAtPosition(a)).isLoading());
		row(list, a).findViewById(R.id.textSuper).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idleFor(100);
		// The neutral button confirms the choice, and the system ringtone setting then holds a
		// file URI of a.mp3.
		assertEquals("file://" + new File(dir, "a.mp3"), Settings.System.getString(page.getContentResolver(), Settings.System.RINGTONE));

		row(list, a).findViewById(R.id.textCollect).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否删除?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idleFor(100);
		// Confirming removes the file from storage and its row from the list, leaving b as the
		// only row at position 0.
		assertFalse(new File(dir, "a.mp3").exists());
		assertEquals(1, list.getCount());

		new File(dir, "b.mp3").delete();
		// b.mp3 is deleted outside the app, so tapping its row must report the missing file
		// instead of playing it.
		tap(list, 0);
		assertEquals("文件不存在!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void localPageWithoutFilesSaysSo() throws Exception {
		open();
		// With no audio files in external storage, the local page reports its empty state by toast
		// as soon as the screen opens.
		assertEquals("暂无收藏!", ShadowToast.getTextOfLatestToast());
	}
}
