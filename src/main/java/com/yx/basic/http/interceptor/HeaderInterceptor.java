/*
 * Adds headers to every request. First come the extra headers given to the Builder, then identity,
 * device, network and language headers with a signed X-Token. Authorization, quote-token,
 * fund-account, request-id and channel headers are added when values exist. It throws
 * NetworkNotConnectedException before building anything when offline. The trans id, request id and
 * timestamp are made once per request, and the same values go into both the signature and the
 * headers.
 */
package com.yx.basic.http.interceptor;

import android.text.TextUtils;

import com.zaldavex.safety.Safety;
import com.yx.basic.base.BaseApplication;
import com.yx.basic.common.AppConfig;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UserAccount;
import com.yx.basic.util.AppInfo;
import com.yx.basic.util.NetworkUtils;
import com.yx.basic.model.http.engine.exception.NetworkNotConnectedException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述：基于OkHttp的网络拦截器， 为全部http请求添加头部
 */
public class HeaderInterceptor implements Interceptor {


    private HeaderInterceptor() {}

    /**
     * 添加自定义头
     */
    public static class Builder {
        /**
         * The Builder changes one instance, and build returns that same instance rather than a
         * copy.
         */
        HeaderInterceptor interceptor = new HeaderInterceptor();

        public Builder addIntHeader(String key, int value) {
            return addHeader(key, String.valueOf(value));
        }

        public Builder addHeader(String key, String value) {
            // Adding a key twice keeps the last value.
            interceptor.extraHeaders.put(key, value);
            return this;
        }

        public HeaderInterceptor build() {
            return interceptor;
        }
    }

    /**
     * 附加的http请求头
     */
    private Map<String, String> extraHeaders = new HashMap<>();

    /**
     * Shared by all requests through this interceptor; only generateTraceId changes it, under the
     * instance lock.
     */
    private volatile long requestCounter;//表示发送请求的序号

    /**
     * 生成transId，规则为 uid + timestamp + 自增数
     *
     * @param uid 用户id
     * @return transId
     */
    private synchronized String generateTraceId(long uid) {
        // A uid of 0 is replaced by a snowflake id, so the trace id does not begin with 0.
        if(uid == 0) {
            uid = SingleManager.getSnowflakeIdTools().nextId(0L);
        }

        // Parts are joined without separators. For uid 123 at counter 7, this gives "123", then
        // the millisecond time, then "7".
        return new StringBuilder(50).append(uid)
                .append(System.currentTimeMillis()).append(requestCounter++).toString();
    }


    /**********************************
     ************* 重载方法  ************
     *********************************/

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        if (!NetworkUtils.isNetworkConnected(BaseApplication.getInstance())) {
            throw new NetworkNotConnectedException();
        }

        final BaseApplication app = BaseApplication.getInstance();
        Request origin = chain.request();

        Request.Builder builder = origin.newBuilder();
        builder.method(origin.method(), origin.body());
        if (extraHeaders.size() > 0) {//附加请求头
            for (Map.Entry<String, String> entry : extraHeaders.entrySet()) {
                // header() replaces any same-named header, so extra headers override the original
                // request's, and the global headers set below override both.
                builder.header(entry.getKey(), entry.getValue());
            }
        }

        //构建全局请求头
        UserAccount userAccount = SingleManager.getUserInfo();
        long uid = userAccount.loadUid();
        String token = userAccount.getToken();
        String transId = generateTraceId(uid);
        long requestId = SingleManager.getSnowflakeIdTools().nextId(uid);
        long timestamp = System.currentTimeMillis();
        String deviceId = AppInfo.getDeviceId(app);
        String deviceInfo = AppInfo.getDeviceInfo();
        String netSate = NetworkUtils.getNetType(app);
        int lang = AppConfig.getLanguageType();

        //报价token
        String quotesToken = userAccount.getUserQuotaInfo();
        String fundAccount = userAccount.getFundAccount();


        //数据加密签名
        String xToken = Safety.signRequest(app, AppConfig.isDebugBuild(), AppConfig.getMinApiLevel(), lang, uid, token,
                AppInfo.getDeviceFingerprintForSign(app), "t1", deviceId, deviceInfo, netSate, transId, requestId, timestamp);

        xToken = xToken.toLowerCase();

        //添加全局请求头中
        builder.header("X-Uid", String.valueOf(uid))
                .header("X-Time", String.valueOf(timestamp))
                .header("X-Trans-Id", transId)
                .header("X-Net-Type", netSate).header("X-Lang", String.valueOf(lang))
                .header("X-Dev-Info", deviceInfo).header("X-Dev-Id", deviceId)
                .header("X-Token", xToken);

        String authorization = origin.header("Authorization");
        // A caller-supplied Authorization is kept; otherwise the user token is sent.
        if (!TextUtils.isEmpty(authorization)) {
            builder.header("Authorization", authorization);
        } else {
            builder.header("Authorization", token);
        }

        if (!TextUtils.isEmpty(quotesToken)) {
            builder.header("X-QuotesToken", quotesToken);
        }
        if (!TextUtils.isEmpty(fundAccount)) {
            builder.header("X-Fund-Account", fundAccount);
        }
        String requestIdHeader = origin.header("X-Request-Id");
        // A caller's X-Request-Id likewise wins over the generated one.
        if (!TextUtils.isEmpty(requestIdHeader)) {
            builder.header("X-Request-Id", requestIdHeader);
        } else {
            builder.header("X-Request-Id", String.valueOf(requestId));
        }

        //SchemeRecord确定来源
        String contentId = SingleManager.getSchemeRecord().getChannel();
        // X-Re is sent only when the scheme record has a channel. It is a JSON object holding that
        // channel and the APK channel.
        if(!TextUtils.isEmpty(contentId)) {
            com.google.gson.JsonObject jsonObject = new com.google.gson.JsonObject();
            jsonObject.addProperty("register-ct", "ecp");
            jsonObject.addProperty("register-cid", contentId);
            jsonObject.addProperty("download-cid", AppConfig.getApkChannel());
            builder.header("X-Re", jsonObject.toString());
        }


        return chain.proceed(builder.build());
    }

}
