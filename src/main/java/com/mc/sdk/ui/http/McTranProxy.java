/*
 * Posts data through EasyHttp to the server set by TranServer and maps the JSON reply onto a
 * McHttpCallbackLoad. That callback also hears when the request starts and ends, so the caller can
 * show and hide a loading state. A single shared instance comes from a lazily loaded holder. No
 * service name or app id is attached here. A reply that cannot be parsed reports the parser's own
 * message rather than the localized failure text.
 */
package com.mc.sdk.ui.http;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.mc.sdk.R;
import com.mc.sdk.app.McApplication;
import com.mc.sdk.callback.McHttpCallbackLoad;
import com.mc.sdk.http.request.TranApi;
import com.mc.sdk.http.server.TranServer;
import com.mc.sdk.param.McApi;
import com.mc.sdk.utils.McLogUtil;
import com.mc.sdk.utils.StringUtil;
import com.mc.sdk.utils.ThreadPoolManager;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class McTranProxy {
    private final String mTag = "McTranProxy";

    private static final class McTranHolder {
        static final McTranProxy M_UTILITY = new McTranProxy();
    }

    public static McTranProxy getInstance() {
        return McTranHolder.M_UTILITY;
    }

    /**
     * The activity must be a LifecycleOwner because of the cast in the request. tag only prefixes
     * the log lines.
     */
    public void getResult(final Activity activity, final String tag, final String data, final McHttpCallbackLoad httpCallBack) {
        try {
            ThreadPoolManager.getInstance().execute(() -> EasyHttp.post((LifecycleOwner) activity).server(new TranServer()).api(new TranApi().setData(data))
                    .request(new OnHttpListener<String>() {
                        // Forwards the library's start hook, so the caller can show its loading
                        // state before any reply arrives.
                        @Override
                        public void onHttpStart(Call call) {
                            httpCallBack.startLoad();
                        }

                        // Forwards the end hook to endLoad. The outcome itself is reported
                        // separately through onSuccess or onFail.
                        @Override
                        public void onHttpEnd(Call call) {
                            httpCallBack.endLoad();
                        }

                        @Override
                        public void onHttpSuccess(String result) {
                            try {
                                McLogUtil.i(mTag, tag + "_onSucceed:" + result);
                                JSONObject jsonObject = new JSONObject(result);
                                // Both keys are required: a missing stateCode or message throws
                                // and is reported through the catch below.
                                String stateCode = jsonObject.getString("stateCode");
                                String stateMessage = jsonObject.getString("message");
                                // A matching code hands back the whole raw reply. For example, a
                                // reply whose stateCode differs and whose message is empty reports
                                // the localized generic failure text.
                                if (!StringUtil.isEmpty(stateCode) && stateCode.equals(McApi.HttpOk)) {
                                    httpCallBack.onSuccess(result);
                                } else {
                                    if (StringUtil.isEmpty(stateMessage)) {
                                        httpCallBack.onFail(McApplication.getContext().getResources().getString(R.string.mc_http_request_fail));
                                    } else {
                                        httpCallBack.onFail(stateMessage);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Parse errors pass e.getMessage(), the JSON parser's description,
                                // rather than the localized text used for an empty server message.
                                httpCallBack.onFail(e.getMessage());
                            }
                        }

                        @Override
                        public void onHttpFail(Exception e) {
                            McLogUtil.i(mTag, tag + "_onFail:" + e.toString());
                            // Network and HTTP failures report the exception's toString().
                            httpCallBack.onFail(e.toString());
                        }
                    }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
