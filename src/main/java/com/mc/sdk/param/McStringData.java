/*
 * Loads SDK configuration from the host app's Android resources into McParams. Each resource is
 * looked up by name at run time with getIdentifier against the app's own package. An unknown name
 * yields id 0, so the following getString or getBoolean throws Resources.NotFoundException.
 * initMcSdkData reads the values in a fixed order inside one try block, so the first missing
 * resource skips every later read and leaves those McParams fields at their prior values.
 */
package com.mc.sdk.param;

import android.content.Context;

import com.mc.sdk.utils.McLogUtil;

public class McStringData {


    public static int getStringId(Context context, String idStr) {
        return context.getResources().getIdentifier(idStr, "string", context.getPackageName());
    }

    /**
     * Same lookup as getStringId but in the bool resource type, so a string and a bool may share a
     * name.
     */
    public static int getBooleanId(Context context, String idStr) {
        return context.getResources().getIdentifier(idStr, "bool", context.getPackageName());
    }

    public static String getStringRes(Context context, String idStr) {
        return context.getResources().getString(getStringId(context, idStr));
    }

    public static boolean getBooleanRes(Context context, String idStr) {
        return context.getResources().getBoolean(getBooleanId(context, idStr));
    }

    /**
     * Run this before any code reads the McParams keys, since they stay null until it sets them.
     */
    public static void initMcSdkData(Context context) {
        try {
            McParams.APPLOVIN_KEY = McStringData.getStringRes(context, "mc_sdk_applovin_key");
            McParams.SDK_APP_ID = McStringData.getStringRes(context, "mc_sdk_app_id");
            McParams.GOOGLE_CLIENT_ID = McStringData.getStringRes(context, "mc_sdk_google_client_id");
            McParams.APPS_FLYER_KEY = McStringData.getStringRes(context, "mc_sdk_appsflyer_key");
            McParams.httpLogEnable = McStringData.getBooleanRes(context, "mc_sdk_http_Log_enabled");
            McParams.sdkLogEnable = McStringData.getBooleanRes(context, "mc_sdk_Log_enabled");
            McParams.enableShowMediationDebugger = McStringData.getBooleanRes(context, "enableShowMediationDebugger");
            McParams.sdkRewardUnitId = McStringData.getStringRes(context, "mc_sdk_rewardUit");
            McLogUtil.d("McStringData", "AppId:" + McParams.SDK_APP_ID + "\n" +
                    "server_client_id:" + McParams.GOOGLE_CLIENT_ID + "\n" +
                    "phoneLanguage:" + McParams.phoneLanguage + "\n" +
                    "sdkRewardUnitId:" + McParams.sdkRewardUnitId);

        } catch (Exception e) {
            // The exception is printed and swallowed, so the caller gets no signal that the load
            // stopped partway.
            e.printStackTrace();
        }
    }
}
