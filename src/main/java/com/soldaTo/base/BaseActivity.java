/*
 * Common base for the app's activities. It opens a DBManage in onCreate and offers helpers that
 * subclasses call from their own onCreate: the shared MusicMediaPlayer, the image loader and its
 * display options, the title bar views, and a banner ad placed into a given layout. It also holds
 * the parameter map that subclasses fill before HTTP calls, and it reports resume and pause to
 * StatService. HTTP_REQ_RESULT and JSON_PARSE_REQ_RESULT are the Message.what codes that subclass
 * handlers switch on when request and parse results arrive.
 */
package com.soldaTo.base;

import android.app.ActivityGroup;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.soldaTo.application.MusicMediaAppliection;
import com.soldaTo.config.Configs;
import com.soldaTo.db.DBManage;
import com.soldaTo.json.JsonParse;
import com.soldaTo.media.MusicMediaPlayer;
import com.soldaTo.xiaoju.activity.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;

import java.util.HashMap;
import java.util.Map;

public class BaseActivity extends ActivityGroup {
	public static final int HTTP_REQ_RESULT = 100;		//http请求结果
	public static final int JSON_PARSE_REQ_RESULT = 101;//json解析结果
	
	public LinearLayout linearBack, linearMore;
	public TextView textTitle;
	/**
	 * Shared by every request an activity makes. Subclasses overwrite the same keys each time, so
	 * any key put earlier stays in later requests.
	 */
	public Map<String, String> map = new HashMap<String, String>();
	
	public DisplayImageOptions options;
	public ImageLoader mImageLoader;
	
	public MusicMediaPlayer mediaPlayer;
	public DBManage dbManage;
	
	/**
	 * Stays null when ads are off; onDestroy checks for this before destroying it.
	 */
	private BannerView bv;	//广告 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initDBManage();					//数据库
	}
	
	//设置广告
	public void setBannerAd(LinearLayout linearAd) {
		// Relies on MusicMediaAppliection.onCreate having already set both the instance and
		// showAd.
		if (MusicMediaAppliection.getInstance().showAd) {
			bv = new BannerView(this, ADSize.BANNER, Configs.APPID, Configs.BANNER_ID);
			/*
		     *  设置广告轮播时间
		     */
		    bv.setRefresh(5);
			bv.setADListener(new AbstractBannerADListener() {
	
				@Override
				public void onADExposure() {
					super.onADExposure();
				}
	
				@Override
				public void onNoAD(int errorCode) {
					Log.i("AD_DEMO", "BannerNoAD，eCode=" + errorCode);
				}
	
				@Override
				public void onADReceiv() {
					Log.i("AD_DEMO", "ONBannerReceive");
				}
	
			});
			// The banner is added to linearAd and then loaded; the listener only logs, so nothing
			// in the layout reacts to a missing ad.
			linearAd.addView(bv);
			bv.loadAD();
		}
	} 
	
	/**
	 * The current layout must contain textTitle, linearBack and linearMore, or these fields end up
	 * null.
	 */
	public void getTitleViews() {
		textTitle = (TextView) findViewById(R.id.textTitle);
		linearBack = (LinearLayout) findViewById(R.id.linearBack);
		linearMore = (LinearLayout) findViewById(R.id.linearMore);
	}
	
	//初始化媒体播放
	public void initMusicMediaPlayer() {
		// The same getInstance call is used by TabBaseActivity's exit dialog to reach the player
		// it shuts down.
		mediaPlayer = MusicMediaPlayer.getInstance(this);
	}
	
	//初始化通用图片加载组件
	public void initUniversalImage() {
		mImageLoader = initImageLoader();			//初始化图片加载组件
		// One placeholder drawable serves as the loading stub, the empty-URI image and the failure
		// image.
		options = initImageOptions(R.drawable.defaultpic, R.drawable.defaultpic, R.drawable.defaultpic);
	}
	
	//数据库
	public void initDBManage() {
		dbManage = new DBManage(this);
	}
	
	private static ImageLoader initImageLoader() {
		return ImageLoader.getInstance();
	}
	
	/**
	 * Images are cached both in memory and on disk, and the disk file names come from the
	 * Md5FileNameGenerator set in the application.
	 */
	private static DisplayImageOptions initImageOptions(int stubImageRes, int imageRes, int imageFail) {
		return new DisplayImageOptions.Builder()
		.showStubImage(stubImageRes)
		.showImageForEmptyUri(imageRes)
		.showImageOnFail(imageFail)
		.cacheInMemory(true)
		.cacheOnDisc(true).build();
	}
	
	@Override
	protected void onDestroy() {
		map.clear();
		// From here on map is null, so no code may use it after onDestroy.
		map = null;
		super.onDestroy();
		//销毁广告
		if (bv != null) {
			bv.destroy();
		}
	}
	
	//百度统计
	@Override
	protected void onResume() {
		super.onResume();
		// StatService needs onResume and onPause paired per activity, so subclasses that override
		// these must keep the super calls.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
	//解析结果
	public boolean isSuccess(String res) {
		return JsonParse.isSuccess(res);
	}
}
