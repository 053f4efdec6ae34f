/*
 * Request descriptor whose setter returns the same instance for chaining.
 */
package com.mc.sdk.http.request;

import com.hjq.http.config.IRequestApi;

public class EventApi implements IRequestApi {

    @Override
    public String getApi() {
        return "";
    }

    public EventApi setData(String data) {
        return this;
    }
}
