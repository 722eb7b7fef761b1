/*
 * Searches online ringtones and pages through the results. The keyword and page go into the
 * inherited map, and message 10 starts a GET to SEARCH_URL. HTTP_REQ_RESULT closes the loading
 * indicators and, for a successful search response, starts a parser, whose JSON_PARSE_REQ_RESULT
 * appends entities to mList and advances page. A new search, from the button or the keyboard
 * action, resets page to 1 and sets clearList, so the next non-empty result replaces the rows;
 * onLoad fetches the next page with the same keyword. Tapping a row plays its URL through the
 * shared media player, and player broadcasts keep the adapter's highlight and progress in step,
 * with "4" identifying this page.
 */
package com.soldaTo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldaTo.adapter.MusicMediaAdapter;
import com.soldaTo.base.MediaChangeBaseActivity;
import com.soldaTo.config.Configs;
import com.soldaTo.dialog.LoadingDialog;
import com.soldaTo.entity.MusicEntity;
import com.soldaTo.http.AsyncHttpReq;
import com.soldaTo.json.AppJsonParse;
import com.soldaTo.json.JsonParse;
import com.soldaTo.toast.ToastUtils;
import com.soldaTo.utils.Utils;
import com.soldaTo.view.AutoListView;
import com.soldaTo.xiaoju.activity.R;

import java.util.ArrayList;
import java.util.List;

