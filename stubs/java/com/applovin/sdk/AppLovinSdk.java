// Stand-in for AppLovin MAX's AppLovinSdk: initialize is accepted and reported on the main thread; no ad
// server is reached; not the vendor's code.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class AppLovinSdk {

    private static final String TAG = "AppLovinSdk";
    private static AppLovinSdk sInstance;

    private final AppLovinSdkSettings mSettings = new AppLovinSdkSettings();
    private volatile boolean mInitialized;

    private AppLovinSdk() {
    }

    /**
     * One SDK for the process, whatever the context.
     */
    public static synchronized AppLovinSdk getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppLovinSdk();
        }
        return sInstance;
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    public void initialize(AppLovinSdkInitializationConfiguration configuration, SdkInitializationListener listener) {
        Log.d(TAG, "initialize: key " + configuration.sdkKey + ", mediation " + configuration.mediationProvider);
        // Initialization always succeeds on the next main-thread turn, with no server contact.
        new Handler(Looper.getMainLooper()).post(() -> {
            mInitialized = true;
            if (listener != null) {
                listener.onSdkInitialized(new AppLovinSdkConfiguration(configuration));
            }
        });
    }

    public AppLovinSdkSettings getSettings() {
        return mSettings;
    }

    /**
     * Only logs here, where AppLovin's SDK opens its mediation debugger screen.
     */
    public void showMediationDebugger() {
        Log.d(TAG, "showMediationDebugger: initialized " + mInitialized + ", verbose " + mSettings.verboseLogging);
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
