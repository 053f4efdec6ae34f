// Stand-in for the EasyHttp library, written from this project's calls; not its code.
package com.hjq.http.config;

import com.hjq.http.request.HttpRequest;

import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Turns a server response into the listener's result, and a failure into the exception it gets.
 */
public interface IRequestHandler {

    /**
     * Returns the result (of the listener's type) for onHttpSuccess; a thrown exception goes through requestFail.
     */
    Object requestSuccess(HttpRequest<?> httpRequest, Response response, Type type) throws Exception;

    Exception requestFail(HttpRequest<?> httpRequest, Exception e);
}
