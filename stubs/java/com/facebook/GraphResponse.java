// Stand-in for the Facebook SDK, written from this project's calls; not its code.
package com.facebook;

/** The reply to a Graph request; the project reads only the object handed beside it. */
public class GraphResponse {

    GraphResponse() {
    }
}
