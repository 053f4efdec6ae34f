/*
 * Supplies the fixed translation endpoint, script path included, as the request host.
 */
package com.mc.sdk.http.server;

import com.hjq.http.config.IRequestServer;

// 翻译服务器
public class TranServer implements IRequestServer {

    @Override
    public String getHost() {
        return "https://wap.sdkhost.example/google/googleTranslate.php";
    }
}
