/*
 * Holds the ad channel code and five ad unit ids as public static strings that any code can read
 * or overwrite, each starting empty. getAdConfigString joins them into one line of name:value
 * pairs separated by spaces.
 */
package com.beldaza.h5;

/**
 * 广告配置, filled from the settings by GameApplication.initAdConfig
 */
public class AdConfig {
    /**
     * ThirdAnalysisUtils reads AdCode as the channel, and the application tests expect it to be
     * "default" once the application has started.
     */
    public static String AdCode = "";
    public static String GroMoreBannerAdUnitId = "";
    public static String GroMoreInterstitialFullAdUnitId = "";
    public static String GroMoreNativeAdUnitId = "";
    public static String GroMoreRewrdVideoAdUnitId = "";
    public static String GroMoreSplashAdUnitId = "";

    public static String getAdConfigString() {
        return "AdCode:" + AdCode
                + " GroMoreBannerAdUnitId:" + GroMoreBannerAdUnitId
                + " GroMoreInterstitialFullAdUnitId:" + GroMoreInterstitialFullAdUnitId
                + " GroMoreNativeAdUnitId:" + GroMoreNativeAdUnitId
                + " GroMoreRewrdVideoAdUnitId:" + GroMoreRewrdVideoAdUnitId
                + " GroMoreSplashAdUnitId:" + GroMoreSplashAdUnitId;
    }
}
