/*
 * Translation request descriptor that stores a data payload through a chained setter returning
 * itself.
 */
package com.mc.sdk.http.request;

import com.hjq.http.config.IRequestApi;

// 翻译请求api
public class TranApi implements IRequestApi {

    private String data;
    public TranApi setData(String data) {
        this.data = data;
        return this;
    }

    @Override
    public String getApi() {
        return "";
    }
}
