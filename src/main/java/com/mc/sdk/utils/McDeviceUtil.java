/*
 * Supplies a device identifier and a readable device model string. getUdid keeps the identifier in
 * shared preferences, so later calls return the same value. getPhoneModel builds its string from
 * Build fields and also records the manufacturer in McParams.
 */
package com.mc.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import com.mc.sdk.param.McParams;

import java.util.UUID;

public class McDeviceUtil {
    /**
     * 获取设备ID
     */
    public static String getUdid(Context context) {
        String udid = "";
        if (StringUtil.isEmpty(udid)) {
            SharedPreferences sharedPrefs = context.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE);
            udid = sharedPrefs.getString("device_id", "");
            // Reached only when nothing is stored yet. ANDROID_ID is used unless it is empty or
            // equals the listed value; in those cases a random UUID is generated.
            if (StringUtil.isEmpty(udid)) {
                String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (StringUtil.isEmpty(androidId) || "9774d56d682e549c".equals(androidId)) {
                    try {
                        udid = UUID.randomUUID().toString();
                    } catch (Exception e) {
                        // If UUID generation throws, a random number from 1,000,000 up to
                        // 2,000,000 is used, as decimal text.
                        udid = String.valueOf(Math.random() * 1000000 + 1000000);
                    }
                } else {
                    udid = androidId;
                }
            }
            if (StringUtil.isEmpty(udid)) {
                udid = "0000000000000000";
            }
            // The value is written back on every call, even right after it was read. apply saves
            // it asynchronously.
            sharedPrefs.edit().putString("device_id", udid).apply();
        }
        return udid;
    }

    /**
     * 获取手机机型
     */
    public static String getPhoneModel() {
        String phoneBrand = "";
        String phoneModel = "";
        if (!StringUtil.isEmpty(Build.BRAND)) {
            phoneBrand = Build.BRAND;
            // McParams.manufacturer is updated only when BRAND is non-empty.
            McParams.manufacturer = Build.MANUFACTURER;
        }
        if (!StringUtil.isEmpty(Build.MODEL)) {
            phoneModel = Build.MODEL;
        }
        // Joins manufacturer, brand and model with single spaces, so M, B and X give "M B X".
        String phoneType = McParams.manufacturer + " " + phoneBrand + " " + phoneModel;
        if (!StringUtil.isEmpty(phoneType)) {
            return phoneType;
        }
        return "";
    }
}
