/*
 * Checks start-up, the first pages of Home (newest first) and Hot (most played first), Home's
 * paging and pull-to-refresh, and the quit dialog on back. Expected counts are written as rows + 2
 * for the refresh list's header and footer. Titles come from the server replacement's data.
 */
package com.soldaTo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TabHost;

import com.soldaTo.activity.MainActivity;
import com.soldaTo.application.MusicMediaAppliection;
import com.soldaTo.entity.MusicEntity;
import com.soldaTo.view.MusicRefreshListView;
import com.soldaTo.xiaoju.activity.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, the Home and Hot tabs' lists, and leaving the app. */
public class TabsTest extends AppHost {

	private static String title(ListView list, int position) {
		return ((MusicEntity) list.getItemAtPosition(position)).getTitle();
	}

	@Test
	public void launcherStartsAppAndHomeShowsNewestFirstPage() throws Exception {
		MainActivity main = launch();
		assertNotNull(MusicMediaAppliection.getInstance());
		assertFalse("the ad end date has passed", MusicMediaAppliection.getInstance().showAd);
		MusicRefreshListView home = tabList(main, "home");
		assertEquals(20 + 2, home.getCount());
		assertEquals("起床号", title(home, 1));
	}

	@Test
	public void homePagesAtTheBottomAndRefreshesFromPageOne() throws Exception {
		MusicRefreshListView home = tabList(launch(), "home");
		scrollToBottom(home);
		// One bottom scroll adds the next page: 20 rows grow to 30, and the last of them is at
		// position 30.
		waitFor(() -> home.getCount() == 30 + 2);
		assertEquals("80后的青春", title(home, 30));
		scrollToBottom(home);
		// A second bottom scroll finds no more rows, so the footer switches to its end-of-data
		// text and the count stays at 32.
		waitFor(() -> home.getFooterViewsCount() == 1 && "没有更多数据".equals(footerText(home)));
		assertEquals(30 + 2, home.getCount());
		// Scrolls back to the top, because a pull counts only while position 0, the header, is in
		// sight.
		home.setSelection(0);
		idleFor(100);
		pullDown(home);
		waitFor(() -> home.getCount() == 20 + 2);
		assertEquals("起床号", title(home, 1));
		// The refresh brings back page one only, and the footer returns to its load-more text.
		assertEquals("加载更多...", footerText(home));
	}

	private static String footerText(ListView list) {
		// Asks the adapter for the view at the footer's position, the last one, instead of
		// searching the laid-out children.
		return ((android.widget.TextView) list.getAdapter().getView(list.getCount() - 1, null, list)).getText().toString();
	}

	@Test
	public void hotTabShowsMostPlayedFirst() throws Exception {
		MainActivity main = launch();
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		MusicRefreshListView hot = tabList(main, "hot");
		assertEquals(20 + 2, hot.getCount());
		assertEquals("温柔的晚安", title(hot, 1));
	}

	@Test
	public void backAsksBeforeQuitting() throws Exception {
		MainActivity main = launch();
		tabList(main, "home");
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否退出铃声?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idleFor(100);
		// The negative button keeps the app running, and only the neutral one quits.
		assertFalse(((Activity) child(main, "home")).isFinishing());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idleFor(100);
		// the tab finishes, and with it (on a device) the main screen that holds it
		assertTrue(((Activity) child(main, "home")).isFinishing());
	}
}
