/*
 * Wraps a single MediaPlayer that is created lazily and reused, so starting a song always resets
 * the previous one first. playMusic prepares the song asynchronously. onPrepared starts playback
 * and a one-second progress loop on the main looper. onCompletion stops the loop and moves to the
 * next entry of musicList. onDestroyMusic releases the player and clears the singleton, so the
 * next getInstance builds a new one. DownloadFile adds to and removes from the shared download
 * list.
 */
package com.soldaTo.media;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.soldaTo.date.DateUtil;
import com.soldaTo.entity.MusicEntity;
import com.soldaTo.toast.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's one player. It broadcasts action.media.play.start when a song starts,
 * action.media.play.change each second while it plays, and action.media.play.position when it
 * moves on to the next entry of its list.
 */
public class MusicMediaPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
	private static MusicMediaPlayer instance;
	private Context context;
	private MediaPlayer player;
	private List<MusicEntity> musicList = new ArrayList<MusicEntity>();
	private List<String> downloadList = new ArrayList<String>();
	private int playPosition;
	/**
	 * Bound to the main looper, so the progress loop and its broadcasts run on the UI thread
	 * whichever thread built the instance.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	
	private Runnable progressRunnable = new Runnable() {
		@Override
		public void run() {
			int progress = player.getCurrentPosition();
			Bundle bundle = new Bundle();
			bundle.putInt("progress", progress);
			bundle.putString("formatProgress", DateUtil.getMusicCorPlayTime(progress / 1000));
			Intent intent = new Intent("action.media.play.change");
			intent.putExtra("playData", bundle);
			context.sendBroadcast(intent);
			// The loop re-posts itself every second; each path that pauses or stops playback
			// removes it, so it stops polling the player.
			handler.postDelayed(this, 1000);
		}
	};

	private MusicMediaPlayer(Context context) {
		this.context = context;
	}

	public static synchronized MusicMediaPlayer getInstance(Context context) {
		if (instance == null) {
			// Holds the application context, so the singleton keeps no activity alive.
			instance = new MusicMediaPlayer(context.getApplicationContext());
		}
		return instance;
	}

	public void setMusicList(List<MusicEntity> list) {
		musicList = list;
	}

	/** The names of the files being downloaded. */
	public List<String> getDownloadList() {
		return downloadList;
	}

	public void playMusic(String path, int position, MusicEntity entity) {
		// stopMedia resets a reused player to the idle state, which setDataSource requires.
		stopMedia();
		playPosition = position;
		// Titles go into a set, so playing the same title again records it only once.
		MediaUtils.getInstance(context).getPlayHistory().add(entity.getTitle());
		if (player == null) {
			player = new MediaPlayer();
			player.setOnPreparedListener(this);
			player.setOnCompletionListener(this);
		}
		try {
			player.setDataSource(path);
			player.prepareAsync();
		} catch (IOException e) {
			ToastUtils.showToast("播放失败!");
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
		sendPosition("action.media.play.start", playPosition);
		handler.post(progressRunnable);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		handler.removeCallbacks(progressRunnable);
		// Playback ends after the last entry: with 3 songs and position 2 finished, next is 3 and
		// nothing more plays.
		int next = playPosition + 1;
		if (next < musicList.size()) {
			// The position broadcast goes out before playMusic, so listeners learn the new index
			// before its start broadcast arrives from onPrepared.
			sendPosition("action.media.play.position", next);
			MusicEntity entity = musicList.get(next);
			playMusic(entity.getUrl(), next, entity);
		}
	}

	private void sendPosition(String action, int position) {
		Intent intent = new Intent(action);
		intent.putExtra("playPosition", position);
		context.sendBroadcast(intent);
	}

	public void pauseMedia() {
		if (player != null && player.isPlaying()) {
			player.pause();
			handler.removeCallbacks(progressRunnable);
		}
	}

	public void startMedia() {
		if (player != null && !player.isPlaying()) {
			player.start();
			handler.post(progressRunnable);
		}
	}

	public void stopMedia() {
		handler.removeCallbacks(progressRunnable);
		if (player != null) {
			// reset keeps the MediaPlayer for reuse; only onDestroyMusic releases it.
			player.reset();
		}
	}

	public void onDestroyMusic() {
		stopMedia();
		if (player != null) {
			player.release();
			player = null;
		}
		instance = null;
	}
}
