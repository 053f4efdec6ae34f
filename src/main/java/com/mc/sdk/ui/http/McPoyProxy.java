/*
 * Runs a server call whose success needs both an OK state code and a data.status of success.
 * getResult queues a pool task that posts a CommonApi with the caller's data, the service and the
 * SDK app id to ReleaseServer. The parsed response picks between onSuccess with the raw text and
 * onFail with the server message or a generic string resource. There are no start or end loading
 * hooks.
 */
package com.mc.sdk.ui.http;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.mc.sdk.R;
import com.mc.sdk.app.McApplication;
import com.mc.sdk.callback.McHttpCallback;
import com.mc.sdk.http.request.CommonApi;
import com.mc.sdk.http.server.ReleaseServer;
import com.mc.sdk.param.McApi;
import com.mc.sdk.param.McParams;
import com.mc.sdk.utils.McLogUtil;
import com.mc.sdk.utils.StringUtil;
import com.mc.sdk.utils.ThreadPoolManager;

import org.json.JSONException;
import org.json.JSONObject;

public class McPoyProxy {
    private final String mTag = "McPoyProxy";

    public static McPoyProxy getInstance() {
        return PoyHolder.M_UTILITY;
    }

    private static final class PoyHolder {
        static final McPoyProxy M_UTILITY = new McPoyProxy();
    }

    /**
     * tag only prefixes log lines; httpCallBack must be non-null, and the LifecycleOwner cast
     * happens later in the pool task.
     */
    public void getResult(Activity activity,String tag, String data, String service, McHttpCallback httpCallBack) {

        try {
            ThreadPoolManager.getInstance().execute(() -> {
                EasyHttp.post((LifecycleOwner) activity)
                        .server(new ReleaseServer())
                        .api(new CommonApi()
                                .setData(data)
                                .setService(service)
                                .setAppId(McParams.SDK_APP_ID))
                        .request(new OnHttpListener<String>() {
                            @Override
                            public void onHttpSuccess(String result) {
                                try {
                                    McLogUtil.i(mTag, tag + "_onSucceed:" + result);
                                    JSONObject jsonObject = new JSONObject(result);
                                    // data is read first, so a response without a data object
                                    // fails here before its message is read and is reported with
                                    // the generic string, not the server's message.
                                    JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                                    String stateCode = jsonObject.getString("stateCode");
                                    String msg = jsonObject.getString("message");
                                    String status = dataJsonObject.getString("status");
                                    // Example: a stateCode equal to McApi.HttpOk with status
                                    // pending goes to onFail with the server message.
                                    if (!StringUtil.isEmpty(stateCode) && stateCode.equals(McApi.HttpOk) && !StringUtil.isEmpty(status) && "success".equals(status)) {
                                        httpCallBack.onSuccess(result);
                                    } else {
                                        if (StringUtil.isEmpty(msg)) {
                                            httpCallBack.onFail(McApplication.getContext().getResources().getString(R.string.mc_http_request_fail));
                                        } else {
                                            httpCallBack.onFail(msg);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // Any parsing error, including a missing status, message or
                                    // stateCode, gives the generic failure string rather than the
                                    // exception text.
                                    httpCallBack.onFail(McApplication.getContext().getResources().getString(R.string.mc_http_request_fail));
                                }
                            }

                            @Override
                            public void onHttpFail(Exception e) {
                                McLogUtil.i(mTag, tag + "_onFail:" + e.toString());
                                // Transport failures report the exception's toString.
                                httpCallBack.onFail(e.toString());
                            }
                        });
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
