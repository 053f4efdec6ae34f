// Stand-in for AppLovin MAX's MaxRewardedAd: a rewarded ad unit that loads at once and, when shown,
// reports displayed, rewarded and hidden; nothing is fetched or drawn; not the vendor's code.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Events reach the listener through the main looper, as the real ad answers later.
 */
public final class MaxRewardedAd implements MaxAd {

    /** Error code reported when showAd is called before a load has finished. */
    private static final int ERROR_NOT_READY = -1;
    private static final Map<String, MaxRewardedAd> sAds = new HashMap<>();

    private final String mAdUnitId;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private MaxRewardedAdListener mListener;
    private volatile boolean mReady;

    private MaxRewardedAd(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    /**
     * One ad for each unit id.
     */
    public static synchronized MaxRewardedAd getInstance(String adUnitId) {
        MaxRewardedAd ad = sAds.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId);
            sAds.put(adUnitId, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        mListener = listener;
    }

    public boolean isReady() {
        return mReady;
    }

    /**
     * Always loads on the next main-thread turn without fetching anything, so onAdLoadFailed never
     * fires here, unlike MAX, where a load can fail.
     */
    public void loadAd() {
        mMainHandler.post(() -> {
            mReady = true;
            if (mListener != null) {
                mListener.onAdLoaded(this);
            }
        });
    }

    public void showAd(Activity activity) {
        if (!mReady) {
            mMainHandler.post(() -> {
                if (mListener != null) {
                    mListener.onAdDisplayFailed(this, () -> ERROR_NOT_READY);
                }
            });
            return;
        }
        // A shown ad is used up; it must be loaded again before the next show.
        mReady = false;
        // Displayed, rewarded and hidden arrive back to back with nothing drawn, where MAX waits
        // for the user to watch and close the ad.
        mMainHandler.post(() -> {
            if (mListener != null) {
                MaxReward reward = new MaxReward() {
                };
                mListener.onAdDisplayed(this);
                mListener.onUserRewarded(this, reward);
                mListener.onAdHidden(this);
            }
        });
    }

    @Override
    public String getAdUnitId() {
        return mAdUnitId;
    }

    @Override
    public String getNetworkName() {
        return "local";
    }

    @Override
    public String getNetworkPlacement() {
        return mAdUnitId;
    }

    @Override
    public String getPlacement() {
        return mAdUnitId;
    }
}
