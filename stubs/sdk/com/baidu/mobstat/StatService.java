/* Stand-in for the statistics SDK: it counts nothing and sends nothing. */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
	public static void setDebugOn(boolean on) {
	}

	public static void setOn(Context context, int type) {
	}

	public static void setSendLogStrategy(Context context, SendStrategyEnum strategy, int interval, boolean onlyWifi) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
