/* Stand-in for the ad SDK's interstitial: a load receives a placeholder ad at once, show() puts it up as a plain dialog. */
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public class InterstitialAD {
	private Activity activity;
	private AbstractInterstitialADListener listener;
	private Dialog dialog;

	public InterstitialAD(Activity activity, String appId, String posId) {
		this.activity = activity;
	}

	public void setADListener(AbstractInterstitialADListener listener) {
		this.listener = listener;
	}

	public void loadAD() {
		listener.onADReceive();
	}

	public void show() {
		dialog = new AlertDialog.Builder(activity).setMessage("广告").show();
	}

	public void destory() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
