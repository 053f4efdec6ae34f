// Stand-in for the EasyHttp library, written from this project's calls; not its code.
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyConfig;
import com.hjq.http.body.JsonBody;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Builds one request and runs it on the calling thread; the listener is called on the main thread.
 */
public abstract class HttpRequest<T extends HttpRequest<?>> {

    private static final String TAG = "EasyHttp";

    private IRequestServer mServer;
    private IRequestApi mApi;
    private JsonBody mJsonBody;

    /**
     * Ignores the owner, while EasyHttp cancels the request when the owner's lifecycle is
     * destroyed.
     */
    protected HttpRequest(LifecycleOwner lifecycleOwner) {
    }

    protected abstract String getRequestMethod();

    @SuppressWarnings("unchecked")
    public T server(IRequestServer server) {
        // Required on every request here, since buildRequest never falls back to EasyConfig's
        // server; EasyHttp starts each request with that server and replaces it only when server()
        // is called.
        mServer = server;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T api(IRequestApi api) {
        mApi = api;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T body(JsonBody body) {
        mJsonBody = body;
        return (T) this;
    }

    /**
     * Sends the request (retrying on I/O failure up to the configured count) and reports to the
     * listener on the main thread.
     */
    public <R> void request(OnHttpListener<R> listener) {
        EasyConfig config = EasyConfig.getInstance();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Call call = null;
        Exception buildError = null;
        try {
            call = config.getClient().newCall(buildRequest(config));
        } catch (Exception e) {
            buildError = e;
        }
        final Call startCall = call;
        mainHandler.post(() -> listener.onHttpStart(startCall));
        if (buildError != null) {
            postFail(mainHandler, null, listener, config.getHandler().requestFail(this, buildError));
            return;
        }
        Response response = null;
        Exception failure = null;
        // Retries at once on any IOException, while EasyHttp enqueues the call and retries only
        // timeouts, after a delay.
        for (int attempt = 0; attempt <= config.getRetryCount(); attempt++) {
            if (attempt > 0) {
                call = call.clone();
            }
            try {
                response = call.execute();
                break;
            } catch (IOException e) {
                failure = e;
                log(config, "attempt " + (attempt + 1) + " failed: " + e);
            } catch (RuntimeException e) {
                failure = e;
                break;
            }
        }
        if (response == null) {
            postFail(mainHandler, call, listener, config.getHandler().requestFail(this, failure));
            return;
        }
        try {
            @SuppressWarnings("unchecked")
            R result = (R) config.getHandler().requestSuccess(this, response, resultType(listener));
            log(config, "response " + response.code() + ": " + result);
            final Call endCall = call;
            mainHandler.post(() -> {
                listener.onHttpSuccess(result);
                listener.onHttpEnd(endCall);
            });
        } catch (Exception e) {
            postFail(mainHandler, call, listener, config.getHandler().requestFail(this, e));
        } finally {
            response.close();
        }
    }

    private Request buildRequest(EasyConfig config) throws IllegalAccessException {
        if (mServer == null || mApi == null) {
            throw new IllegalArgumentException("a server and an api are required");
        }
        HttpParams params = new HttpParams();
        for (Class<?> type = mApi.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            // Every non-static field is sent under its own name, because the @HttpIgnore and
            // @HttpRename annotations are not honoured here as they are in EasyHttp.
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                params.put(field.getName(), field.get(mApi));
            }
        }
        HttpHeaders headers = new HttpHeaders();
        for (Map.Entry<String, String> entry : config.getHeaders().entrySet()) {
            headers.put(entry.getKey(), entry.getValue());
        }
        if (config.getInterceptor() != null) {
            config.getInterceptor().interceptArguments(this, params, headers);
        }

        RequestBody body;
        if (mJsonBody != null) {
            body = mJsonBody.toRequestBody();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> entry : params.getParams().entrySet()) {
                form.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
            body = form.build();
        }
        String url = mServer.getHost() + mApi.getApi();
        Request.Builder builder = new Request.Builder().url(url).method(getRequestMethod(), body);
        for (Map.Entry<String, String> entry : headers.getHeaders().entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        log(config, getRequestMethod() + " " + url + " " + (mJsonBody != null ? mJsonBody : params.getParams()));
        return builder.build();
    }

    /** The listener's type argument (OnHttpListener<String> gives String), else Object. */
    private static Type resultType(OnHttpListener<?> listener) {
        for (Type type : listener.getClass().getGenericInterfaces()) {
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == OnHttpListener.class) {
                return ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        }
        return Object.class;
    }

    private void postFail(Handler mainHandler, Call call, OnHttpListener<?> listener, Exception e) {
        log(EasyConfig.getInstance(), "fail: " + e);
        mainHandler.post(() -> {
            listener.onHttpFail(e);
            listener.onHttpEnd(call);
        });
    }

    private static void log(EasyConfig config, String message) {
        if (config.isLogEnabled()) {
            Log.d(TAG, message);
        }
    }
}
