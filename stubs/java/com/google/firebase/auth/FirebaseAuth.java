// Stand-in for Firebase Authentication, written from this project's calls; not its code.
package com.google.firebase.auth;

/**
 * Firebase Authentication with no Firebase user: the app never signs in to it, so signOut has
 * nothing to end.
 */
public class FirebaseAuth {

    private static FirebaseAuth instance;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            // Works without an initialised FirebaseApp, unlike Firebase, which throws.
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public void signOut() {
    }
}
