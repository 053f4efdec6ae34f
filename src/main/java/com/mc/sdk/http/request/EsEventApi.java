/*
 * One object acts as both the request path and the host for event-receiver calls.
 */
package com.mc.sdk.http.request;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;

public class EsEventApi implements IRequestServer, IRequestApi {
    @Override
    public String getApi() {
        return "";
    }

    @Override
    public String getHost() {
        return "https://receiver.sdkhost.example";
    }
}
