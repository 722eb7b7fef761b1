/*
 * Turns server JSON into booleans, messages and MusicEntity lists. The check methods catch every
 * exception and answer false or null, so callers may pass a null or malformed body. The list
 * parsers throw JSONException on any missing or mistyped field, so one bad item fails the whole
 * list.
 */
package com.soldaTo.json;

import com.soldaTo.entity.MusicEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the app's server answers ({"result":"success","msg":..,"data":[..]}) and the music
 * search's ({"status":1,"data":{"info":[..]}}).
 */
public class JsonParse {

	/**
	 * Only a result that reads as success gives true; a null body, bad JSON or a missing key gives
	 * false.
	 */
	public static boolean isSuccess(String json) {
		try {
			return new JSONObject(json).getString("result").equals("success");
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isSuccessSearch(String json) {
		try {
			// status must read as the number 1; any other value or a parse failure gives false.
			return new JSONObject(json).getInt("status") == 1;
		} catch (Exception e) {
			return false;
		}
	}

	//服务器返回的提示信息
	public static String getMsg(String json) {
		try {
			return new JSONObject(json).getString("msg");
		} catch (Exception e) {
			return null;
		}
	}

	//最新、最热铃声列表
	public static List<MusicEntity> parseNewMusicList(String json) throws JSONException {
		// If data is not an array, this throws before any item is read.
		JSONArray array = new JSONObject(json).getJSONArray("data");
		List<MusicEntity> list = new ArrayList<MusicEntity>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			MusicEntity entity = new MusicEntity();
			entity.setId(item.getString("id"));
			entity.setTitle(item.getString("title"));
			entity.setSinger(item.getString("singer"));
			entity.setUrl(item.getString("url"));
			entity.setTime(item.getLong("time"));
			entity.setPlayCount(item.getString("playcount"));
			entity.setCollect(item.getBoolean("collect"));
			list.add(entity);
		}
		return list;
	}

	//搜索结果
	public static List<MusicEntity> parseSearchMusic(String json) throws JSONException {
		JSONArray array = new JSONObject(json).getJSONObject("data").getJSONArray("info");
		List<MusicEntity> list = new ArrayList<MusicEntity>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			MusicEntity entity = new MusicEntity();
			// The search's hash becomes the id, and duration fills time.
			entity.setId(item.getString("hash"));
			entity.setTitle(item.getString("songname"));
			entity.setSinger(item.getString("singername"));
			entity.setUrl(item.getString("url"));
			entity.setTime(item.getLong("duration"));
			list.add(entity);
		}
		return list;
	}
}
