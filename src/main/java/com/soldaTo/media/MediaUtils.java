package com.soldaTo.media;

import android.content.Context;
import android.os.Handler;

import com.soldaTo.config.Configs;
import com.soldaTo.http.AsyncHttpReq;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** The titles played since the app started, and the collect requests to the server. */
public class MediaUtils {
	private static MediaUtils instance;
	private Set<String> playHistory = new HashSet<String>();

	public static synchronized MediaUtils getInstance(Context context) {
		if (instance == null) {
			instance = new MediaUtils();
		}
		return instance;
	}

	public Set<String> getPlayHistory() {
		return playHistory;
	}

	/** type "0" collects the song, "1" removes the collect. */
	public void setCollect(String id, String type) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		map.put("type", type);
		new AsyncHttpReq(new Handler(), map, Configs.API_URL + "/music/collect.php", "GET").execute("");
	}
}
