/*
 * Sends a POST through EasyHttp to the release server for an activity and turns the server's JSON
 * reply into a success or failure callback. getInstance returns one shared instance, built lazily
 * by a holder class. getResult passes the request to ThreadPoolManager. The listener then compares
 * the reply's stateCode with McApi.HttpOk and hands either the whole reply or a message to the
 * McHttpCallback.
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

public class McProxy {
    private final String mTag = "McProxy";

    /**
     * The JVM initializes this holder only when getInstance first touches it, so the instance is
     * created once, on first use.
     */
    private static final class McHolder {
        static final McProxy M_UTILITY = new McProxy();
    }

    public static McProxy getInstance() {
        return McHolder.M_UTILITY;
    }

    /**
     * The activity must also be a LifecycleOwner, because it is cast to one to tie the request to
     * its lifecycle. tag only labels the log lines. data, service and the SDK app id form the
     * CommonApi request body.
     */
    public void getResult(final Activity activity, final String tag, final String data, final String service, final McHttpCallback httpCallBack) {
        try {
            ThreadPoolManager.getInstance().execute(() -> EasyHttp.post((LifecycleOwner) activity).server(new ReleaseServer()).api(new CommonApi().setData(data).setService(service).setAppId(McParams.SDK_APP_ID))
                    .request(new OnHttpListener<String>() {
                        @Override
                        public void onHttpSuccess(String result) {
                            try {
                                McLogUtil.i(mTag, tag + "_onSucceed:" + result);
                                JSONObject jsonObject = new JSONObject(result);
                                // Both stateCode and message are read with getString. A reply
                                // missing either key, even a successful one, therefore throws
                                // JSONException and ends in the catch below.
                                String stateCode = jsonObject.getString("stateCode");
                                String stateMessage = jsonObject.getString("message");
                                if (!StringUtil.isEmpty(stateCode) && stateCode.equals(McApi.HttpOk)) {
                                    // Success passes the raw reply text, not a parsed object, so
                                    // the caller has to parse it again.
                                    httpCallBack.onSuccess(result);
                                } else {
                                    // An error reply with an empty message falls back to the
                                    // localized generic failure text.
                                    if (StringUtil.isEmpty(stateMessage)) {
                                        httpCallBack.onFail(McApplication.getContext().getResources().getString(R.string.mc_http_request_fail));
                                    } else {
                                        httpCallBack.onFail(stateMessage);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                httpCallBack.onFail(McApplication.getContext().getResources().getString(R.string.mc_http_request_fail));
                            }
                        }

                        @Override
                        public void onHttpFail(Exception e) {
                            McLogUtil.i(mTag, tag + "_onFail:" + e.toString());
                            // Transport failures report e.toString(), which carries the exception
                            // class name as well as its message.
                            httpCallBack.onFail(e.toString());
                        }
                    }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
