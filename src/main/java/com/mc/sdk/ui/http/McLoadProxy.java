/*
 * Runs a server call whose progress drives a loading indicator. getResult queues a pool task that
 * posts a CommonApi with the caller's data, the service name and the SDK app id to ReleaseServer.
 * The HTTP start and end hooks call startLoad and endLoad. A response counts as success only when
 * its stateCode equals McApi.HttpOk; every other outcome reaches onFail with a message.
 */
package com.mc.sdk.ui.http;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.mc.sdk.R;
import com.mc.sdk.app.McApplication;
import com.mc.sdk.callback.McHttpCallbackLoad;
import com.mc.sdk.http.request.CommonApi;
import com.mc.sdk.http.server.ReleaseServer;
import com.mc.sdk.param.McApi;
import com.mc.sdk.param.McParams;
import com.mc.sdk.utils.McLogUtil;
import com.mc.sdk.utils.StringUtil;
import com.mc.sdk.utils.ThreadPoolManager;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class McLoadProxy {
    private final String mTag = "McLoadProxy";

    public static McLoadProxy getInstance() {
        return McLoadHolder.M_UTILITY;
    }

    private static final class McLoadHolder {
        static final McLoadProxy M_UTILITY = new McLoadProxy();
    }

    /**
     * tag is used only as a log prefix; httpCallBack must be non-null because every hook calls it,
     * and the LifecycleOwner cast runs inside the pool task, outside this try.
     */
    public void getResult(Activity activity,String tag, String data, String service, McHttpCallbackLoad httpCallBack) {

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
                            public void onHttpStart(Call call) {
                                httpCallBack.startLoad();
                            }

                            @Override
                            public void onHttpEnd(Call call) {
                                httpCallBack.endLoad();
                            }

                            @Override
                            public void onHttpSuccess(String result) {
                                // The whole response string, not the parsed object, goes to
                                // onSuccess.
                                try {
                                    McLogUtil.i(mTag, tag + "_onSucceed:" + result);
                                    JSONObject jsonObject = new JSONObject(result);
                                    // getString throws when stateCode or message is missing, which
                                    // lands in the catch and reports the exception's message.
                                    String stateCode = jsonObject.getString("stateCode");
                                    String msg = jsonObject.getString("message");
                                    if (!StringUtil.isEmpty(stateCode) && stateCode.equals(McApi.HttpOk)) {
                                        httpCallBack.onSuccess(result);
                                    } else {
                                        // A code other than HttpOk with an empty message falls
                                        // back to the mc_http_request_fail string resource.
                                        if (StringUtil.isEmpty(msg)) {
                                            httpCallBack.onFail(McApplication.getContext().getResources().getString(R.string.mc_http_request_fail));
                                        } else {
                                            httpCallBack.onFail(msg);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    httpCallBack.onFail(e.getMessage());
                                }
                            }

                            @Override
                            public void onHttpFail(Exception e) {
                                McLogUtil.i(mTag, tag + "_onFail:" + e.toString());
                                // Transport failures pass the exception's toString, class name
                                // included, to onFail.
                                httpCallBack.onFail(e.toString());
                            }
                        });
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
