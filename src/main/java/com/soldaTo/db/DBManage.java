/*
 * Keeps a SQLite table of collected songs in music.db and scans external storage for audio files.
 * insertCollect stores a MusicEntity's id, title, singer, url and time as one row. getSDCardMusics
 * walks the storage tree recursively and builds one entity per matching file, reading each
 * duration through MediaMetadataRetriever.
 */
package com.soldaTo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.media.MediaMetadataRetriever;
import android.os.Environment;

import com.soldaTo.entity.MusicEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The collected songs' table, and the audio files on external storage. */
public class DBManage extends SQLiteOpenHelper {

	public DBManage(Context context) {
		super(context, "music.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE collect (id TEXT, title TEXT, singer TEXT, url TEXT, time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void insertCollect(MusicEntity entity) {
		ContentValues values = new ContentValues();
		values.put("id", entity.getId());
		values.put("title", entity.getTitle());
		values.put("singer", entity.getSinger());
		values.put("url", entity.getUrl());
		values.put("time", entity.getTime());
		getWritableDatabase().insert("collect", null, values);
	}

	/**
	 * Matches on title, not id, so every row with that title is deleted.
	 */
	public void delCollect(String title) {
		getWritableDatabase().delete("collect", "title = ?", new String[] { title });
	}

	/** Audio files under external storage: title from the file name, url the path, time in ms. */
	public List<MusicEntity> getSDCardMusics() {
		List<MusicEntity> list = new ArrayList<MusicEntity>();
		findMusics(Environment.getExternalStorageDirectory(), list);
		return list;
	}

	private void findMusics(File dir, List<MusicEntity> list) {
		File[] files = dir.listFiles();
		// listFiles gives null for unreadable entries; returning here lets the recursion carry on
		// through the rest of the tree.
		if (files == null) {
			return;
		}
		for (File file : files) {
			String name = file.getName();
			if (file.isDirectory()) {
				findMusics(file, list);
			} else if (name.matches("(?i).+\\.(mp3|wav|amr|ogg|m4a)")) {
				MusicEntity entity = new MusicEntity();
				// Only the last extension is dropped: song.v2.mp3 gives the title song.v2.
				entity.setTitle(name.substring(0, name.lastIndexOf('.')));
				entity.setUrl(file.getPath());
				entity.setTime(getDuration(file.getPath()));
				list.add(entity);
			}
		}
	}

	private static long getDuration(String path) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path);
			String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			retriever.release();
			// Any failure here yields 0 ms, including a missing duration that makes parseLong
			// throw.
			return Long.parseLong(duration);
		} catch (Exception e) {
			return 0;
		}
	}
}
