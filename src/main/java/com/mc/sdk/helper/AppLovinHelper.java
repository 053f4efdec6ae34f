/*
 * Wraps the AppLovin MAX SDK for one rewarded ad unit at a time, behind a single lazily created
 * instance. initialize or applicationInit starts the SDK with a key taken from McParams or a
 * string resource, and initialize then loads an ad when ads may be requested. loadRewardedAd
 * replaces the shared MaxRewardedAd and attaches the one listener, which forwards every ad event
 * both to the current McAdCallback and to McSdk.mcAdEvent. showRewardedAd shows the ad if it is
 * ready; otherwise it reports the last stored error code and starts a new load.
 */
package com.mc.sdk.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.mc.sdk.McSdk;
import com.mc.sdk.callback.McAdCallback;
import com.mc.sdk.param.McParams;
import com.mc.sdk.param.McStringData;
import com.mc.sdk.utils.McLogUtil;
import com.mc.sdk.utils.StringUtil;

public class AppLovinHelper {

    private final String mTag = getClass().getName();
    private MaxRewardedAd mRewardedAd;
    
    /**
     * Code from the most recent load or display failure, 0 until one happens; successful events
     * leave it unchanged, so a later not-ready report can carry the code of an earlier failure.
     */
    private int rewardAdErrorCode = 0;
    
    /**
     * Single callback shared by every event and every caller; whichever caller set it last
     * receives all later events, including those from ads loaded for another caller.
     */
    McAdCallback rewardedCallBack;

    /**
     * A null argument is ignored, so the previous callback stays registered rather than being
     * cleared.
     */
    public void setListener(McAdCallback adCallback) {
        if (adCallback != null) {
            rewardedCallBack = adCallback;
        }
    }

    private static volatile AppLovinHelper sInstance;

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the second check inside the lock stops two threads from each creating
     * one.
     */
    public static AppLovinHelper getInstance() {
        if (sInstance == null) {
            synchronized (AppLovinHelper.class) {
                if (sInstance == null) {
                    sInstance = new AppLovinHelper();
                }
            }
        }
        return sInstance;
    }


