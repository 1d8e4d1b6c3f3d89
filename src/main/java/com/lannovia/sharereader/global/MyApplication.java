/*
 * Sets up process-wide statics in onCreate, loading the saved token and pre-initializing Umeng.
 * Full SDK setup happens in init, which onCreate does not call. After init, the sharing platforms,
 * the Baidu map SDK and JPush are set up and the push registration ID is cached. The static
 * getters return null until onCreate has run.
 */
package com.lannovia.sharereader.global;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.lannovia.sharereader.cache.GlobalVars;
import com.lannovia.sharereader.utils.SpUtil;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

/**
 * Application
 */

public class MyApplication extends Application {

    private static MyApplication instance;
    public static Context context;
    private static Handler mainHandler;
    public static String registrationId;
    public static String token = "";

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        instance = this;
        // onCreate runs on the main thread, so this no-argument Handler is bound to the main
        // looper.
        mainHandler = new Handler();
        // Reads the token saved under Constant.USER_TOKEN; until then the static field holds an
        // empty string.
        token = SpUtil.getString(Constant.USER_TOKEN);
        UMConfigure.preInit(context, "YOUR_UMENG_APP_KEY", "umeng");
    }

    public void init() {
        GlobalVars.init(getApplicationContext());

        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        PlatformConfig.setWeixin(Constant.WEIXIN_APP_ID, Constant.WEIXIN_APP_SECRET);
        PlatformConfig.setWXFileProvider("com.lannovia.sharereader.provider");

        PlatformConfig.setQQZone(Constant.QQ_APP_ID, Constant.QQ_APP_KEY);
        PlatformConfig.setQQFileProvider("com.lannovia.sharereader.provider");

        SDKInitializer.initialize(getApplicationContext());

        JPushInterface.setDebugMode(Constant.DEBUG);
        JPushInterface.init(this);

        // Read once here and not refreshed by this class; getRegistrationId returns null if init
        // has not run.
        registrationId = JPushInterface.getRegistrationID(this);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static String getRegistrationId() {
        return registrationId;
    }
}
