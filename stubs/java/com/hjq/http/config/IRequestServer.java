// Stand-in for the EasyHttp library, written from this project's calls; not its code.
package com.hjq.http.config;

/**
 * Gives the host (scheme, name and any fixed path) a request is posted to.
 */
public interface IRequestServer {

    String getHost();
}
