// Stand-in for the EasyHttp library, written from this project's calls; not its code.
package com.hjq.http.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form fields of one request.
 */
public final class HttpParams {

    private final Map<String, Object> mParams = new LinkedHashMap<>();

    public void put(String key, Object value) {
        if (key != null && value != null) {
            mParams.put(key, value);
        }
    }

    public Map<String, Object> getParams() {
        return mParams;
    }
}
