/*
 * Builds and caches a Retrofit ApiService for whichever base URL is currently in effect, and
 * rebuilds it only when that URL changes. loadApiService works out the URL on every call and
 * compares it with apiBaseUrl. It hands back the cached service on a match and otherwise calls
 * create. create wires up an OkHttp client with fixed timeouts and an interceptor that reads
 * Configs.accessToken each time a request is sent. Because the token is read per request and not
 * captured at build time, a token set after the service was built still goes out with later
 * requests.
 */
package com.dj.drawbill.tools.http;

import com.dj.drawbill.constants.Configs;
import com.dj.health.tools.http.ApiUrl;
import com.ha.cjy.common.util.StringUtil;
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
 * 创建开单模块的ApiService。服务器地址与应用相同：系统属性api.base.url设置时用它，否则用ApiUrl.baseUrl()。
 * 每个请求带上Configs.accessToken（登录时由LoginManager写入）
 */
public class LoadApiServiceHelper {
    /**
     * The cached service and the URL it was built for; loadApiService always writes the two
     * together.
     */
    private static ApiService apiService;
    private static String apiBaseUrl;

    public static ApiService loadApiService() {
        // The property is read on every call, so setting or clearing it switches servers on the
        // next call. An empty or absent value falls back to ApiUrl.baseUrl().
        String url = System.getProperty(com.dj.health.tools.http.LoadApiServiceHelper.BASE_URL_PROPERTY);
        String baseUrl = StringUtil.isEmpty(url) ? ApiUrl.baseUrl() : url;
        // Example: the first call with the property unset builds a service for ApiUrl.baseUrl(). A
        // later call after the property points elsewhere sees the mismatch and builds a new one.
        // Further calls with that same URL reuse it.
        if (apiService == null || !baseUrl.equals(apiBaseUrl)) {
            apiService = create(baseUrl);
            apiBaseUrl = baseUrl;
        }
        return apiService;
    }

    private static ApiService create(String baseUrl) {
        OkHttpClient client = new OkHttpClient();
        // Connecting may take up to 15 seconds and each read up to 30 seconds before OkHttp gives
        // up with an IOException.
        client.setConnectTimeout(15, TimeUnit.SECONDS);
        client.setReadTimeout(30, TimeUnit.SECONDS);
        // 每个请求都带上登录的token
        client.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                String token = Configs.accessToken;
                // With no token the request is sent unchanged, with no Authorization header.
                if (!StringUtil.isEmpty(token)) {
                    // header() replaces any Authorization value already on the request rather than
                    // adding a second one.
                    request = request.newBuilder().header("Authorization", "Bearer " + token).build();
                }
                return chain.proceed(request);
            }
        });
        // Gson decodes response bodies, and the RxJava adapter lets ApiService methods return
        // Observables.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(ApiService.class);
    }
}
