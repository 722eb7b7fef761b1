package com.soldaTo.config;

/**
 * Ad identifiers read by BaseActivity.setBannerAd when it builds the BannerView.
 */
public class Configs {
    
    // 应用申请的APPID
    public static final String APPID = "YOUR_APP_ID";
    // 开屏广告位ID
    public static final String SplashPosID = "YOUR_SPLASH_POS_ID";
    // Banner广告位ID
    public static final String BANNER_ID = "YOUR_BANNER_ID";
    // 插屏广告位ID
    public static final String INSTER_AD_ID = "YOUR_INTERSTITIAL_AD_ID";
}
