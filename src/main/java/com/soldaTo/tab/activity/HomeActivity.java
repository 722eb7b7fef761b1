/*
 * Home tab that lists songs from the server's list endpoint with type 0, twenty per page, and
 * plays the one tapped. The handler drives the flow. Message 5 sends the page request.
 * HTTP_REQ_RESULT hides the spinner, ends the list's load state and, on success, starts an
 * AppJsonParse thread. That thread posts JSON_PARSE_REQ_RESULT, which appends the songs, advances
 * page and redraws, or marks the list as having no more data. Pull to refresh resets to page 1 and
 * clears the list, while load-more only requests the next page. Player broadcasts update the
 * adapter's play position, progress and loading marks for page identifier "1".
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

public class HomeActivity extends TabBaseActivity implements MusicRefreshListView.OnRefreshListener, MusicRefreshListView.OnLoadListener {
	private ProgressBar mProgressBar;
	private MusicRefreshListView mListView;
	private AsyncHttpReq asyncHttpReq;
	/**
	 * Set on tap and read later by handler case 1, together with msgEntity; a second tap before
	 * that message runs changes which song plays.
	 */
	private String playMediaPath;
	private TextView textProgress;
	
	private AppJsonParse appJsonParse;							//json解析
	private MusicEntity msgEntity;
	
	/**
	 * Backing list shared with the adapter and handed to the player as its playlist; only the
	 * handler and onRefresh change it.
	 */
	private List<MusicEntity> mList = new ArrayList<MusicEntity>();
	private MusicMediaAdapter adapter = null;
	
	/**
	 * Next page to request; it starts at 1 and grows only after a page that returned songs.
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
        // The "1" tells the adapter which page it belongs to and matches youPlayPage in
        // BroadcastAction.
        adapter = new MusicMediaAdapter(this, mList, mediaPlayer, dbManage, "1");
        mListView.setAdapter(adapter);
        mListView.setOnRefreshListener(this);
        mListView.setOnLoadListener(this);
        // The first page is requested only after the views exist, because the HTTP_REQ_RESULT case
        // uses mProgressBar and mListView.
        handler.sendEmptyMessage(5);
	}
	
	/**
	 * 广播接收者接收数据
	 */
	@Override
	public void BroadcastAction(String action, Intent intent, Context context) {
		if (action.equals("action.media.page.change")) {
			String playPage = intent.getExtras().getString("playPage");
			String youPlayPage = "1";	//你的播放页面标识
			// Another page has started playing, so this list drops its play marker.
			if (!playPage.equals(youPlayPage)) {
				adapter.setPlayPosition(-1);
			}
		} else if (action.equals("action.media.play.change")) {
			Bundle bundle = intent.getBundleExtra("playData");
			// Progress is applied only while this list has a playing row, that is, a play position
			// other than -1.
			if (bundle != null && adapter != null && adapter.getPlayPosition() != -1) {
				String progress_str = bundle.getString("formatProgress");
				int progress = bundle.getInt("progress");
				adapter.onMediaProgress(progress, progress_str);
			}
		} else if (action.equals("action.media.play.start")) {
			int position = intent.getExtras().getInt("playPosition");
			// On the start broadcast, the row's loading mark is cleared; on the position broadcast
			// below, it is set instead.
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
		// The list leaves its refreshing state at once, before any data arrives.
		mListView.onRefreshComplete();
		mListView.setClickable(true);
        mListView.setFocusable(true);
        // Playback stops and the page counter and list are reset before the request, so the reply
        // rebuilds the list from empty.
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
				// Rows above 0 shift down by one to index mList: tapping row 3 plays item 2, while
				// row 0 stays 0.
				if (position != 0) {
					position--;
				}
				//发送改变播放页面广播
				sendChangePlayPage("1");
				adapter.setPlayPosition(position);
				adapter.setLoadingState(position,true);

				msgEntity = (MusicEntity) adapter.getItem(position);
				playMediaPath = msgEntity.getUrl();
				
				// Only null is caught here; an empty URL passes this check, and case 1 then skips
				// playback.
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
					// The whole current list becomes the playlist, and arg1 carries the tapped
					// index into it.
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
				// Type 0 selects this tab's list; HotActivity sends 1 to the same endpoint.
				map.put("type", "0");
				map.put("perpage", "20");
				map.put("page", String.valueOf(page));
				asyncHttpReq = new AsyncHttpReq(handler, map, Configs.API_URL + "/music/list.php", "GET");
				asyncHttpReq.execute("");
				break;
			case HTTP_REQ_RESULT:
				if (mProgressBar.getVisibility() == View.VISIBLE) {
					mProgressBar.setVisibility(View.GONE);
				}
				// The list leaves its loading state even when the request failed.
				handler.sendEmptyMessage(2);
				Bundle data = msg.getData();
				// Parsing starts only if the request succeeded and isSuccess accepts the body.
				// Otherwise page stays the same, so the next load asks for the same page again.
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
				// Example: page 1 returns 20 songs, they are appended, page becomes 2, and case 4
				// redraws. An empty page leaves page unchanged, and case 3 tells the list that
				// nothing more is left.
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
