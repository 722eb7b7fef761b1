package com.soldaTo.json;

import android.os.Handler;

import com.soldaTo.base.BaseActivity;

/**
 * Runs the JsonParse method named by method on json off the main thread and sends its list to
 * handler as JSON_PARSE_REQ_RESULT.
 */
public class AppJsonParse extends Thread {
	private String method;
	private String json;
	private Handler handler;

	public AppJsonParse(String method, String json, Handler handler) {
		this.method = method;
		this.json = json;
		this.handler = handler;
	}

	@Override
	public void run() {
		Object list;
		try {
			list = JsonParse.class.getMethod(method, String.class).invoke(null, json);
		} catch (Exception e) {
			list = null;
		}
		handler.obtainMessage(BaseActivity.JSON_PARSE_REQ_RESULT, list).sendToTarget();
	}
}
