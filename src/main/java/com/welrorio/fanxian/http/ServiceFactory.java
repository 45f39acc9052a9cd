/*
 * Creates Retrofit service proxies over one shared OkHttpClient. createService reads baseUrl fresh
 * on each call and rebuilds the cached Retrofit only when its base URL no longer matches.
 * ServiceUpload also uses build, so both share the same converters, call adapter and callback
 * setup.
 */
package com.welrorio.fanxian.http;

import android.os.Handler;
import android.os.Looper;

import com.welrorio.fanxian.http.interceptor.ParamsInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 工厂。服务器地址取自系统属性 fanxian.baseUrl（须以 / 结尾），未设置时为默认地址
 */
public class ServiceFactory {
    private static final String DEFAULT_BASE_URL = "https://recipes-api.example/";
    private static final ServiceFactory INSTANCE = new ServiceFactory();
    /**
     * Uses 30-second connect, read and write timeouts and passes every request through
     * ParamsInterceptor.
     */
    private final OkHttpClient client;
    private Retrofit retrofit;

    public static ServiceFactory getInstance() {
        return INSTANCE;
    }

    //唯一的服务器地址设置，每次建请求时读取
    public static String baseUrl() {
        return System.getProperty("fanxian.baseUrl", DEFAULT_BASE_URL);
    }

    private ServiceFactory() {
        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new ParamsInterceptor())
                .build();
    }

    /**
     * Retrofit.Builder.baseUrl rejects a URL whose path does not end in a slash, so a bad property
     * value makes this method throw.
     */
    static Retrofit build(OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl())
                .client(client)
                // Callbacks come back on the main thread, as Retrofit does on a device
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public synchronized <S> S createService(Class<S> serviceClass) {
        // Synchronized because retrofit is shared. For example, after fanxian.baseUrl changes, the
        // next call builds a new Retrofit and later calls reuse it.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl())) {
            retrofit = build(client);
        }
        return retrofit.create(serviceClass);
    }
}
