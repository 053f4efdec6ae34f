/*
 * Receives ad life-cycle events: load, load or show failure with an error code, display,
 * dismissal, reward and click.
 */
package com.mc.sdk.callback;

public interface McAdCallback {

    void onLoadAd();
    void onAdFailedToLoad(int errorCode);
    void onAdFailedToShow(int errorCode);
    void onAdDisplayed();
    void onAdDismissed();

    /**
     * 用户获得奖励
     */
    void onUserEarnedReward();
     void onAdClicked();

}
