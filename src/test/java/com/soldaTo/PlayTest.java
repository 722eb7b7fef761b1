/*
 * Follows one song from tap to end. Playback shows on the tapped row, and progress advances with
 * the looper's clock but holds while paused. When the 30-second media that AppHost sets up runs
 * out, the player moves on to the next entry. Playing on the Hot tab then clears Home's play
 * position, while Home keeps the played colour on the row that was played.
 */
package com.soldaTo;

import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.soldaTo.activity.MainActivity;
import com.soldaTo.adapter.MusicMediaAdapter;
import com.soldaTo.entity.MusicEntity;
import com.soldaTo.xiaoju.activity.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** Playing from a row: progress, pause, the next entry, the other tab's highlight, played titles. */
public class PlayTest extends AppHost {

	private static String progress(ListView list, int position) {
		return ((TextView) row(list, position).findViewById(R.id.textProgress)).getText().toString();
	}

	@Test
	public void tapPlaysAndThePlayerMovesOn() throws Exception {
		MainActivity main = launch();
		ListView home = tabList(main, "home");
		MusicMediaAdapter adapter = adapter(home);
		tap(home, 1);
		// Row position 1 is adapter item 0, because the list counts its header.
		waitFor(() -> !((MusicEntity) adapter.getItem(0)).isLoading());
		assertEquals(View.VISIBLE, row(home, 1).findViewById(R.id.checkPlayControl).getVisibility());
		idleFor(2000);
		assertEquals("0:02", progress(home, 1));

		row(home, 1).findViewById(R.id.checkPlayControl).performClick();
		idleFor(3000);
		// Three seconds pass while paused but the shown time stays at two, so the clock only moves
		// while playing.
		assertEquals("paused", "0:02", progress(home, 1));
		row(home, 1).findViewById(R.id.checkPlayControl).performClick();
		idleFor(2000);
		assertEquals("0:04", progress(home, 1));

		idleFor(30000);
		// Running past the 30 s length ends the song, and play position 1 shows that the next
		// entry has started.
		waitFor(() -> adapter.getPlayPosition() == 1 && !((MusicEntity) adapter.getItem(1)).isLoading());

		TabHost tabs = main.findViewById(android.R.id.tabhost);
		tabs.setCurrentTab(1);
		ListView hot = tabList(main, "hot");
		tap(hot, 3);
		assertEquals(-1, adapter.getPlayPosition());
		tabs.setCurrentTab(0);
		int played = main.getResources().getColor(R.color.color_F2393A);
		assertEquals(played, ((TextView) row(home, 1).findViewById(R.id.textPosition)).getCurrentTextColor());
		// Only the row that was played takes the played colour; row 3 never played.
		assertNotEquals(played, ((TextView) row(home, 3).findViewById(R.id.textPosition)).getCurrentTextColor());
	}
}
