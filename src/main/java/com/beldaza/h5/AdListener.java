/*
 * Gives every ad event an empty method on an abstract class, so a listener overrides only the
 * events it cares about and the rest are ignored. Interstitial, banner and native ads each get
 * loaded, failed and closed callbacks, while splash gets only closed. Rewarded video adds show,
 * reward, click, and download or install events.
 */
package com.beldaza.h5;

/**
 * 广告回调, raised by AdManager; a listener overrides the callbacks it needs.
 */
public abstract class AdListener {
    public void onSplashAdClosed() {
    }

    public void onInterstitialAdLoaded() {
    }

    public void onInterstitialAdFailed(String error) {
    }

    public void onInterstitialAdClosed() {
    }

    public void onBannerAdLoaded() {
    }

    public void onBannerAdFailed(String error) {
    }

    public void onBannerAdClosed() {
    }

    public void onNativeAdLoaded() {
    }

    public void onNativeAdFailed(String error) {
    }

    public void onNativeAdClosed() {
    }

    public void onRewardedLoaded() {
    }

    /**
     * Show, reward and close pass the reward String through. The failure callbacks take an error
     * text, and the click, download and install callbacks take an ad info text.
     */
    public void onRewardShow(String reward) {
    }

    public void onRewarded(String reward) {
    }

    public void onRewardAdClosed(String reward) {
    }

    public void onRewardAdFailedToLoad(String error) {
    }

    public void onRewardAdFailedToShow(String error) {
    }

    public void onRewardClicked(String adInfo) {
    }

    public void onRewardDownloadPause(String adInfo) {
    }

    public void onRewardDownloadFinish(String adInfo) {
    }

    public void onRewardInstalled(String adInfo) {
    }

    public void onRewardDownloadFail(String adInfo) {
    }
}
