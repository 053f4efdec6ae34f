// Stand-in for AppLovin MAX's AppLovinSdkConfiguration: what initialize was given; not the vendor's code.
package com.applovin.sdk;

public final class AppLovinSdkConfiguration {

    final AppLovinSdkInitializationConfiguration initConfiguration;

    AppLovinSdkConfiguration(AppLovinSdkInitializationConfiguration initConfiguration) {
        this.initConfiguration = initConfiguration;
    }
}
