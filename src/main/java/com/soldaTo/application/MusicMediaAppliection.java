/*
 * Application subclass that, when the process starts, stores itself in a static field for
 * getInstance, sets up the global Universal Image Loader singleton, computes the showAd flag that
 * BaseActivity.setBannerAd checks, and turns on StatService with logs sent at each app start.
 * getInstance returns null until onCreate has run. The isLogin flag starts true and changes only
 * through setLogin.
 */
package com.soldaTo.application;

import android.app.Application;
import android.content.Context;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.soldaTo.utils.Utils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class MusicMediaAppliection extends Application {
	private Context context;
	/**
	 * Static so that activities can reach the application and its flags without holding a Context.
	 */
	private static MusicMediaAppliection mApp;
	public boolean showAd = false;
	private static final String TIME_STR = "2017-03-31";	//设定广告显示结束时间
	private boolean isLogin = true;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		mApp = this;
		// BaseActivity.initUniversalImage only fetches the ImageLoader singleton, so this init
		// must run before any activity shows images.
		initImageLoader(context);
		// Computed once per process from Utils.compare_date, so the ad decision holds until the
		// app restarts.
		showAd = Utils.compare_date(TIME_STR);
		StatService.setDebugOn(true);								//统计运行日志开关
		StatService.setOn(context, 1);								//使用百度统计开关
		StatService.setSendLogStrategy(context, SendStrategyEnum.APP_START, 1, false);	//每次启动应用时发送日志
	}
	
	public static MusicMediaAppliection getInstance() {
		return mApp;
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
	}
	
	/**
	 * 
	 * <p>
	 * 文件描述：加载图片配置
	 * </p>
	 * @param context
	 */
	private static void initImageLoader(Context context) {
		// The lower thread priority keeps image work below UI threads. LIFO serves the newest
		// request first. Only one decoded size per image is kept in memory. MD5-based names make
		// disk cache file names independent of URL characters.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();
		ImageLoader.getInstance().init(config);
	}
	
	public Context getContext() {
		return context;
	}

	public boolean isLogin() {
		return isLogin;
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}
}
