/*
 * Plain holder for one song. The JSON parsers fill it from server answers and the storage scan
 * fills it from local files. It is then passed to lists, the player and the collect table.
 * playCount stays a string as the server sends it, and collect comes from the server's list
 * answer.
 */
package com.soldaTo.entity;

/**
 * One song of a list. time is in seconds for server rows and in milliseconds for local files.
 */
public class MusicEntity {
	private String id;
	private String title;
	private String singer;
	private String url;
	private long time;
	private String playCount;
	private boolean collect;
	private boolean loading;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSinger() {
		return singer;
	}

	public void setSinger(String singer) {
		this.singer = singer;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getPlayCount() {
		return playCount;
	}

	public void setPlayCount(String playCount) {
		this.playCount = playCount;
	}

	public boolean isCollect() {
		return collect;
	}

	public void setCollect(boolean collect) {
		this.collect = collect;
	}

	public boolean isLoading() {
		return loading;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}
}
