// Stand-in for the Facebook SDK, written from this project's calls; not its code.
package com.facebook;

/**
 * A failed Facebook request.
 */
public class FacebookException extends RuntimeException {
}
