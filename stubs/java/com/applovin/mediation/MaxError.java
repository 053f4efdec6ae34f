// Stand-in for AppLovin MAX's MaxError: the code of a failed load or show; not the vendor's code.
package com.applovin.mediation;

public interface MaxError {

    int getCode();
}
