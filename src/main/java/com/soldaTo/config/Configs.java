package com.soldaTo.config;

/**
 * Ad identifiers read by BaseActivity.setBannerAd when it builds the BannerView, and the two
 * servers' addresses, which the system properties kuailing.api and search.api may point elsewhere.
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
    // 服务器接口地址
    public static final String API_URL = System.getProperty("kuailing.api", "http://203.0.113.10/kuailing/api");
    // 歌曲搜索地址
    public static final String SEARCH_URL = System.getProperty("search.api", "http://mobilecdn.kugou.com/api/v3/search/song");
}
