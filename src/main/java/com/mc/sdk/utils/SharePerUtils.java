/*
 * Wraps one private SharedPreferences file: put and get dispatch on the runtime type of the value
 * or default, and the account helpers keep name, password and account under fixed keys. Writes use
 * apply, so they reach disk later but are visible to reads in this process at once.
 */
package com.mc.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All SDK settings and the last logged-in account, in one preferences file.
 */
public class SharePerUtils {
    private static final String FILE_NAME = "mc_sdk_share";
    private static final String KEY_USER_NAME = "mc_user_name";
    private static final String KEY_USER_PWD = "mc_user_pwd";
    private static final String KEY_ACCOUNT = "mc_account";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores value under key with the type of value: String, Integer, Boolean, Float or Long;
     * anything else is stored as its toString.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getSp(context).edit();
        // Example: put(ctx, "k", 5) stores an int, while put(ctx, "k", 5.0) passes a Double and
        // falls to the last branch as the string "5.0".
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // A null value also lands here and is stored as the string "null"; the key is not
            // removed.
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /**
     * Reads key with the type of defaultValue and returns defaultValue when it is not set. A null
     * default reads a String.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = getSp(context);
        // SharedPreferences throws ClassCastException when a key is read as a different type than
        // it was stored, so the default must have the same boxed type that put used.
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else {
            // Example: get(ctx, key, 5.0) reads a String with default "5.0", which matches how put
            // stored a Double.
            return sp.getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
        }
    }

    /**
     * Saves the account that the next mcLogin logs in with automatically.
     */
    public static void saveAccount(Context context, String name, String pwd, String account) {
        getSp(context).edit()
                .putString(KEY_USER_NAME, name)
                .putString(KEY_USER_PWD, pwd)
                .putString(KEY_ACCOUNT, account)
                .apply();
    }

    public static boolean haveAccount(Context context) {
        // Only the account key decides; a saved name or password without an account still counts
        // as no account.
        return !StringUtil.isEmpty(getSp(context).getString(KEY_ACCOUNT, ""));
    }

    public static String userName(Context context) {
        return getSp(context).getString(KEY_USER_NAME, "");
    }

    public static String userPwd(Context context) {
        return getSp(context).getString(KEY_USER_PWD, "");
    }
}
