/*
 * Posts the device id and game version to the release server through EasyHttp and returns the url
 * found in the reply. A single shared instance comes from a lazily loaded holder. The reply must
 * hold state.code equal to McApi.HttpOk and a non-empty data.url. Only that url reaches onSuccess,
 * and every other parsed outcome is reported as the fixed string "0".
 */
package com.mc.sdk.ui.http;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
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

public class McUpProxy {
    private final String mTag = "McUpProxy";

    private static final class McUpHolder {
        static final McUpProxy M_UTILITY = new McUpProxy();
    }

    public static McUpProxy getInstance() {
        return McUpHolder.M_UTILITY;
    }

    /**
     * There is no data argument: the body is always the JSON built by getUpJson. The activity must
     * be a LifecycleOwner for the cast.
     */
    public void getResult(final Activity activity, final String tag, final String service, final McHttpCallback httpCallBack) {
        try {
            ThreadPoolManager.getInstance().execute(() -> EasyHttp.post((LifecycleOwner) activity).server(new ReleaseServer()).api(new CommonApi().setData(getUpJson()).setService(service).setAppId(McParams.SDK_APP_ID))
                    .request(new OnHttpListener<String>() {
                        @Override
                        public void onHttpSuccess(String result) {
                            try {
                                McLogUtil.i(mTag, tag + "_onSucceed:" + result);
                                JSONObject jsonObject = new JSONObject(result);
                                // The reply is nested, with code inside the state object and url
                                // inside the data object. A missing object or key throws and is
                                // handled as a failure.
                                JSONObject state = jsonObject.getJSONObject("state");
                                JSONObject data = jsonObject.getJSONObject("data");
                                String code = state.getString("code");
                                String url = data.getString("url");
                                if (!StringUtil.isEmpty(code) && code.equals(McApi.HttpOk) && !StringUtil.isEmpty(url)) {
                                    httpCallBack.onSuccess(url);
                                } else {
                                    // A rejected code or an empty url yields "0" rather than a
                                    // server message. Parse errors below yield the same value.
                                    httpCallBack.onFail("0");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                httpCallBack.onFail("0");
                            }
                        }

                        @Override
                        public void onHttpFail(Exception e) {
                            McLogUtil.i(mTag, tag + "_onFail:" + e.toString());
                            // Only transport failures carry a real message, from e.toString(), so
                            // a caller can tell them apart from the "0" outcomes.
                            httpCallBack.onFail(e.toString());
                        }
                    }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds {"udid": McParams.AndroidId, "gameversion": McParams.vCode} as text. If building
     * throws, an empty string is sent instead.
     */
    private String getUpJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("udid", McParams.AndroidId);
            json.put("gameversion", McParams.vCode);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
