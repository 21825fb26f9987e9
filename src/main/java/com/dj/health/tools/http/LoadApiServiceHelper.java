/*
 * Builds and caches two Retrofit ApiService instances, one for the main API and one for notices.
 * Each load method resolves its base URL, where the api.base.url system property overrides the
 * default, and rebuilds its cached service only when that URL differs from the one it was built
 * with. Every service uses the same client: 15 s connect and 30 s read timeouts, an interceptor
 * that adds the login token, Gson conversion and RxJava call adaptation.
 */
package com.dj.health.tools.http;

import com.dj.health.tools.login.LoginManager;
import com.dj.health.utils.StringUtil;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;
import retrofit.RxJavaCallAdapterFactory;

/**
 * 创建ApiService。系统属性api.base.url设置时，用它代替ApiUrl的服务器地址和公告地址
 */
public class LoadApiServiceHelper {
    public static final String BASE_URL_PROPERTY = "api.base.url";

    private static ApiService apiService;
    private static ApiService noticeService;
    private static String apiBaseUrl;
    private static String noticeBaseUrl;

    public static ApiService loadApiService() {
        String baseUrl = baseUrl(ApiUrl.baseUrl());
        // Compares against the URL the cached service was built with, so setting or clearing the
        // property later makes the next call build a new service.
        if (apiService == null || !baseUrl.equals(apiBaseUrl)) {
            apiService = create(baseUrl);
            apiBaseUrl = baseUrl;
        }
        return apiService;
    }

    public static ApiService loadApiNoticeService() {
        // When the property is set, this service uses the same URL as loadApiService rather than
        // NOTICE_BASE_URL.
        String baseUrl = baseUrl(ApiUrl.NOTICE_BASE_URL);
        if (noticeService == null || !baseUrl.equals(noticeBaseUrl)) {
            noticeService = create(baseUrl);
            noticeBaseUrl = baseUrl;
        }
        return noticeService;
    }

    public static String baseUrl(String defaultUrl) {
        // A missing or empty property, as judged by StringUtil.isEmpty, falls back to defaultUrl.
        String url = System.getProperty(BASE_URL_PROPERTY);
        return StringUtil.isEmpty(url) ? defaultUrl : url;
    }

    private static ApiService create(String baseUrl) {
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(15, TimeUnit.SECONDS);
        client.setReadTimeout(30, TimeUnit.SECONDS);
        // 每个请求都带上登录的token
        client.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // The token is read for every request, not when the client is built, so a login or
                // logout after caching applies to the next call. Without a token the request goes
                // out with no Authorization header.
                String token = LoginManager.getInstance().getAccessToken();
                if (!StringUtil.isEmpty(token)) {
                    request = request.newBuilder().header("Authorization", "Bearer " + token).build();
                }
                return chain.proceed(request);
            }
        });
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(ApiService.class);
    }
}
