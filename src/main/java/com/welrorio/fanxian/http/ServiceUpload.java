/*
 * Creates service proxies for uploads with a separate client that has 60-second timeouts and no
 * interceptors. It reuses ServiceFactory.build and ServiceFactory.baseUrl, so uploads go to the
 * same server address and rebuild their cached Retrofit whenever that address changes.
 */
package com.welrorio.fanxian.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * 文件上传用的 Retrofit，地址同 ServiceFactory.baseUrl()；不带 ParamsInterceptor（它会解析 multipart 请求体）
 */
public class ServiceUpload {
    private static final ServiceUpload INSTANCE = new ServiceUpload();
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();
    private Retrofit retrofit;

    public static ServiceUpload getInstance() {
        return INSTANCE;
    }

    public synchronized <S> S createService(Class<S> serviceClass) {
        if (retrofit == null || !retrofit.baseUrl().toString().equals(ServiceFactory.baseUrl())) {
            retrofit = ServiceFactory.build(client);
        }
        return retrofit.create(serviceClass);
    }
}
