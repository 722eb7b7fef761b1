package com.soldaTo.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

/**
 * Base for screens with a play list. It receives the player's broadcasts and the page changes and
 * hands each to BroadcastAction, which subclasses override and call up to.
 */
public class MediaChangeBaseActivity extends BaseActivity {
	
	private BroadcastReceiver mediaReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			BroadcastAction(intent.getAction(), intent, context);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.media.page.change");
		filter.addAction("action.media.play.change");
		filter.addAction("action.media.play.start");
		filter.addAction("action.media.play.position");
		registerReceiver(mediaReceiver, filter);
	}
	
	//发送改变播放页面广播
	public void sendChangePlayPage(String playPage) {
		Intent intent = new Intent("action.media.page.change");
		intent.putExtra("playPage", playPage);
		sendBroadcast(intent);
	}
	
	public void BroadcastAction(String action, Intent intent, Context context) {
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(mediaReceiver);
		super.onDestroy();
	}
}
