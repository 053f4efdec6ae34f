// Stand-in for the Facebook SDK, written from this project's calls; not its code.
package com.facebook;

import android.content.Intent;

/**
 * Receives the activity results a Facebook screen sends back. The stand-in opens no screen (the
 * login manager answers directly), so no result is ever its own.
 */
public class CallbackManager {

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /**
     * @return true when the result belonged to a Facebook request; always false here
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
