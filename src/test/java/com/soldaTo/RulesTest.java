/*
 * Tests rules below the screens. A request to a path the server replacement does not serve must
 * reach the handler with the fail state. JsonParse must treat null, a fail result and non-JSON
 * text as unsuccessful. Utils.compare_date must accept only a parseable date that lies ahead.
 */
package com.soldaTo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.soldaTo.config.Configs;
import com.soldaTo.http.AsyncHttpReq;
import com.soldaTo.json.JsonParse;
import com.soldaTo.utils.Utils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Rules the screens rest on: how a failed request and a refusal read, and the ad end date. */
public class RulesTest extends AppHost {

	@Test
	public void failedRequestsAndRefusalsAreNotSuccess() throws Exception {
		List<Bundle> results = new ArrayList<>();
		// The handler runs on the main looper, which waitFor drives, so results fills up while the
		// test waits.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				results.add(msg.getData());
			}
		};
		new AsyncHttpReq(handler, new HashMap<>(), Configs.API_URL + "/no/such.php", "GET").execute("");
		waitFor(() -> results.size() == 1);
		assertEquals("fail", results.get(0).getString("req_state"));
		assertFalse(JsonParse.isSuccess(null));
		assertFalse(JsonParse.isSuccess("{\"result\":\"fail\",\"msg\":\"该邮箱未注册\"}"));
		assertFalse(JsonParse.isSuccessSearch("<html></html>"));
	}

	@Test
	public void adsShowOnlyBeforeTheirEndDate() {
		assertTrue(Utils.compare_date("2999-01-01"));
		assertFalse(Utils.compare_date("2017-03-31"));
		// Text that does not parse as a date reads as false.
		assertFalse(Utils.compare_date("not a date"));
	}
}
