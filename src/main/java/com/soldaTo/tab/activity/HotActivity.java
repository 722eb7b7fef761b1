/*
 * Hot tab that pages through the same list endpoint as HomeActivity, but with type 1 and page
 * identifier "2". The flow runs as a chain of handler messages on the main thread. The request,
 * posted as 5, returns as HTTP_REQ_RESULT. A good body is parsed on an AppJsonParse thread, and
 * the result comes back as JSON_PARSE_REQ_RESULT to grow mList. A tap records the song and posts
 * message 1 to hand the list to the shared player. Broadcasts from the player keep this adapter's
 * play marker, progress and loading state in step, and they clear the marker when another page
 * takes over playback.
 */
package com.soldaTo.tab.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soldaTo.adapter.MusicMediaAdapter;
import com.soldaTo.base.TabBaseActivity;
import com.soldaTo.config.Configs;
import com.soldaTo.entity.MusicEntity;
import com.soldaTo.http.AsyncHttpReq;
import com.soldaTo.json.AppJsonParse;
import com.soldaTo.toast.ToastUtils;
import com.soldaTo.view.MusicRefreshListView;
import com.soldaTo.xiaoju.activity.R;

import java.util.ArrayList;
import java.util.List;

public class HotActivity extends TabBaseActivity implements MusicRefreshListView.OnRefreshListener, MusicRefreshListView.OnLoadListener {
	private ProgressBar mProgressBar;
	private MusicRefreshListView mListView;
	private AsyncHttpReq asyncHttpReq;
	/**
	 * Written by the item click listener and read by handler case 1, along with msgEntity, so both
	 * must be set before message 1 is handled.
	 */
	private String playMediaPath;
	private TextView textProgress;
	
	private AppJsonParse appJsonParse;							//json解析
	private MusicEntity msgEntity;
	
	/**
	 * Same object the adapter displays and the player receives as its playlist; it is appended to
	 * on each successful page and emptied on refresh.
	 */
	private List<MusicEntity> mList = new ArrayList<MusicEntity>();
	private MusicMediaAdapter adapter = null;
	
