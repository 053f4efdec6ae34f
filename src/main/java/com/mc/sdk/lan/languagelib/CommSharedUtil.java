/*
 * Reads and writes strings in the private preferences file mc_language_share, where
 * MultiLanguageUtil stores the chosen language. Instances are not cached: each getInstance opens
 * the file again through the given context, and Android hands back the same stored values for the
 * same file name.
 */
package com.mc.sdk.lan.languagelib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings of the language switch in their own preferences file. Each getInstance wraps the
 * given context, which may be an Application still inside attachBaseContext.
 */
public class CommSharedUtil {
    private static final String FILE_NAME = "mc_language_share";
    private final SharedPreferences mSharedPreferences;

    private CommSharedUtil(Context context) {
        mSharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static CommSharedUtil getInstance(Context context) {
        return new CommSharedUtil(context);
    }

    /**
     * An unset key gives "".
     */
    public String getString(String key) {
        return mSharedPreferences.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background; a getString that follows sees the new value at
        // once.
        mSharedPreferences.edit().putString(key, value).apply();
    }
}
