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

import d.a.a.m;

import h.a0;
import h.d0;
import h.m0.l.f_2;
import h.n0.b_2;

import java.net.Proxy;
import java.util.List;
import java.util.concurrent.TimeUnit;

import k.u;
import k.z.a.h_2;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

/**
 * 功能：retrofit 客户端封装
 */

public class RetrofitClient {
    private final u apiRetrofit;
    private final u quoteRetrofit;
    private final u proxyRetrofit;
    private u plainRetrofit;
    /**
     * The holder class is initialized on the first call, which gives lazy and thread-safe creation
     * without locking.
     */
    public static RetrofitClient getInstance(){
       return  SingletonHolder.INSTANCE;
    }
    private static class SingletonHolder{
        /**首次调用 getInstance() 时才创建实例*/
        private static final RetrofitClient INSTANCE = new RetrofitClient();
    }

    /**
     * Registers a domain key with RetrofitUrlManager. The lock is the class object.
     */
    public static synchronized void putDomain2(String key, String domain) {
        RetrofitUrlManager.getInstance().putDomain(key, domain);
    }

    public <T> T createPlainService(final Class<T> clz) {
        return plainRetrofit.b(clz);
    }

    public <T> T createService(final Class<T> clz) {
        return apiRetrofit.b(clz);
    }

    public <T> T createQuoteService(final Class<T> clz) {
        return quoteRetrofit.b(clz);
    }

    public <T> T createProxyService(final Class<T> clz) {
        return proxyRetrofit.b(clz);
    }

    private RetrofitClient() {
        BaseApplication baseApplication = BaseApplication.getInstance();
        // The sink writes only in debug. The level below is set to NONE otherwise.
        b_2 loggingInterceptor = new b_2(message -> {
            if (AppLog.isDebug()) {
                f_2.l().s(4, message, null);
            }

        });
        if (AppLog.isDebug()) {
            loggingInterceptor.d(b_2.a.BODY);
        } else {
            loggingInterceptor.d(b_2.a.NONE);
        }

        // All three timeouts are 10 seconds. The builder passes through RetrofitUrlManager so the
        // base URL can be swapped per request.
        d0.b_2 baseClientBuilder = RetrofitUrlManager.getInstance()
                .with(new d0.b_2())
                .k(10, TimeUnit.SECONDS)
                .c(10, TimeUnit.SECONDS)
                .l(10, TimeUnit.SECONDS)
                .a(loggingInterceptor);

        // The proxy preference defaults to the debug-build flag. When it is off, the system proxy
        // is bypassed.
        boolean useProxy = SharedPrefsHolder.getSharedPrefs().getBoolean("KEY_PROXY", AppConfig.isDebugBuild());
        if (!useProxy) {
            baseClientBuilder.j(Proxy.NO_PROXY);
        }

        // This client is built from the base builder, before the header, token, record
        // interceptors and DNS resolver are added below.
        apiRetrofit = new u.b_2()
                .g(baseClientBuilder.b())
                .a(h_2.d())
                .c("http://api.example")
                .e();

        // Registration channel info is serialized to JSON and sent as a single header value.
        m jsonObject = new m();
        jsonObject.j("register-ct", "1");
        jsonObject.j("register-cid", AppConfig.getChannel());
        jsonObject.j("download-cid", AppConfig.getApkChannel());
        HeaderInterceptor headerInterceptor = new HeaderInterceptor.Builder()
                .addHeader("X-Ver", AppInfo.getVersionName(baseApplication))
                .addHeader("X-Dt", "t1")
                .addIntHeader("X-Type", AppConfig.getMinApiLevel())
                .addHeader("X-Re", jsonObject.toString())
                .build();

        // A fresh builder copied from the base client. Everything added from here on applies to
        // the other three Retrofit instances.
        d0.b_2 clientBuilder = baseClientBuilder.b().w();
        // Record interceptors are added first, so they run ahead of the header and token
        // interceptors.
        List<a0> recordInterceptors = BaseApplication.getInstance().getActivityRecords();
        if (CollectionUtils.isNotEmpty(recordInterceptors)) {
            for (a0 interceptor : recordInterceptors) {
                clientBuilder.a(interceptor);
            }
        }

        clientBuilder.a(headerInterceptor) //统一公共参数
                .a(new TokenInterceptor()) //token
                .a(new ApiLogInterceptor());//日志
        //把loggingInterceptor放到最后进行
        clientBuilder.i().remove(loggingInterceptor);
        clientBuilder.a(loggingInterceptor);
        //dns
        clientBuilder.d(HttpDnsResolver.getInstance());

        quoteRetrofit = new u.b_2()
                .g(clientBuilder.b())
                .a(h_2.d())
                .b(k.a0.a.a.f())
                .c("http://api.example")
                .e();

        // Gets its own client copy, with the same interceptors and DNS resolver as the quote
        // client.
        plainRetrofit = new u.b_2()
                .g(clientBuilder.b().w().b())
                .a(h_2.d())
                .b(k.a0.a.a.f())
                .c("http://api.example")
                .e();

         // Configured identically to quoteRetrofit. Its proxy behaviour comes from the shared base
         // builder.
         proxyRetrofit = new u.b_2()
                .g(clientBuilder.b())
                .a(h_2.d())
                .b(k.a0.a.a.f())
                .c("http://api.example")
                .e();
    }
}
