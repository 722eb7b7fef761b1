/*
 * Builds a two-tab screen whose pages are child activities: each is started through the local
 * activity manager, and its window's decor view becomes a ViewPager page. Tapping a tab header or
 * swiping changes the page, and each page change recolors the two headers and slides a cursor
 * image between positions worked out from the screen width and the cursor bitmap's width. onCreate
 * has to run InitImageView before InitViewPager, because the page-change listener reads offset and
 * bmpW in its field initializers when it is constructed. An interstitial ad is created lazily,
 * loaded on creation, shown on receipt if the application-wide flag allows it, and destroyed with
 * the activity.
 */
package com.soldaTo.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldaTo.adapter.ViewPagerTabAdapter;
import com.soldaTo.application.MusicMediaAppliection;
import com.soldaTo.base.BaseActivity;
import com.soldaTo.xiaoju.activity.R;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;

import java.util.ArrayList;
import java.util.List;

/**编辑铃声*/
public class CreateMusicTabActivity extends BaseActivity{
	private List<View> listViews; // Tab页面列表
	private TextView t1,t2;// 页卡头标
	private int bmpW;		// 动画图片宽度
	private ImageView cursor;// 动画图片
	private ViewPager mPager;// 页卡内容
	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号
	private InterstitialAD iad;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept ahead of findViews, which calls stopMedia on the inherited mediaPlayer.
		initMusicMediaPlayer();
		super.setContentView(R.layout.create_music_tab_activity);
		// Must run before InitViewPager, which constructs MyOnPageChangeListener; that listener
		// copies offset and bmpW at construction, so calling this later would leave its step sizes
		// at zero.
		InitImageView();		//初始化动画
		InitViewPager();		//初始化ViewPager
		findViews();			//初始化按钮
		initInstallView();
	}
	/**初始化控件*/
	private void findViews() {
		getTitleViews();
		// Entering the editor stops whatever the shared player was playing.
		mediaPlayer.stopMedia();
		textTitle.setText("编辑新铃声");
		linearMore.setVisibility(View.GONE);
		//绑定控件
		t1 = (TextView) findViewById(R.id.text1);
		t2 = (TextView) findViewById(R.id.text2);
		//设置监听器
		linearBack.setOnClickListener(exitClickListener);
		// The listener only sets the current item; the resulting onPageSelected callback does the
		// recoloring and the cursor animation.
		t1.setOnClickListener(new MyOnClickListener(0));
		t2.setOnClickListener(new MyOnClickListener(1));
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.iad != null) {
			this.iad.destory();
		}
	}
	
	/**
	 * Creates the ad at most once and returns the same instance afterwards; onDestroy releases it
	 * only if it was ever created.
	 */
	private InterstitialAD getIAD() {
		if (this.iad == null) {
			this.iad = new InterstitialAD(this, "YOUR_APP_ID", "YOUR_POS_ID");
		}
		return this.iad;
	}
	/**初始化广点通广告*/
	private void initInstallView(){
		getIAD().setADListener(new AbstractInterstitialADListener() {

				@Override
				public void onADClicked() {
					super.onADClicked();
				}

				@Override
				public void onADClosed() {
					super.onADClosed();
				}

				@Override
				public void onNoAD(int errorCode) {
					// When no ad is available, only the error code is logged and nothing is shown.
					Log.i("AD_DEMO", "LoadInterstitialAd Fail:" + errorCode);
				}

				@Override
				public void onADReceive() {
					// A received ad is shown only while the application singleton's showAd flag is
					// true; otherwise it stays loaded but unseen.
					if (MusicMediaAppliection.getInstance().showAd) {
						iad.show();
					}
				}
			});
			// iad is non-null here because the getIAD() call above assigned it.
			this.iad.loadAD();		
	} 
	//退出
	View.OnClickListener exitClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	/**初始化动画*/
	private void InitImageView() {
		cursor = (ImageView) findViewById(R.id.cursor);
		bmpW = BitmapFactory.decodeResource(getResources(),R.drawable.cursor_image).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Centers the cursor in the left half of the screen, e.g. screenW 1080 and bmpW 140 give
		// (540 - 140) / 2 = 200.
		offset = (screenW / 2 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		// The image matrix sets the cursor's resting position for page 0; the page-change
		// animations translate relative to it.
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}
	/**
	 * 初始化ViewPager
	 * 描述:将要显示的界面按顺序添加到列表里
	 */
	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.vPager);
		listViews = new ArrayList<View>();
		Intent intent;
		//初始化第一个
		intent = new Intent();
		intent.setClass(CreateMusicTabActivity.this, CreateNetMusicActivity.class);
		// Each tag names a child activity in the local activity manager. The list's order sets the
		// page index, so the net search is page 0 and the local list is page 1.
		listViews.add(activityToView(intent, "1"));
		//初始化第二个
		intent = new Intent();
		intent.setClass(CreateMusicTabActivity.this, LocalMusicActivity.class);
		listViews.add(activityToView(intent, "2"));
		mPager.setAdapter(new ViewPagerTabAdapter(listViews));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	/**将Activity转换为View*/
	public View activityToView(Intent intent,String tag){
		// The decor view of the started child's window is used as the page content. The focus
		// dispatch lets the embedded view behave as if its window had focus.
		Window subActivity = getLocalActivityManager().startActivity(tag,intent);
		View view = subActivity.getDecorView();
		view.dispatchWindowFocusChanged(true);
		return view;
	}
	  /**头标点击监听类*/
	public class MyOnClickListener implements View.OnClickListener {
		//页卡编号
		private int index = 0;
		public MyOnClickListener(int i) {
			index = i;
		}
		public void onClick(View v){
			mPager.setCurrentItem(index);
		}
	};
	
	/**页卡切换监听类*/
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * One tab's width in pixels. With offset 200 and bmpW 140 this gives 540, so the cursor
		 * moves from x 200 to 740, the center of the right half.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量
		@Override
		public void onPageScrollStateChanged(int state) {
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		
		@Override
		public void onPageSelected(int position) {
			Animation trans = null;
			switch (position) {
			case 0:
				t1.setTextColor(getResources().getColor(R.color.color_FFFFFF)); 
				t2.setTextColor(getResources().getColor(R.color.color_787881)); 
				// TranslateAnimation values are deltas from the cursor's laid-out position, so
				// returning to page 0 animates from the page-1 delta back to 0.
				if (currIndex == 1) {
					trans = new TranslateAnimation(one, 0, 0, 0);
				} else if (currIndex == 2) {
					trans = new TranslateAnimation(two, 0, 0, 0);
				}
				break;
			case 1:
				t1.setTextColor(getResources().getColor(R.color.color_787881)); 
				t2.setTextColor(getResources().getColor(R.color.color_FFFFFF)); 
				if (currIndex == 0) {
					trans = new TranslateAnimation(0, one, 0, 0);
				} else if (currIndex == 2) {
					trans = new TranslateAnimation(two, one, 0, 0);
				}
				break;
			default:
				break;
			}
			// 记录当前 页卡编号
			currIndex = position;
			trans.setFillAfter(true);// True:图片停在动画结束位置
			trans.setDuration(300);
			cursor.startAnimation(trans);
		}
		
	}
}
