/*
 * Splash requests call jumpToMainScene at once, before returning; banner and interstitial requests
 * do nothing.
 */
package com.brarefen.basecore.ad;

import android.app.Activity;
import android.view.ViewGroup;

/** Stand-in for the maker's ad SDK: shows no ad; a reward video reports that it failed to load. */
public class AdShowUtils {
    private static final AdShowUtils INSTANCE = new AdShowUtils();

    public interface SplashAdListener {
        void jumpToMainScene();
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdClose();

        void onAdVideoBarClick();

        void onAdLoadError();

        void onSkippedVideo();

        void onVideoComplete();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg);
    }

    public static AdShowUtils getInstance() {
        return INSTANCE;
    }

    public void loadSplashAd(Activity activity, ViewGroup container, SplashAdListener listener) {
        listener.jumpToMainScene();
    }

    public void loadRewardVideoAd(Activity activity, RewardAdInteractionListener listener) {
        listener.onAdLoadError();
    }

    public void loadBannerAd(Activity activity, String name, ViewGroup container) {
    }

    public void loadInterstitialAD(Activity activity, String key) {
    }

    public String getInterstitialAdKey(String name) {
        return "interstitial_" + name;
    }
}
