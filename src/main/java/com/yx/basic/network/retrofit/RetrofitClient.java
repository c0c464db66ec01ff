/*
 * Builds, once and on first use, the Retrofit instances that the app's API interfaces are created
 * from. A base OkHttp builder is wrapped by RetrofitUrlManager so domains registered with
 * putDomain can replace the base URL. It also sets 10-second timeouts and the logging interceptor,
 * and apiRetrofit uses it without a converter. A second client adds activity-record interceptors,
 * common headers, token and API logging, moves logging last and resolves hosts through
 * HttpDnsResolver. The quote, plain and proxy instances use that client with a Gson converter.
 */
package com.yx.basic.network.retrofit;

import com.yx.basic.base.BaseApplication;
import com.yx.basic.http.interceptor.ApiLogInterceptor;
import com.yx.basic.http.interceptor.HeaderInterceptor;
import com.yx.basic.http.interceptor.TokenInterceptor;
import com.yx.basic.common.AppConfig;
import com.yx.basic.network.dns.HttpDnsResolver;
import com.yx.basic.util.AppInfo;
import com.yx.basic.util.CollectionUtils;
import com.yx.basic.util.SharedPrefsHolder;
import com.yx.basic.utils.log.AppLog;

import com.google.gson.JsonObject;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.internal.platform.Platform;
import okhttp3.logging.HttpLoggingInterceptor;

import java.net.Proxy;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

/**
 * 功能：retrofit 客户端封装
 */

public class RetrofitClient {
    private final Retrofit apiRetrofit;
    private final Retrofit quoteRetrofit;
    private final Retrofit proxyRetrofit;
    private Retrofit plainRetrofit;
    public static RetrofitClient getInstance(){
       return  SingletonHolder.INSTANCE;
    }
    /**
     * Class-initialisation rules make this creation thread-safe without locking, and
     * BaseApplication and shared preferences are read only at that point.
     */
    private static class SingletonHolder{
        /**首次调用 getInstance() 时才创建实例*/
        private static final RetrofitClient INSTANCE = new RetrofitClient();
    }

    /**
     * Adds a key-to-domain mapping to RetrofitUrlManager, which all clients built here consult
     * because the base builder was passed through with().
     */
    public static synchronized void putDomain(String key, String domain) {
        RetrofitUrlManager.getInstance().putDomain(key, domain);
    }

    /**
     * Each call returns a fresh proxy for the interface; the four create methods differ only in
     * which Retrofit, and so which client and converter, back it.
     */
    public <T> T createPlainService(final Class<T> clz) {
        return plainRetrofit.create(clz);
    }

    public <T> T createService(final Class<T> clz) {
        return apiRetrofit.create(clz);
    }

    public <T> T createQuoteService(final Class<T> clz) {
        return quoteRetrofit.create(clz);
    }

    public <T> T createProxyService(final Class<T> clz) {
        return proxyRetrofit.create(clz);
    }

    private RetrofitClient() {
        BaseApplication baseApplication = BaseApplication.getInstance();
        // Log output reaches Platform only in debug; in other builds the level is NONE, so the
        // interceptor passes calls through without logging.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> {
            if (AppLog.isDebug()) {
                Platform.get().log(message, 4, null);
            }

        });
        if (AppLog.isDebug()) {
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        } else {
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        }

        OkHttpClient.Builder baseClientBuilder = RetrofitUrlManager.getInstance()
                .with(new OkHttpClient.Builder())
                .readTimeout(10, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor);

        // Proxy use defaults to on for debug builds and off otherwise unless KEY_PROXY is stored;
        // when off, NO_PROXY makes OkHttp ignore system proxy settings.
        boolean useProxy = SharedPrefsHolder.getSharedPrefs().getBoolean("KEY_PROXY", AppConfig.isDebugBuild());
        if (!useProxy) {
            baseClientBuilder.proxy(Proxy.NO_PROXY);
        }

        apiRetrofit = new Retrofit.Builder()
                .client(baseClientBuilder.build())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .baseUrl("http://api.example")
                .build();

        // Serialised into the X-Re header as one JSON string, e.g.
        // {"register-ct":"1","register-cid":...,"download-cid":...}.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("register-ct", "1");
        jsonObject.addProperty("register-cid", AppConfig.getChannel());
        jsonObject.addProperty("download-cid", AppConfig.getApkChannel());
        HeaderInterceptor headerInterceptor = new HeaderInterceptor.Builder()
                .addHeader("X-Ver", AppInfo.getVersionName(baseApplication))
                .addHeader("X-Dt", "t1")
                .addIntHeader("X-Type", AppConfig.getMinApiLevel())
                .addHeader("X-Re", jsonObject.toString())
                .build();

        // newBuilder copies the base client's settings and interceptors, so loggingInterceptor
        // starts at the front of this chain.
        OkHttpClient.Builder clientBuilder = baseClientBuilder.build().newBuilder();
        List<Interceptor> recordInterceptors = BaseApplication.getInstance().getActivityRecords();
        if (CollectionUtils.isNotEmpty(recordInterceptors)) {
            for (Interceptor interceptor : recordInterceptors) {
                clientBuilder.addInterceptor(interceptor);
            }
        }

        clientBuilder.addInterceptor(headerInterceptor) //统一公共参数
                .addInterceptor(new TokenInterceptor()) //token
                .addInterceptor(new ApiLogInterceptor());//日志
        //把loggingInterceptor放到最后进行
        clientBuilder.interceptors().remove(loggingInterceptor);
        // Re-adding it at the end lets it log each request after headers and token have been
        // applied by the interceptors before it.
        clientBuilder.addInterceptor(loggingInterceptor);
        //dns
        clientBuilder.dns(HttpDnsResolver.getInstance());

        // Interceptors and DNS must be configured before this build, since a built client no
        // longer follows the builder.
        quoteRetrofit = new Retrofit.Builder()
                .client(clientBuilder.build())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .baseUrl("http://api.example")
                .build();

        // A further unchanged newBuilder copy, so this client has the same configuration as the
        // quote client.
        plainRetrofit = new Retrofit.Builder()
                .client(clientBuilder.build().newBuilder().build())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .baseUrl("http://api.example")
                .build();

         proxyRetrofit = new Retrofit.Builder()
                .client(clientBuilder.build())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .baseUrl("http://api.example")
                .build();
    }
}
