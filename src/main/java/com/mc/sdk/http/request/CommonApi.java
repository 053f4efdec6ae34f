/*
 * Request descriptor holding an app id, a data payload and a service name, filled by chained
 * setters that each return this same instance.
 */
package com.mc.sdk.http.request;

import com.hjq.http.config.IRequestApi;

// 公共请求api
public class CommonApi implements IRequestApi {

    private String clientid; // 游戏id
    private String data;
    private String service;

    public CommonApi setData(String data) {
        this.data = data;
        return this;
    }

    public CommonApi setService(String service) {
        this.service = service;
        return this;
    }

    /**
     * Writes to clientid, not to a field named after the setter.
     */
    public CommonApi setAppId(String applicationId) {
        this.clientid = applicationId;
        return this;
    }

    @Override
    public String getApi() {
        return "";
    }
}
