// Stand-in for the EasyHttp library, written from this project's calls; not its code.
package com.hjq.http.config;

/**
 * A request's path after the host; the implementing object's non-null fields are its form fields.
 */
public interface IRequestApi {

    String getApi();
}
