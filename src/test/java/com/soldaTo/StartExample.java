/*
 * Launches the app and waits for the Home tab's first page. It then prints the app name, each
 * tab's title and every song row with its singer, formatted play time and play count. It asserts
 * nothing.
 */
package com.soldaTo;

import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.soldaTo.activity.MainActivity;
import com.soldaTo.date.DateUtil;
import com.soldaTo.entity.MusicEntity;
import com.soldaTo.tab.activity.HomeActivity;
import com.soldaTo.xiaoju.activity.R;

import org.junit.Test;

/**
 * The start command's run (not one of the tests): boots the manifest's launcher against the server
 * replacement and prints what the main screen shows.
 */
public class StartExample extends AppHost {
	@Test
	public void start() throws Exception {
		MainActivity main = launch();
		HomeActivity home = child(main, "home");
		ListView list = home.findViewById(R.id.listview);
		waitFor(() -> list.getCount() > 2);
		TabWidget tabs = main.findViewById(android.R.id.tabs);
		System.out.println("== " + main.getString(R.string.app_name));
		for (int i = 0; i < tabs.getTabCount(); i++) {
			System.out.println("[tab] " + ((TextView) tabs.getChildTabViewAt(i).findViewById(android.R.id.title)).getText());
		}
		// Starts at 1 and stops before getCount - 1, which skips the header and the footer.
		for (int i = 1; i < list.getCount() - 1; i++) {
			MusicEntity song = (MusicEntity) list.getItemAtPosition(i);
			System.out.printf("%2d. %s - %s  %s  %s%n", i, song.getTitle(), song.getSinger(),
					DateUtil.getMusicCorPlayTime((int) song.getTime()), song.getPlayCount());
		}
	}
}
