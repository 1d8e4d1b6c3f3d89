/*
 * Builds one shared Retrofit instance and hands out service implementations from it.
 * getDefaultRetrofit creates the instance on first use, with a Gson converter, an RxJava2 call
 * adapter and the OkHttp client from getDefaultClient, which adds common parameters and a logging
 * interceptor and sets timeouts. Each getter asks Retrofit for a new proxy of its interface, and
 * all proxies share that client. Callers compose schedulersTransformer onto a call to run it on
 * the IO pool and get results on the Android main thread.
 */
package com.lannovia.sharereader.model.service;

import com.lannovia.sharereader.model.interceptor.ParamsInterceptor;
import com.lannovia.sharereader.utils.Base64Utils;
import com.lannovia.sharereader.utils.DateUtil;
import com.lannovia.sharereader.utils.Md5Util;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Service工厂类
 */
public class ServiceFactory {
    /**
     * Base URL for every service, read once from the system property "sharereader.baseUrl"
     * (default https://www.reader-app.example). Paths with or without a leading slash resolve
     * against its root.
     */
    public static final String BASE_URL_RELEASE = System.getProperty("sharereader.baseUrl", "https://www.reader-app.example");

    /**
     * volatile lets the double-checked locking in getDefaultRetrofit publish a fully built
     * instance to other threads; it is set once and never reset.
     */
    private static volatile Retrofit requestRetrofit;

    /**
     * Both values are in seconds and apply to the shared client's connect and read timeouts.
     */
    private static final int DEFAULT_TIMEOUT = 60;
    private static final int DEFAULT_READ_TIMEOUT = 60;


    /**
     * Raw-typed transformer: it subscribes and disposes on the IO scheduler and delivers items on
     * the main thread, so subscribers that touch views must come after it.
     */
    public static ObservableTransformer schedulersTransformer = new ObservableTransformer() {
        @Override
        public ObservableSource apply(Observable observable) {
            // 指定Observable在哪个线程上执行
            return observable
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    };

    private ServiceFactory() {
    }

    /**
     * The date is read once, when the interceptor is built. The shared client is built only once,
     * so time and key keep the values from when the Retrofit instance was created. The key is the
     * first 30 characters of Md5Util.encode's result, and substring throws if that result is
     * shorter than 30 characters.
     */
    public static ParamsInterceptor getBaseParamsInterceptor() {
        String currentDate = DateUtil.getCurrentDate();
        return new ParamsInterceptor.Builder()
                .addParam("ostype", "Android")
                .addParam("key", Md5Util.encode(Base64Utils.getBase64("YOUR_API_KEY_SALT") + currentDate).substring(0, 30))
                .addParam("ver", "1.0.5")
                .addParam("time", currentDate)
                .build();

    }

    /**
     * Level NONE makes this interceptor log nothing. It is added as a network interceptor, so at a
     * higher level it would log requests as sent, after the parameter interceptor has run.
     */
    public static HttpLoggingInterceptor getLoggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        return interceptor;
    }

    /**
     * Each call builds a new client, but getDefaultRetrofit calls this only once, so the shared
     * Retrofit keeps a single client.
     */
    public static OkHttpClient getDefaultClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(getBaseParamsInterceptor())
                .addNetworkInterceptor(getLoggingInterceptor())
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_READ_TIMEOUT, TimeUnit.SECONDS);
        return builder.build();
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance is built, and the
     * inner check stops two threads that both saw null from building two instances.
     */
    private static Retrofit getDefaultRetrofit() {
        if (requestRetrofit == null) {
            //synchronized 同步锁
            synchronized (ServiceFactory.class) {
                if (requestRetrofit == null) {
                    requestRetrofit = new Retrofit.Builder()
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .baseUrl(BASE_URL_RELEASE)
                            .client(ServiceFactory.getDefaultClient())
                            .build();
                }
            }
        }

        return requestRetrofit;
    }


    /**
     * 获取图书城接口
     *
     */
    public static BookCityService getBookCityService() {
        // create returns a new proxy on each call; every proxy uses the same Retrofit and client.
        return getDefaultRetrofit().create(BookCityService.class);
    }


    /**
     * 获取公共接口
     *
     */
    public static PublicService getPublicService() {
        return getDefaultRetrofit().create(PublicService.class);
    }


    /**
     * 获取个人信息接口
     *
     */
    public static PersonService getPersonService() {
        return getDefaultRetrofit().create(PersonService.class);
    }


    /**
     * 获取书架接口
     *
     */
    public static BookShelfService getBookShelfService() {
        return getDefaultRetrofit().create(BookShelfService.class);
    }

    /**
     * 获取书籍详情页接口
     *
     */
    public static BookDetailService getBookDetailService() {
        return getDefaultRetrofit().create(BookDetailService.class);
    }

    /**
     * 获取消息界面接口
     */
    public static MessageService getMessageService() {
        return getDefaultRetrofit().create(MessageService.class);
    }

    /**
     * 获取我的钱包的接口
     */
    public static MyWalletService getMyWalletService() {
        return getDefaultRetrofit().create(MyWalletService.class);
    }

    /**
     * 获取VIP的接口
     */
    public static VipService getVipService() {
        return getDefaultRetrofit().create(VipService.class);
    }


}
