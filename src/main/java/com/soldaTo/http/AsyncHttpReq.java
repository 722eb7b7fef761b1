/*
 * Carries one HTTP request off the main thread and reports back through a Handler. The constructor
 * form-encodes the map into a query string. doInBackground appends that string to the URL for GET,
 * writes it as the body for any other method, and reads the reply as UTF-8. onPostExecute runs on
 * the main thread and wraps the result in a Message.
 */
package com.soldaTo.http;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.soldaTo.base.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends one request and hands the answer to handler as HTTP_REQ_RESULT, with req_state "success"
 * or "fail" and the body as req_msg. The parameters are copied when it is built, so the caller's
 * map may change afterwards.
 */
public class AsyncHttpReq extends AsyncTask<String, Void, String> {
	private Handler handler;
	private String url;
	private String method;
	private String params = "";

	public AsyncHttpReq(Handler handler, Map<String, String> map, String url, String method) {
		this.handler = handler;
		this.url = url;
		this.method = method;
		try {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				// Values are URL-encoded and keys are used as written, in the map's iteration
				// order. For example, email a@b and password x y give email=a%40b&password=x+y.
				params += (params.length() == 0 ? "" : "&") + entry.getKey() + "=" + URLEncoder.encode(entry.getValue(), "UTF-8");
			}
		} catch (IOException e) {
			// Java always supports UTF-8, so this only turns the checked exception into an
			// unchecked one.
			throw new IllegalStateException(e);
		}
	}

	@Override
	protected String doInBackground(String... args) {
		boolean get = method.equals("GET");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(get ? url + "?" + params : url).openConnection();
			// A connect or read that takes longer than 10 s throws an IOException, which gives a
			// null result.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod(method);
			if (!get) {
				conn.setDoOutput(true);
				conn.getOutputStream().write(params.getBytes("UTF-8"));
			}
			// Any status but 200, including other 2xx codes, counts as a failure and gives a null
			// body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		Message msg = handler.obtainMessage(BaseActivity.HTTP_REQ_RESULT);
		Bundle data = new Bundle();
		data.putString("req_state", result != null ? "success" : "fail");
		data.putString("req_msg", result);
		msg.setData(data);
		handler.sendMessage(msg);
	}
}
