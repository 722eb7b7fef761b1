/*
 * Tests the song editor, both through the app and through its static MP3 helpers. readFrames pairs
 * each frame's byte offset with its start time in seconds and adds one final entry for the end of
 * the frames. cut returns the bytes of the frames that start in a time range, or null for a range
 * that is reversed or outside the song. The first test downloads a 30 s song from a row's edit
 * action and saves a 5-15 s cut, and the second builds an MP3 in memory.
 */
package com.soldaTo.activity;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.soldaTo.AppHost;
import com.soldaTo.entity.MusicEntity;
import com.soldaTo.media.MusicMediaPlayer;
import com.soldaTo.view.MusicRefreshListView;
import com.soldaTo.xiaoju.activity.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The editor: a server song downloaded from its row and cut, and the rules of the cut. */
public class MusicRedactActivityTest extends AppHost {

	private static void save(Activity editor, String start, String end) {
		((EditText) editor.findViewById(R.id.editStart)).setText(start);
		((EditText) editor.findViewById(R.id.editEnd)).setText(end);
		editor.findViewById(R.id.btnSave).performClick();
	}

	@Test
	public void editDownloadsTheSongThenSavesTheCutAsANewMp3() throws Exception {
		MusicRefreshListView home = tabList(launch(), "home");
		MusicEntity song = (MusicEntity) home.getItemAtPosition(3);
		// The song lasts 30 s, so the range 5 to 15 lies inside it.
		assertEquals(30, song.getTime());
		tap(home, 3);
		row(home, 3).findViewById(R.id.textMediaEdit).performClick();
		// The edit click downloads the song first, and the editor intent is read only once the
		// download list is empty.
		waitFor(() -> MusicMediaPlayer.getInstance(home.getContext()).getDownloadList().isEmpty());
		ActivityController<MusicRedactActivity> controller = Robolectric.buildActivity(MusicRedactActivity.class,
				nextStarted()).setup();
		MusicRedactActivity editor = controller.get();

		// An end before its start is refused with a toast, and the editor stays open.
		save(editor, "15", "5");
		assertEquals("请输入正确的开始和结束时间!", ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());
		save(editor, "5", "15");
		assertTrue(editor.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		RandomAccessFile file = new RandomAccessFile(shadowOf(editor).getResultIntent().getData().getPath(), "r");
		byte[] clip = new byte[(int) file.length()];
		file.readFully(clip);
		file.close();
		List<double[]> frames = MusicRedactActivity.readFrames(clip);
		// The last entry of the saved file gives its total time, 10 s within 0.05 for 15 - 5, and
		// its offset equals the file length, so the clip holds whole frames only.
		assertEquals(10, frames.get(frames.size() - 1)[1], 0.05);
		assertEquals(clip.length, (int) frames.get(frames.size() - 1)[0]);
	}

	@Test
	public void framesComeFromTheirHeadersAndCutsOutsideTheSongAreRefused() {
		// an ID3v2 tag of 5 bytes, 100 MPEG 2 layer III frames (64 kbit/s, 22.05 kHz, padded: 209 bytes,
		// 576 samples), then a trailing tag that is not a frame
		byte[] data = new byte[15 + 100 * 209 + 3];
		// Frames begin at offset 15, after the 10-byte tag header and its 5-byte body.
		System.arraycopy(new byte[] { 'I', 'D', '3', 3, 0, 0, 0, 0, 0, 5 }, 0, data, 0, 10);
		// Only the first three header bytes of each frame are set, and the other 206 bytes stay
		// zero.
		for (int i = 15; i < 15 + 100 * 209; i += 209) {
			data[i] = (byte) 0xff;
			data[i + 1] = (byte) 0xf3;
			data[i + 2] = (byte) 0x82;
		}
		List<double[]> frames = MusicRedactActivity.readFrames(data);
		// 100 frames give 101 entries, the last marking where the frames end; the trailing 3 bytes
		// are not read as a frame.
		assertEquals(101, frames.size());
		assertEquals(15, frames.get(0)[0], 0);
		// Each frame adds 576 / 22050 s, about 26.1 ms, so 100 frames end near 2.612 s.
		assertEquals(100 * 576 / 22050.0, frames.get(100)[1], 1e-9);

		// frames that start in [1 s, 2 s): numbers 39 to 76
		byte[] clip = MusicRedactActivity.cut(data, frames, 1, 2);
		// Frame 39 starts near 1.019 s and frame 76 near 1.985 s, so the clip is the bytes from 15
		// + 39 × 209 up to 15 + 77 × 209.
		assertTrue(Arrays.equals(Arrays.copyOfRange(data, 15 + 39 * 209, 15 + 77 * 209), clip));
		assertNull(MusicRedactActivity.cut(data, frames, 2, 1));
		// 3 s lies past the end near 2.61 s, so cut returns null, as it does for the reversed
		// range and the negative start.
		assertNull(MusicRedactActivity.cut(data, frames, 1, 3));
		assertNull(MusicRedactActivity.cut(data, frames, -1, 1));
		// Bytes with no frame header give no entries at all, not even the end entry.
		assertTrue(MusicRedactActivity.readFrames("not an mp3".getBytes()).isEmpty());
	}
}
