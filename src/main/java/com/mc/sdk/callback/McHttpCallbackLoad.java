/*
 * Extends the request callback with two no-argument hooks for showing and hiding a loader.
 */
package com.mc.sdk.callback;

/**
 * McHttpCallback plus the start and end of the request, so a caller can show and hide a loader.
 */
public interface McHttpCallbackLoad extends McHttpCallback {

    void startLoad();

    void endLoad();
}
