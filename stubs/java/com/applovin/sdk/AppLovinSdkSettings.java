// Stand-in for AppLovin MAX's AppLovinSdkSettings: the verbose logging switch; not the vendor's code.
package com.applovin.sdk;

public final class AppLovinSdkSettings {

    boolean verboseLogging;

    AppLovinSdkSettings() {
    }

    public void setVerboseLogging(boolean verboseLogging) {
        this.verboseLogging = verboseLogging;
    }
}
