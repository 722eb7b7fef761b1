package com.soldaTo;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.soldaTo.adapter.MusicMediaAdapter;
import com.soldaTo.media.MediaUtils;
import com.soldaTo.media.MusicMediaPlayer;
import com.soldaTo.view.MusicRefreshListView;
import com.soldaTo.xiaoju.activity.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import replacement.RingtoneServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for tests and the start example: the server replacement on this machine, the
 * launcher started as the system starts it, media known to Robolectric's player, and a wait that
 * lets background work and the main looper run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {

	@BeforeClass
	public static void startServer() throws Exception {
		RingtoneServer.start();
	}

	/** Each test starts the app as a new process would: without the last test's singletons. */
	@Before
	public void freshProcess() throws Exception {
		for (Class<?> singleton : new Class<?>[] { MusicMediaPlayer.class, MediaUtils.class }) {
			Field instance = singleton.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
	}

	/** Starts the manifest's launcher. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T launch() throws ClassNotFoundException {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<T> launcher = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(launcher, intent).setup().get();
	}

	/** The list of the main screen's tab, once its first page has come. */
	protected static MusicRefreshListView tabList(ActivityGroup main, String tab) throws InterruptedException {
		MusicRefreshListView list = ((Activity) child(main, tab)).findViewById(R.id.listview);
		waitFor(() -> list.getCount() > 2);
		return list;
	}

	/** The next activity the app asked the system to start. */
	protected static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T child(ActivityGroup group, String tag) {
		return (T) group.getLocalActivityManager().getActivity(tag);
	}

	/** Lets the main looper and the app's clock run, 10 ms a step, until done holds. */
	protected static void waitFor(BooleanSupplier done) throws InterruptedException {
		long until = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < until);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
	}

	protected static void idleFor(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The view the list shows at position, scrolled into sight and laid out. */
	protected static View row(ListView list, int position) {
		idleFor(100);
		if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
			list.setSelection(position);
			idleFor(100);
		}
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	protected static MusicMediaAdapter adapter(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return (MusicMediaAdapter) (adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter);
	}

	/** Taps the row at position. */
	protected static void tap(ListView list, int position) {
		list.performItemClick(row(list, position), position, position);
		idleFor(100);
	}

	/** Scrolls the list as a finger does until its last row shows, and lets it come to rest. */
	protected static void scrollToBottom(MusicRefreshListView list) {
		while (list.getLastVisiblePosition() < list.getCount() - 1) {
			list.scrollListBy(list.getHeight() / 2);
		}
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Pulls the list down from its top by 300 pixels. */
	protected static void pullDown(ListView list) {
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 50, 310, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 50, 310, 0));
	}
}
