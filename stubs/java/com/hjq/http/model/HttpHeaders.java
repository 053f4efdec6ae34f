// Stand-in for the EasyHttp library, written from this project's calls; not its code.
package com.hjq.http.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Headers of one request.
 */
public final class HttpHeaders {

    private final Map<String, String> mHeaders = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            mHeaders.put(key, value);
        }
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }
}
