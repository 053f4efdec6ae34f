/*
 * Application entry point: on process start it stores the app context, resolves the UI language,
 * starts Firebase, AppsFlyer and Facebook event logging, configures the shared HTTP client and
 * finally starts the AppLovin ads helper. The later steps read the stored context and the resolved
 * language, so the order inside onCreate matters. attachBaseContext and onConfigurationChanged
 * both reapply the language saved under save_language_all.
 */
package com.mc.sdk.app;

import android.content.Context;
import android.content.res.Configuration;

import androidx.multidex.MultiDexApplication;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.FirebaseApp;
import com.hjq.http.EasyConfig;
import com.hjq.http.config.IRequestInterceptor;
import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;
import com.hjq.http.request.HttpRequest;
import com.mc.sdk.event.AppFlyEvent;
import com.mc.sdk.helper.AppLovinHelper;
import com.mc.sdk.http.model.RequestHandler;
import com.mc.sdk.http.server.ReleaseServer;
import com.mc.sdk.lan.languagelib.CommSharedUtil;
import com.mc.sdk.lan.languagelib.MultiLanguageUtil;
import com.mc.sdk.param.McParams;
import com.mc.sdk.param.McStringData;
import com.mc.sdk.utils.McAppUtil;
import com.mc.sdk.utils.McLogUtil;
import com.mc.sdk.utils.SharePerUtils;
import com.mc.sdk.utils.StringUtil;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class McApplication extends MultiDexApplication {

    /**
     * Null until onCreate assigns it; the event classes read it through getContext.
     */
    private static Context mAppContext;
    HashMap<String, String> headers = new HashMap<>();

    public static Context getContext() {
        return mAppContext;
    }

    /**
     * 初始化广告sdk
     */
    private void initAdsHelper() {
        AppLovinHelper.getInstance().applicationInit(this);
    }

    /**
     * 获取手机语言类型
     */
    private void getPhoneLanguage() {
        try {
            // A non-empty saved gameLanguage wins over the device language.
            if (StringUtil.isEmpty((String) SharePerUtils.get(mAppContext, "gameLanguage", ""))) {
                //没有设置语言类型
                McParams.phoneLanguage = McAppUtil.getLanguage(mAppContext);
                McLogUtil.i("McApp.getPhoneLanguage1", McParams.phoneLanguage);
            } else {
                //从本地获取 openSdk设置的语言
                McParams.phoneLanguage = (String) SharePerUtils.get(mAppContext, "gameLanguage", "");
                McLogUtil.i("McApp.getPhoneLanguage2", McParams.phoneLanguage);
            }

            // Any non-empty clickNum value turns on all logging, which in turn makes the HTTP
            // client log in initHttpConfig.
            if (!StringUtil.isEmpty((String) SharePerUtils.get(this, "clickNum", ""))) {
                McParams.allLogEnable = true;
            }
        } catch (Exception e) {
            // If reading the preferences throws, the device language is used instead.
            McParams.phoneLanguage = McAppUtil.getLanguage(mAppContext);
            McLogUtil.i("McApp.getPhoneLanguage3", McParams.phoneLanguage);
            e.printStackTrace();
        }
        McLogUtil.i("McApp.getPhoneLanguage4", McParams.phoneLanguage);
    }

    /**
     * 初始化事件埋点
     */
    private void initEvent() {
        FirebaseApp.initializeApp(this);
        //初始化afsdk
        AppFlyEvent.getInstance().initAppFly(this, McParams.APPS_FLYER_KEY);
        //初始化FB配置
        FacebookSdk.sdkInitialize(this);
        AppEventsLogger.activateApp(this);

    }

    /**
     * 初始化Http相关配置
     */
    private void initHttpConfig() {
        // Filled once at startup from the language resolved by getPhoneLanguage, so a later
        // language change does not alter this header.
        headers.put("LANGUAGE", McParams.phoneLanguage);
        //开关日志打印
        boolean loggable = (McParams.httpLogEnable || McParams.allLogEnable);
        // Builds one client with 20 second read, write and connect limits and one retry; into()
        // installs it as the global EasyConfig setup used by every request.
        EasyConfig.with(
                new OkHttpClient.Builder()
                        .readTimeout(20L, TimeUnit.SECONDS)
                        .writeTimeout(20L, TimeUnit.SECONDS)
                        .connectTimeout(20L, TimeUnit.SECONDS)
                        .build())
                .setLogEnabled(loggable)
                .setServer(new ReleaseServer())
                .setHandler(new RequestHandler(this))
                .setInterceptor(new IRequestInterceptor() {
                    @Override
                    public void interceptArguments(HttpRequest<?> httpRequest, HttpParams httpParams, HttpHeaders httpHeaders) {
                        // Runs for every request, so each one carries its own send time in epoch
                        // milliseconds as text.
                        httpHeaders.put("timestamp", String.valueOf(System.currentTimeMillis()));
                    }
                })
                .setRetryCount(1)
                .setHeaders(headers)
                .into();
    }

    /**
     * 保存系统语言并应用已保存的语言设置
     */
    @Override
    protected void attachBaseContext(Context base) {
        //保存系统选择语言
        MultiLanguageUtil.getInstance().saveSystemCurrentLanguage();
        // The system language is saved before attaching; getApplicationContext only works after
        // this super call, so the saved language is applied after it.
        super.attachBaseContext(base);
        //设置语言
        MultiLanguageUtil.getInstance().setConfiguration(getApplicationContext(), CommSharedUtil.getInstance(this).getString("save_language_all"));
    }

    /**
     * 系统配置变化时重新设置语言
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reapplied after super so that a system configuration change does not replace the
        // language chosen in the app.
        super.onConfigurationChanged(newConfig);
        //重新设置语言
        MultiLanguageUtil.getInstance().setConfiguration(getApplicationContext(), CommSharedUtil.getInstance(this).getString("save_language_all"));
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/mc/sdk/app/McApplication;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        // Assigned before super.onCreate and every init step, since getPhoneLanguage, McStringData
        // and the event setup all read it.
        mAppContext = getApplicationContext();
        super.onCreate();
        //获取手机语言
        getPhoneLanguage();
        //初始化统计参数
        McStringData.initMcSdkData(mAppContext);
        //初始化事件埋点 需要前置
        initEvent();

        //初始化http配置
        initHttpConfig();
        //初始化广告
        initAdsHelper();
    }


}
