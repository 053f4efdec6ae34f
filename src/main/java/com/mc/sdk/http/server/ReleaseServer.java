/*
 * Supplies the fixed production host for requests that use this server.
 */
package com.mc.sdk.http.server;

import com.hjq.http.config.IRequestServer;

// 正式环境服务器
public class ReleaseServer implements IRequestServer {

    @Override
    public String getHost() {
        return "https://api.sdkhost.example";
    }
}
