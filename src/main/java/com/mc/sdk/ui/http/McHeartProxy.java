/*
 * Sends a play_session heartbeat event. getResult queues a pool task that posts the getDataJson
 * payload to the EsEventApi server as api data and JSON body, and only logs the outcome.
 * getDataJson combines McParams identity and device fields with role and server details when those
 * are set.
 */
package com.mc.sdk.ui.http;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyHttp;
import com.hjq.http.body.JsonBody;
import com.hjq.http.listener.OnHttpListener;
import com.mc.sdk.http.request.EsEventApi;
import com.mc.sdk.http.request.EventApi;
import com.mc.sdk.param.McParams;
import com.mc.sdk.utils.McAppUtil;
import com.mc.sdk.utils.McDeviceUtil;
import com.mc.sdk.utils.McLogUtil;
import com.mc.sdk.utils.StringUtil;
import com.mc.sdk.utils.ThreadPoolManager;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class McHeartProxy {
    private final String mTag = "McHeartProxy";

    /**
     * Holder idiom: the instance is created on the first getInstance call, when
     * McHeartProxy.LoadHolder loads.
     */
    public static McHeartProxy getInstance() {
        return LoadHolder.M_UTILITY;
    }

    private static final class LoadHolder {
        static final McHeartProxy M_UTILITY = new McHeartProxy();
    }

    /**
     * The activity must be a LifecycleOwner, and that cast runs inside the pool task beyond this
     * try; the payload is built twice, so data and body get separate #uuid values.
     */
    public void getResult(Activity activity) {
        try {
            ThreadPoolManager.getInstance().execute(() -> {
                EasyHttp.post((LifecycleOwner) activity)
                        .server(new EsEventApi())
                        .api(new EventApi().setData(getDataJson()))
                        .body(new JsonBody(getDataJson()))
                        .request(new OnHttpListener<String>() {
                            @Override
                            public void onHttpSuccess(String result) {
                                McLogUtil.i(mTag, "getResult_onSucceed:" + result);
                            }
                            @Override
                            public void onHttpFail(Exception e) {
                                McLogUtil.i(mTag, "getResult_onFail:" + e.toString());
                            }
                        });
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getDataJson() {

        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject deviceJsonObject = new JSONObject();
            JSONObject propertyJsonObject = new JSONObject();

            jsonObject.put("#account_id", McParams.userUid);
            jsonObject.put("#appid", McParams.SDK_APP_ID);
            jsonObject.put("#event_name", "play_session");
            jsonObject.put("#ip", "");
            jsonObject.put("#time", McAppUtil.getTrueTimeNow());
            jsonObject.put("#type", "track");
            jsonObject.put("#uuid", UUID.randomUUID().toString());
            // Extra top-level field carrying McParams.PlaySession, next to the fixed event name
            // play_session.
            jsonObject.put("#play_session", McParams.PlaySession);

            deviceJsonObject.put("#device_id", McParams.AndroidId);
            deviceJsonObject.put("#afid", McParams.afId);
            deviceJsonObject.put("#gaid", McParams.GaId);
            deviceJsonObject.put("#device_model", McDeviceUtil.getPhoneModel());
            deviceJsonObject.put("#app_version", McParams.vCode);
            deviceJsonObject.put("#os_version", McParams.osVersion);
            deviceJsonObject.put("#manufacturer", McParams.manufacturer);
            deviceJsonObject.put("#os", "Android");
            deviceJsonObject.put("#bundle_id", McParams.bundleId);
            deviceJsonObject.put("#lib_version", "0.2.2");

            jsonObject.put("#device", deviceJsonObject);

            // properties is sent only when isAllNotEmpty passes for role id, role name, role
            // level, server id and server name; payLevel is not part of the check and is copied as
            // it is.
            if (StringUtil.isAllNotEmpty(McParams.roleId, McParams.roleName, McParams.roleLevel, McParams.serverId, McParams.serverName)) {
                propertyJsonObject.put("role_id", McParams.roleId);
                propertyJsonObject.put("role_name", McParams.roleName);
                propertyJsonObject.put("role_level", McParams.roleLevel);
                propertyJsonObject.put("pay_level", McParams.payLevel);
                propertyJsonObject.put("server_id", McParams.serverId);
                propertyJsonObject.put("server_name", McParams.serverName);

                jsonObject.put("properties", propertyJsonObject);
            }
            // Logs the whole payload, device ids included, on every build, so twice per getResult.
            McLogUtil.i(mTag, "getDataJson :" + jsonObject);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only reached after a JSONException; the empty string is then sent.
        return "";
    }
}