	/**
	 * Page number sent with the next request; it advances only when the parsed page has at least
	 * one song.
	 */
	private int page = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initMusicMediaPlayer();
        super.setContentView(R.layout.tab_home);
        findViews();
	}

	public void findViews() {
		mProgressBar = (ProgressBar) findViewById(R.id.mProgressBar);
        mListView = (MusicRefreshListView) findViewById(R.id.listview);
        mListView.setOnItemClickListener(itemClickListener);
        // The "2" tags this adapter's page and must match youPlayPage below, or this list would
        // clear its own play marker.
        adapter = new MusicMediaAdapter(this, mList, mediaPlayer, dbManage, "2");
        mListView.setAdapter(adapter);
        mListView.setOnRefreshListener(this);
        mListView.setOnLoadListener(this);
        // The first request is posted only after the views are found, because handling its reply
        // touches the progress bar and the list view.
        handler.sendEmptyMessage(5);
	}
	
	/**
	 * 广播接收者接收数据
	 */
	@Override
	public void BroadcastAction(String action, Intent intent, Context context) {
		if (action.equals("action.media.page.change")) {
			String playPage = intent.getExtras().getString("playPage");
			String youPlayPage = "2";	//你的播放页面标识
			// Playback moved to a page with another identifier, so this list drops its marker by
			// setting position -1.
			if (!playPage.equals(youPlayPage)) {
				adapter.setPlayPosition(-1);
			}
		} else if (action.equals("action.media.play.change")) {
			Bundle bundle = intent.getBundleExtra("playData");
			// Progress reaches the adapter only while this list has a playing row.
			if (bundle != null && adapter != null && adapter.getPlayPosition() != -1) {
				String progress_str = bundle.getString("formatProgress");
				int progress = bundle.getInt("progress");
				adapter.onMediaProgress(progress, progress_str);
			}
		} else if (action.equals("action.media.play.start")) {
			int position = intent.getExtras().getInt("playPosition");
			// The start broadcast clears the loading mark for the row; the position broadcast
			// below sets it instead.
			if (adapter != null && adapter.getPlayPosition() != -1) {
				adapter.onMediaPrepared(null, position, null);
				adapter.setLoadingState(position, false);
			}
		} else if (action.equals("action.media.play.position")) {
			int position = intent.getExtras().getInt("playPosition");
			if (adapter != null && adapter.getPlayPosition() != -1) {
				adapter.onMediaPrepared(null, position, null);
				adapter.setLoadingState(position, true);
			}
		}
		super.BroadcastAction(action, intent, context);
	}
	
	@Override
	public void onLoad() {
		handler.sendEmptyMessage(5);
	}
	
	@Override
	public void onRefresh() {
		mListView.visisleMore();
		mListView.invalidateViews();
		// The refreshing state ends immediately, before the new page is fetched.
		mListView.onRefreshComplete();
		mListView.setClickable(true);
        mListView.setFocusable(true);
        // Stops playback, resets page to 1 and empties mList before requesting, so the reply fills
        // the list from scratch.
        mediaPlayer.stopMedia();
		
		page = 1;
		mList.clear();
		adapter.setPlayPosition(-1);
		handler.sendEmptyMessage(5);
	}
	
	/**
	 * 
	 * <p>
	 * 文件描述：listview监听事件
	 * </p>
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
			try{
				// Rows after the first are mapped one lower into mList: row 1 gives item 0, and
				// row 0 is also item 0.
				if (position != 0) {
					position--;
				}
				//发送改变播放页面广播
				sendChangePlayPage("2");
				adapter.setPlayPosition(position);
				adapter.setLoadingState(position,true);

				msgEntity = (MusicEntity) adapter.getItem(position);
				playMediaPath = msgEntity.getUrl();
				
				// A null URL shows a toast; an empty one reaches case 1, where its check then
				// prevents playback.
				if (playMediaPath != null) {
					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = position;
					handler.sendMessage(msg);
				} else {
					ToastUtils.showToast("文件不存在!");
				}
			}catch(Exception ex){
				
			}
		}
	};
	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (playMediaPath != null && !playMediaPath.equals("")) {
					// The player gets the full current list, with arg1 as the tapped song's index
					// in it.
					mediaPlayer.setMusicList(mList);		//设置播放列表
					mediaPlayer.playMusic(playMediaPath, msg.arg1, msgEntity);
				}
				break; 
			case 2:
				mListView.onLoadComplete();
				break;
			case 3:
				mListView.noMoreData();
				break;
			case 4:
				adapter.notifyDataSetChanged();
				break;
			case 5:
				// Type 1 asks the endpoint for this tab's list; the other parameters match
				// HomeActivity's.
				map.put("type", "1");
				map.put("perpage", "20");
				map.put("page", String.valueOf(page));
				asyncHttpReq = new AsyncHttpReq(handler, map, Configs.API_URL + "/music/list.php", "GET");
				asyncHttpReq.execute("");
				break;
			case HTTP_REQ_RESULT:
				if (mProgressBar.getVisibility() == View.VISIBLE) {
					mProgressBar.setVisibility(View.GONE);
				}
				// The load-more state ends whether or not the request succeeded.
				handler.sendEmptyMessage(2);
				Bundle data = msg.getData();
				// Parsing runs only for a successful request whose body isSuccess accepts.
				// Otherwise page is unchanged, so the next load repeats the same page.
				if (data != null && data.getString("req_state").equals("success")) {
					String res = data.getString("req_msg");		//服务器返回数据
					if (isSuccess(res)) {
						appJsonParse = new AppJsonParse("parseNewMusicList", res, handler);
						appJsonParse.start();
					}
				}
				break;
			case JSON_PARSE_REQ_RESULT:
				@SuppressWarnings("unchecked")
				List<MusicEntity> sList = (List<MusicEntity>) msg.obj;
				// Example: with page 3, a reply of 20 songs appends them, moves page to 4 and
				// posts 4 to redraw. An empty reply posts 3 so the list shows there is no more
				// data.
				if (sList != null && sList.size() > 0) {
					for (int i = 0; i < sList.size(); i++) {
						mList.add(sList.get(i));
					}
					page++;
					handler.sendEmptyMessage(4);
				} else {
					handler.sendEmptyMessage(3);
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
}
