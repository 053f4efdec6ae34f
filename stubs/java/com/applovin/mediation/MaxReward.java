// Stand-in for AppLovin MAX's MaxReward: the reward of a watched ad; not the vendor's code.
package com.applovin.mediation;

public interface MaxReward {
}
