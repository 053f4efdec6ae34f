// Stand-in for the EasyHttp library, written from this project's calls; not its code.
package com.hjq.http;

import com.hjq.http.config.IRequestHandler;
import com.hjq.http.config.IRequestInterceptor;
import com.hjq.http.config.IRequestServer;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * Settings every request uses; into() makes them the current ones.
 */
public final class EasyConfig {

    private static volatile EasyConfig sConfig;

    private final OkHttpClient mClient;
    private IRequestServer mServer;
    private IRequestHandler mHandler;
    private IRequestInterceptor mInterceptor;
    private int mRetryCount;
    private final Map<String, String> mHeaders = new HashMap<>();
    private boolean mLogEnabled;

    private EasyConfig(OkHttpClient client) {
        mClient = client;
    }

    public static EasyConfig with(OkHttpClient client) {
        return new EasyConfig(client);
    }

    public static EasyConfig getInstance() {
        if (sConfig == null) {
            throw new IllegalStateException("EasyConfig.with(client)...into() has not been called");
        }
        return sConfig;
    }

    public EasyConfig setServer(IRequestServer server) {
        mServer = server;
        return this;
    }

    public EasyConfig setHandler(IRequestHandler handler) {
        mHandler = handler;
        return this;
    }

    public EasyConfig setInterceptor(IRequestInterceptor interceptor) {
        mInterceptor = interceptor;
        return this;
    }

    public EasyConfig setRetryCount(int count) {
        mRetryCount = Math.max(0, count);
        return this;
    }

    public EasyConfig setHeaders(Map<String, String> headers) {
        mHeaders.clear();
        if (headers != null) {
            mHeaders.putAll(headers);
        }
        return this;
    }

    public EasyConfig setLogEnabled(boolean enabled) {
        mLogEnabled = enabled;
        return this;
    }

    public void into() {
        // Only the client and handler are checked, and this stub's requests never read the server
        // set here; EasyHttp's into() also throws without a server, and its requests start from
        // that server.
        if (mClient == null || mHandler == null) {
            throw new IllegalArgumentException("a client and a handler are required");
        }
        sConfig = this;
    }

    public OkHttpClient getClient() {
        return mClient;
    }

    public IRequestServer getServer() {
        return mServer;
    }

    public IRequestHandler getHandler() {
        return mHandler;
    }

    public IRequestInterceptor getInterceptor() {
        return mInterceptor;
    }

    public int getRetryCount() {
        return mRetryCount;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public boolean isLogEnabled() {
        return mLogEnabled;
    }
}