    /**
     * Events with no error report 999 as their code to McSdk.mcAdEvent, while failures pass the
     * MaxError code.
     */
    MaxRewardedAdListener maxRewardedAdListener = new MaxRewardedAdListener() {

        @Override
        public void onUserRewarded(MaxAd ad, MaxReward reward) {
            // An exception thrown by the callback or by the ad getters is printed and swallowed,
            // so the SDK's callback thread does not see it.
            try {
                McLogUtil.d(mTag, "onUserRewarded");
                if (rewardedCallBack != null) {
                    rewardedCallBack.onUserEarnedReward();
                }
                McSdk.getInstance().mcAdEvent("onUserRewarded", 999);
                // The four detail log lines are written only when the ad and its network name are
                // present.
                if (ad != null && !ad.getNetworkName().isEmpty()) {
                    McLogUtil.d(mTag, "onUserRewarded_AdUnitId:" + ad.getAdUnitId());
                    McLogUtil.d(mTag, "onUserRewarded_NetworkName:" + ad.getNetworkName());
                    McLogUtil.d(mTag, "onUserRewarded_NetworkPlacement:" + ad.getNetworkPlacement());
                    McLogUtil.d(mTag, "onUserRewarded_Placement:" + ad.getPlacement());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdLoaded(MaxAd ad) {
            try {
                McLogUtil.d(mTag, "onAdLoaded");
                if (rewardedCallBack != null) {
                    rewardedCallBack.onLoadAd();
                }
                McSdk.getInstance().mcAdEvent("onAdLoaded", 999);
                if (ad != null && !ad.getNetworkName().isEmpty()) {
                    McLogUtil.d(mTag, "onAdLoaded_AdUnitId:" + ad.getAdUnitId());
                    McLogUtil.d(mTag, "onAdLoaded_NetworkName:" + ad.getNetworkName());
                    McLogUtil.d(mTag, "onAdLoaded_NetworkPlacement:" + ad.getNetworkPlacement());
                    McLogUtil.d(mTag, "onAdLoaded_Placement:" + ad.getPlacement());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            try {
                McLogUtil.d(mTag, "onAdDisplayed");
                if (rewardedCallBack != null) {
                    rewardedCallBack.onAdDisplayed();
                }
                McSdk.getInstance().mcAdEvent("onAdDisplayed", 999);
                if (ad != null && !ad.getNetworkName().isEmpty()) {
                    McLogUtil.d(mTag, "onAdDisplayed_AdUnitId:" + ad.getAdUnitId());
                    McLogUtil.d(mTag, "onAdDisplayed_NetworkName:" + ad.getNetworkName());
                    McLogUtil.d(mTag, "onAdDisplayed_NetworkPlacement:" + ad.getNetworkPlacement());
                    McLogUtil.d(mTag, "onAdDisplayed_Placement:" + ad.getPlacement());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            // The reload starts before the caller is told, so the next show attempt can find a
            // fresh ad without the caller asking for one.
            if (mRewardedAd != null){
                mRewardedAd.loadAd();
            }
            rewardAdErrorCode = error.getCode();
            if (rewardedCallBack != null) {
                rewardedCallBack.onAdFailedToShow(rewardAdErrorCode);
            }
            McSdk.getInstance().mcAdEvent("onAdDisplayFailed", rewardAdErrorCode);
            McLogUtil.d(mTag, "onAdDisplayFailed");
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            if (rewardedCallBack != null) {
                rewardedCallBack.onAdClicked();
            }
            McSdk.getInstance().mcAdEvent("onAdClicked", 999);
            McLogUtil.d(mTag, "onAdClicked");
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            // Once a shown ad is closed it cannot be shown again, so a new load is started for the
            // same unit before the dismissal is reported.
            if (mRewardedAd != null){
                mRewardedAd.loadAd();
            }
            if (rewardedCallBack != null) {
                rewardedCallBack.onAdDismissed();
            }
            McSdk.getInstance().mcAdEvent("onAdHidden", 999);
            McLogUtil.d(mTag, "onAdHidden");
        }


        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            // Stored so that showRewardedAd can repeat this code when it finds no ready ad.
            rewardAdErrorCode = error.getCode();
            if (rewardedCallBack != null) {
                rewardedCallBack.onAdFailedToLoad(rewardAdErrorCode);
            }
            McSdk.getInstance().mcAdEvent("onAdLoadFailed", rewardAdErrorCode);
            McLogUtil.d(mTag, "onAdLoadFailed");
        }

    };


    /**
     * Starts the SDK from an application Context without loading any ad; calling it again after
     * initialization does nothing.
     */
    public void applicationInit(Context context) {
        McLogUtil.d(mTag, "initialize: applicationInit start");
        if (!AppLovinSdk.getInstance(context).isInitialized()) {
            // A key already set in McParams wins; the string resource is read only when that field
            // is empty, and the result is written back so later calls skip the lookup.
            if (TextUtils.isEmpty(McParams.APPLOVIN_KEY)) {
                McParams.APPLOVIN_KEY = McStringData.getStringRes(context, "mc_sdk_applovin_key");
            }
            AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder(McParams.APPLOVIN_KEY)
                    .setMediationProvider("max").build();
            AppLovinSdk.getInstance(context).initialize(initConfig, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                    McLogUtil.d(mTag, "initialize: applicationInit suc");
                }
            });
        }
    }


    /**
     * Same SDK start as applicationInit, followed by the debugger option and a first rewarded
     * load.
     */
    public void initialize(final Activity activity) {
        McLogUtil.d(mTag, "initialize: onSdkInitialized start");
        if (!AppLovinSdk.getInstance(activity).isInitialized()) {
            if (TextUtils.isEmpty(McParams.APPLOVIN_KEY)) {
                McParams.APPLOVIN_KEY = McStringData.getStringRes(activity, "mc_sdk_applovin_key");
            }
            AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder(McParams.APPLOVIN_KEY)
                    .setMediationProvider("max").build();
            AppLovinSdk.getInstance(activity).initialize(initConfig, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                    McLogUtil.d(mTag, "initialize: suc");
                }
            });
        }
        // With the flag on, verbose logging is switched on and the mediation debugger screen opens
        // on every call.
        if (McParams.enableShowMediationDebugger) {
            AppLovinSdk.getInstance(activity).getSettings().setVerboseLogging(true);
            AppLovinSdk.getInstance(activity).showMediationDebugger();
        }
        // Once McSdk allows ad requests the flag is set, so later calls load without asking McSdk
        // again; while it refuses, nothing is loaded and no event is sent.
        if (!McParams.isCanRequestAds) {
            if (McSdk.getInstance().isCanRequestAds()) {
                McParams.isCanRequestAds = true;
                loadRewardedAd(activity, McParams.sdkRewardUnitId);
            }
        } else {
            loadRewardedAd(activity, McParams.sdkRewardUnitId);
        }
    }

    public void loadRewardedAd(Activity activity, String rewardId) {
        // An empty unit id leaves the existing mRewardedAd and its state untouched.
        if (TextUtils.isEmpty(rewardId)) {
            return;
        }
        // The previous ad object is dropped from this field; the listener is attached before
        // loadAd so the load result reaches it.
        mRewardedAd = MaxRewardedAd.getInstance(rewardId);
        mRewardedAd.setListener(maxRewardedAdListener);
        mRewardedAd.loadAd();
    }

    /**
     * Shows whatever ad was last loaded. rewardId only chooses the unit to reload when none is
     * ready, falling back to sdkRewardUnitId.
     */
    public void showRewardedAd(Activity activity, String rewardId, McAdCallback adCallback) {
        if (adCallback != null) {
            rewardedCallBack = adCallback;
        }
        if (StringUtil.isEmpty(rewardId)) {
            rewardId = McParams.sdkRewardUnitId;
        }
        // Only the field's current ad is checked, whatever rewardId was passed.
        if (mRewardedAd != null && mRewardedAd.isReady()) {
            McLogUtil.d(mTag, "showRewardedAd");
            mRewardedAd.showAd(activity);
        } else {
            McLogUtil.d(mTag, "Rewarded is not ready!");
            // The not-ready case is reported through onAdFailedToLoad with the stored code, for
            // example 0 if no failure has happened yet.
            if (rewardedCallBack != null) {
                rewardedCallBack.onAdFailedToLoad(rewardAdErrorCode);
            }
            // Unlike initialize, this path never sets McParams.isCanRequestAds, so each not-ready
            // show asks McSdk again until initialize records permission.
            if (!McParams.isCanRequestAds) {
                if (McSdk.getInstance().isCanRequestAds()) {
                    loadRewardedAd(activity, rewardId);
                } else {
                    McSdk.getInstance().mcAdEvent("cannotRequestAds", rewardAdErrorCode);
                }
            } else {
                loadRewardedAd(activity, rewardId);
            }
            // Sent on every not-ready call; when ads cannot be requested it follows the
            // cannotRequestAds event, both carrying the same stored code.
            McSdk.getInstance().mcAdEvent("RewardedAd_isNotReady", rewardAdErrorCode);
        }
    }
}
