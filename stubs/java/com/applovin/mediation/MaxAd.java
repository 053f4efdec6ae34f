// Stand-in for AppLovin MAX's MaxAd: the ad unit an event is about; not the vendor's code.
package com.applovin.mediation;

public interface MaxAd {

    String getAdUnitId();

    String getNetworkName();

    String getNetworkPlacement();

    String getPlacement();
}
