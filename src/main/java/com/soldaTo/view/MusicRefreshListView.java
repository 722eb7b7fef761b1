/*
 * Wraps a ListView with a text header that acts as pull-to-refresh and a text footer that acts as
 * load-more. Touch events decide when to refresh, and scroll-idle events decide when to load. The
 * owner reports back through onRefreshComplete, onLoadComplete, noMoreData and visisleMore, which
 * reset the labels and the flags. The loading flag blocks a second load until onLoadComplete, and
 * noMore blocks every load until visisleMore clears it.
 */
package com.soldaTo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list with one header that refreshes when pulled down and a footer that loads more when the
 * list is scrolled to its bottom. Positions of its rows count the header.
 */
public class MusicRefreshListView extends ListView implements AbsListView.OnScrollListener {
	/** How far, in pixels, a pull must go to refresh. */
	private static final int PULL_DISTANCE = 100;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}

	private OnRefreshListener refreshListener;
	private OnLoadListener loadListener;
	private TextView header, footer;
	private boolean loading, noMore;
	private float downY;

	public MusicRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = newText("下拉刷新");
		footer = newText("加载更多...");
		// Both extra views are added as not selectable but still count in getCount, so n rows give
		// a count of n + 2 and the footer sits at getCount - 1.
		addHeaderView(header, null, false);
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	private TextView newText(String text) {
		TextView view = new TextView(getContext());
		view.setText(text);
		view.setPadding(0, 20, 0, 20);
		view.setGravity(Gravity.CENTER);
		return view;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnLoadListener(OnLoadListener listener) {
		loadListener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The footer is the last position, so a load starts only when the footer is on screen as
		// scrolling stops; with 20 rows, getCount is 22 and the last visible position must be 21.
		if (scrollState == SCROLL_STATE_IDLE && !loading && !noMore && loadListener != null
				&& getLastVisiblePosition() == getCount() - 1) {
			loading = true;
			footer.setText("加载中...");
			loadListener.onLoad();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// downY is kept from the press so that the release can measure the pull, and a refresh
		// needs position 0, the header, to be in sight.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && getFirstVisiblePosition() == 0
				&& ev.getY() - downY > PULL_DISTANCE && refreshListener != null) {
			header.setText("正在刷新...");
			refreshListener.onRefresh();
		}
		// Every event still goes on to ListView, so scrolling and row clicks keep working during a
		// pull.
		return super.onTouchEvent(ev);
	}

	public void onLoadComplete() {
		loading = false;
		// Keeps the end-of-data text when noMoreData was called while the load ran.
		if (!noMore) {
			footer.setText("加载更多...");
		}
	}

	public void noMoreData() {
		noMore = true;
		footer.setText("没有更多数据");
	}

	public void onRefreshComplete() {
		header.setText("下拉刷新");
	}

	//重新显示加载更多
	public void visisleMore() {
		noMore = false;
		footer.setText("加载更多...");
	}
}
