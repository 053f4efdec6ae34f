// Stand-in for Firebase's FirebaseApp: initialisation is accepted and logged; not the vendor's code.
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public final class FirebaseApp {

    private static FirebaseApp sInstance;

    private FirebaseApp() {
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (sInstance == null) {
            // Never null here, unlike Firebase without default options.
            sInstance = new FirebaseApp();
            Log.d("FirebaseApp", "initializeApp: " + context.getPackageName());
        }
        return sInstance;
    }
}
