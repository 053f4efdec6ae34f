// Stand-in for the EasyHttp library, written from this project's calls; not its code.
package com.hjq.http.body;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * A JSON text sent as the request body instead of form fields.
 */
public final class JsonBody {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final String mJson;

    public JsonBody(String json) {
        mJson = json == null ? "" : json;
    }

    /**
     * A separate converter here; EasyHttp's JsonBody is itself a RequestBody.
     */
    public RequestBody toRequestBody() {
        return RequestBody.create(mJson, JSON);
    }

    @Override
    public String toString() {
        return mJson;
    }
}
