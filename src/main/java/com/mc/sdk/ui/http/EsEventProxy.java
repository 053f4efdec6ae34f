/*
 * Sends one tracking event as JSON over HTTP. getResult queues a task on the shared thread pool,
 * which posts to the EsEventApi server with the payload both as api data and as the JSON body, and
 * only logs the response. getDataJson builds the payload from the event name, values read from
 * McParams at call time, and device info, and filters the caller's properties.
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

import java.util.Iterator;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class EsEventProxy {
    private final String mTag = "EsEventProxy";

    /**
     * Holder idiom: the single instance is created when LoadHolder is first loaded, on the first
     * getInstance call.
     */
    public static EsEventProxy getInstance() {
        return LoadHolder.M_UTILITY;
    }

    private static final class LoadHolder {
        static final EsEventProxy M_UTILITY = new EsEventProxy();
    }

    /**
     * The try only covers queuing the task; the LifecycleOwner cast and the request run later
     * inside the pool task, so an activity that is not a LifecycleOwner fails there, outside this
     * catch.
     */
    public  void getResult(Activity activity, String eventName, String properties) {

        try {
            ThreadPoolManager.getInstance().execute(() -> {
                // getDataJson is called twice, once for the api data and once for the body, so the
                // two copies carry different #uuid values and may carry different #time values.
                EasyHttp.post((LifecycleOwner) activity)
                        .server(new EsEventApi())
                        .api(new EventApi().setData(getDataJson(eventName, properties)))
                        .body(new JsonBody(getDataJson(eventName,properties)))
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

    public String getDataJson(String eventName, String properties) {

        try {
            JSONObject jsonParam = new JSONObject();
            JSONObject deviceJsonObject = new JSONObject();
            JSONObject propertyJsonObject = new JSONObject();

            // Top-level fields are read from McParams when the payload is built; #ip is always
            // sent empty and #type is always track.
            jsonParam.put("#account_id", McParams.userUid);
            jsonParam.put("#appid", McParams.SDK_APP_ID);
            jsonParam.put("#event_name", eventName);
            jsonParam.put("#ip", "");
            jsonParam.put("#time", McAppUtil.getTrueTimeNow());
            jsonParam.put("#type", "track");
            jsonParam.put("#uuid", UUID.randomUUID().toString());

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

            jsonParam.put("#device", deviceJsonObject);
            // With null or empty properties, no properties key is written.
            if (!StringUtil.isEmpty(properties)) {
                JSONObject jsonObject = new JSONObject(properties);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = jsonObject.get(key).toString();
                    // Drops entries whose value prints as empty, so {"a":"","b":3} gives
                    // properties {"b":3}; a JSON null prints as null and is kept.
                    if (!StringUtil.isEmpty(value)) {
                        propertyJsonObject.put(key, jsonObject.opt(key));
                    }
                }
                jsonParam.put("properties", propertyJsonObject);
            }
            return jsonParam.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException, such as from malformed properties; the empty string
        // is then sent as both data and body.
        return "";
    }
}
