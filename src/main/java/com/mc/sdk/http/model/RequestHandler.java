/*
 * Plugs into the com.hjq.http request pipeline. requestSuccess turns a response into its raw body
 * string, and requestFail turns any failure into a ResultException whose message is a localized
 * string from the Application's resources. Every error leaving the handler is therefore a
 * ResultException, so callers only need getMessage or toString to show it. The handler holds only
 * the Application, which it uses for string lookups.
 */
package com.mc.sdk.http.model;

import android.app.Application;

import com.hjq.http.config.IRequestHandler;
import com.hjq.http.request.HttpRequest;
import com.mc.sdk.R;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Response;
import okhttp3.ResponseBody;

// 请求结果处理: 响应体转为字符串, 失败转为带本地化提示的异常
public class RequestHandler implements IRequestHandler {

    private final Application mApplication;

    public RequestHandler(Application application) {
        mApplication = application;
    }

    /**
     * A 2xx response gives its body text; any other status or an unreadable body throws.
     */
    @Override
    public Object requestSuccess(HttpRequest<?> httpRequest, Response response, Type type) throws Exception {
        // isSuccessful covers 200 to 299. For example, a 503 gives the server-error text plus "
        // (503)", and a 404 gives the response-error text plus " (404)".
        if (!response.isSuccessful()) {
            throw new ResultException(mApplication.getString(response.code() >= 500
                    ? R.string.http_server_error : R.string.http_response_error) + " (" + response.code() + ")");
        }
        ResponseBody body = response.body();
        if (body == null) {
            throw new ResultException(mApplication.getString(R.string.http_data_explain_error));
        }
        try {
            // string() reads the whole body and closes it, so it can be read only once; the type
            // argument is not consulted, and the caller always gets a String.
            return body.string();
        } catch (IOException e) {
            throw new ResultException(mApplication.getString(R.string.http_data_explain_error), e);
        }
    }

    /**
     * Maps a failure to an exception whose message is the text shown to the user.
     */
    @Override
    public Exception requestFail(HttpRequest<?> httpRequest, Exception e) {
        // A ResultException, such as the ones requestSuccess throws, passes through unchanged and
        // keeps its message.
        if (e instanceof ResultException) {
            return e;
        }
        // Timeouts are checked before connection failures; anything else, including other
        // IOExceptions, falls through to the generic server-error text.
        if (e instanceof SocketTimeoutException) {
            return new ResultException(mApplication.getString(R.string.http_server_out_time), e);
        }
        if (e instanceof UnknownHostException || e instanceof ConnectException) {
            return new ResultException(mApplication.getString(R.string.http_network_error), e);
        }
        return new ResultException(mApplication.getString(R.string.http_server_error), e);
    }

    /**
     * A failed request; the message is the localized reason. The proxies pass toString() on to
     * toasts, so it gives the message alone.
     */
    public static final class ResultException extends IOException {

        public ResultException(String message) {
            super(message);
        }

        public ResultException(String message, Throwable cause) {
            super(message, cause);
        }

        @Override
        public String toString() {
            return getMessage();
        }
    }
}