/**网络铃声*/
public class CreateNetMusicActivity extends MediaChangeBaseActivity implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener,TextView.OnEditorActionListener{
	private AutoListView mListView;
	private List<MusicEntity> mList= new ArrayList<MusicEntity>();
	private MusicMediaAdapter adapter = null;
	private EditText editSearch;
	private TextView textProgress;
	private MusicEntity msgEntity;
	private String playMediaPath;
	/**
	 * The next 1-based page to request. It is reset to 1 by a new search and advanced only after a
	 * non-empty parse result.
	 */
	private int page = 1;
	private LinearLayout linearAd = null;
	private AsyncHttpReq asyncHttpReq;
	private AppJsonParse appJsonParse;
	/**
	 * Set by a new search and consumed only by a non-empty result. An empty result for a new
	 * keyword therefore leaves the previous rows in place.
	 */
	private boolean clearList = false;	//是否清空列表
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initMusicMediaPlayer();
		super.setContentView(R.layout.create_net_music_activity);
		this.findViews();		//初始化按钮
		// Runs after findViews because linearAd is assigned there.
		setBannerAd(linearAd);
	}
	/**初始化控件*/
	public void findViews() {
		// "4" is this page's id in page-change broadcasts; BroadcastAction clears the adapter
		// highlight when any other id arrives.
		sendChangePlayPage("4");
		linearAd = (LinearLayout) findViewById(R.id.linearAd);
		mListView = (AutoListView) findViewById(R.id.listview);
		mListView.setOnItemClickListener(itemClickListener);
		adapter = new MusicMediaAdapter(CreateNetMusicActivity.this, mList,mediaPlayer,dbManage,"4");
		mListView.setAdapter(adapter);
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);
		
		View view =  getLayoutInflater().inflate(R.layout.create_net_music_listview_head, null);
		ImageView imageSearch = (ImageView)view.findViewById(R.id.imageSearch);
		editSearch = (EditText)view.findViewById(R.id.editSearch);
		editSearch.setOnEditorActionListener(this);
		mListView.addHeaderView(view);
		imageSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.keyboardHide(CreateNetMusicActivity.this);
				// An empty keyword only shows a toast and sends no request.
				if(!editSearch.getText().toString().equals("")){
					clearList = true;
					page = 1;
					LoadingDialog.showDialog(null, "请求中...", CreateNetMusicActivity.this);
					mediaPlayer.stopMedia();		//停止播放
					map.put("keyword",editSearch.getText().toString());
					adapter.setPlayPosition(-1);
					handler.sendEmptyMessage(10);
				}else{
					ToastUtils.showToast("请输入歌曲名称或歌手");
				}
			}
		});
		// The screen opens with a default keyword search for page 1.
		map.put("keyword", "80后");
		handler.sendEmptyMessage(10);
	}
	
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
			// Item positions include two leading rows before the data, and position 1 is skipped.
			// Position 5, for example, becomes adapter item 3 after the subtraction.
			if(postion != 1){
				postion = postion - 2;// 减去列表头
				sendChangePlayPage("4");
				adapter.setPlayPosition(postion);
		  		msgEntity = (MusicEntity)adapter.getItem(postion);
		    	playMediaPath = msgEntity.getUrl();
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = postion;
				handler.sendMessage(msg);
			}
		}
	};
	
	/**
	 * Created on the UI thread, so every message code runs there in order: 1 plays, 2 completes
	 * the load footer, 3 marks the end of data, 4 refreshes the adapter and 10 sends the search
	 * request.
	 */
	Handler handler = new Handler(){
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The player receives the whole current list along with the tapped index in arg1,
				// not just the entity.
				mediaPlayer.setMusicList(mList);
				mediaPlayer.playMusic(playMediaPath, msg.arg1,msgEntity);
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
			case 10:
				// Every request asks for 20 results of the current page. page only grows when
				// JSON_PARSE_REQ_RESULT gets a non-empty list, so a failed or empty response leaves
				// the same page for the next load.
				map.put("page", String.valueOf(page));
				map.put("pagesize", "20");
				map.put("showtype", "1");
				asyncHttpReq = new AsyncHttpReq(handler, map, Configs.SEARCH_URL,"GET");
				asyncHttpReq.execute("");
				break;
			// The dialog and load footer are closed whatever the outcome. A failed request or an
			// unsuccessful search response ends here, with no parse and page left unchanged.
			case HTTP_REQ_RESULT:
				LoadingDialog.cancelDialog();
				handler.sendEmptyMessage(2);
				Bundle bundle = msg.getData();
				if (bundle != null) {
					String req_state = bundle.getString("req_state");
					if (req_state.equals("success")) {
						String jsonResult = bundle.getString("req_msg");
						if(JsonParse.isSuccessSearch(jsonResult)){
							// The parsed list is handled under JSON_PARSE_REQ_RESULT below, with
							// the list in msg.obj.
							appJsonParse = new AppJsonParse("parseSearchMusic",jsonResult, handler);
							appJsonParse.start();
						}
					}
				}
				break;
			case JSON_PARSE_REQ_RESULT:
				List <MusicEntity> list = (List<MusicEntity>)msg.obj;
				// For example, a new search returns 20 items: mList is replaced and page becomes
				// 2. The next onLoad then asks for page 2. An empty or null list sends 3 instead,
				// and page stays the same.
				if(list != null && list.size() >0){
					if(clearList){
						mList.clear();
						clearList = false;
					}
					for(int i=0; i< list.size(); i++){
						mList.add(list.get(i));
					}
					page++;
					handler.sendEmptyMessage(4);
				}else{
					handler.sendEmptyMessage(3);
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Drops the rows and stops playback before the base class tears down.
	 */
	protected void onDestroy() {
		mList.clear();
		mediaPlayer.stopMedia();
		super.onDestroy();
	}
	
	@Override
	public void BroadcastAction(String action, Intent intent, Context context) {
		if (action.equals("action.media.page.change")){// 播放面板页面改变
			String playPage = intent.getExtras().getString("playPage");
			// Another page has taken over playback, so this list's playing-row highlight is
			// cleared.
			if(!playPage.equals("4")){
				adapter.setPlayPosition(-1);
			}
		}else if (action.equals("action.media.play.change")){// 播放面板改变
			Bundle bundle = intent.getBundleExtra("playData");
			// Progress is forwarded only while this page has a highlighted row.
			if(bundle != null && adapter != null && adapter.getPlayPosition() != -1){
				String formatProgress = bundle.getString("formatProgress");
				int progress = bundle.getInt("progress");
				adapter.onMediaProgress(progress, formatProgress);
			}
		}else if(action.equals("action.media.play.start")){// 播放音乐开始
			int position = intent.getExtras().getInt("playPosition");
			if(adapter != null && adapter.getPlayPosition() != -1){
				adapter.onMediaPrepared(null, position,null);
				adapter.setLoadingState(position, false);
			}
		}else if(action.equals("action.media.play.position")){
			int position = intent.getExtras().getInt("playPosition");
			if(adapter != null && adapter.getPlayPosition() != -1){
				adapter.onMediaPrepared(null, position,null);
				adapter.setLoadingState(position, true);
			}
		}
		super.BroadcastAction(action, intent, context);
	}
	@Override
	public void onRefresh() {
	}
	@Override
	public void onLoad() {
		// Reuses the current keyword and page, so this fetches the page after the last non-empty
		// one.
		handler.sendEmptyMessage(10);
	}
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		Utils.keyboardHide(CreateNetMusicActivity.this);
		if(!v.getText().toString().equals("")){
			LoadingDialog.showDialog(null, "请求中...", CreateNetMusicActivity.this);
			mediaPlayer.stopMedia();		//停止播放
			map.put("keyword",v.getText().toString());
			adapter.setPlayPosition(-1);
			page = 1;
			handler.sendEmptyMessage(10);
			// Set after message 10 is queued but before it is handled, because the handler runs on
			// this thread only after this method returns.
			clearList = true;
		}else{
			ToastUtils.showToast("请输入歌曲名称或歌手");
		}
		// Returns true for every action id, so the editor never falls back to its default
		// handling.
		return true;
	}
}
