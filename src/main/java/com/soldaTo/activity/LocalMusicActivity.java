/*
 * Lists the tracks returned by dbManage.getSDCardMusics and plays a tapped row through the shared
 * media player, but only if its path is non-null and the file exists. The page uses "5" as its id
 * in player page-change broadcasts. BroadcastAction keeps the adapter in step with the player: it
 * clears the highlight when another page plays, forwards progress while a row is highlighted, and
 * toggles the row's loading state on start and position events.
 */
package com.soldaTo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.soldaTo.adapter.MusicMediaAdapter;
import com.soldaTo.base.MediaChangeBaseActivity;
import com.soldaTo.entity.MusicEntity;
import com.soldaTo.file.FileManage;
import com.soldaTo.toast.ToastUtils;
import com.soldaTo.xiaoju.activity.R;

import java.util.List;

/**本地铃声*/
public class LocalMusicActivity extends MediaChangeBaseActivity{
	private ListView mListView;
	private List<MusicEntity> list;
	private LinearLayout linearAd = null;
	private MusicMediaAdapter adapter = null;
	private TextView textProgress;
	private MusicEntity msgEntity;
	private String playMediaPath;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initMusicMediaPlayer();
		super.setContentView(R.layout.local_music_activity);
		this.findViews();		//初始化按钮
		// Runs after findViews because linearAd is assigned there.
		setBannerAd(linearAd);
	}
	/**初始化控件*/
	public void findViews() {
		sendChangePlayPage("5");
		linearAd = (LinearLayout) findViewById(R.id.linearAd);
		mListView = (ListView) findViewById(R.id.listview);
		// Loaded once here; the list is not re-read when the activity resumes.
		list =  dbManage.getSDCardMusics();
		mListView.setOnItemClickListener(itemClickListener);
		adapter = new MusicMediaAdapter(LocalMusicActivity.this, list,mediaPlayer,dbManage,"5");
		mListView.setAdapter(adapter);
		// An empty result only shows a toast; the list stays bound and empty.
		if(list.size() == 0){
			ToastUtils.showToast("暂无收藏!");
		}
	}
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
			// This list has no header rows, so the click position is used directly as the adapter
			// index.
			adapter.setPlayPosition(postion);
			sendChangePlayPage("5");
	  		msgEntity = (MusicEntity)adapter.getItem(postion);
	    	playMediaPath = msgEntity.getUrl();
	    	// A null path or a missing file shows a toast, and nothing is sent to the player.
	    	if(playMediaPath != null && FileManage.isFileExists(playMediaPath)){
	    		Message msg = new Message();
				msg.what = 1;
				msg.arg1 = postion;
				handler.sendMessage(msg);
	    	}else{
	    		ToastUtils.showToast("文件不存在!");
	    	}
		}
	};
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if(playMediaPath != null && !playMediaPath.equals("")){
					// The player receives the whole local list and the tapped index from arg1.
					mediaPlayer.setMusicList(list);
					mediaPlayer.playMusic(playMediaPath, msg.arg1,msgEntity);
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	protected void onDestroy() {
		// Playback is stopped when this page is destroyed.
		mediaPlayer.stopMedia();
		super.onDestroy();
	}
	
	@Override
	public void BroadcastAction(String action, Intent intent, Context context) {
		if (action.equals("action.media.page.change")){// 播放面板页面改变
			String playPage = intent.getExtras().getString("playPage");
			// A page other than "5" now owns playback, so this list's highlight is cleared.
			if(!playPage.equals("5")){
				adapter.setPlayPosition(-1);
			}
		}else if (action.equals("action.media.play.change")){// 播放面板改变
			Bundle bundle = intent.getBundleExtra("playData");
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
			// Marks the row as loading, while the start broadcast above clears that state.
			int position = intent.getExtras().getInt("playPosition");
			if(adapter != null && adapter.getPlayPosition() != -1){
				adapter.onMediaPrepared(null, position,null);
				adapter.setLoadingState(position, true);
			}
		}
		super.BroadcastAction(action, intent, context);
	}
}
