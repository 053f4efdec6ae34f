// Stand-in for the EasyHttp library, written from this project's calls; not its code.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

/**
 * A POST request.
 */
public final class PostRequest extends HttpRequest<PostRequest> {

    public PostRequest(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    @Override
    protected String getRequestMethod() {
        return "POST";
    }
}
