/*
 * Records API failures as ElkLog entries in a local database. HTTP 400–599 responses, other than
 * the log-upload endpoint, are reported with the body's business code if it parses and is
 * non-zero. Otherwise they are reported with the HTTP status and raw body. Other responses are
 * reported when the body's code is not in ignoredCodes and the URL is not one of two excluded
 * endpoints. Network exceptions are logged and rethrown, and any response goes back unchanged.
 */
package com.yx.basic.http.interceptor;

import android.text.TextUtils;

import com.yx.basic.network.dns.HttpDnsResolver;
import com.yx.basic.common.SingleManager;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.utils.log.AppLog;
import com.yx.basic.utils.log.ElkLog;
import com.yx.basic.utils.log.ElkLogDao;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.HttpUrl;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/**
 * 描述：Api 异常日志收集
 */
public class ApiLogInterceptor implements Interceptor {
    // 忽略错误码
    private List<Integer> ignoredCodes = Arrays.asList(0, 806901, 806916, 800002, 800000, 102127, 818007, 300101, 300302, 406451, 410202, 301003, 409984, 409978);

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
                Response  response = null;
        try {
            // A failure is logged with the URL and rethrown so the caller still sees it.
            response = chain.proceed(chain.request());//返回 response
        } catch(Exception e) {
            AppLog.error("XlogInterceptor", "Api\u5f02\u5e38\uff1a[url=" + chain.request().url() + "] " + e.getMessage());
            throw e;
        }

        /**************************
         *  判断网络数据状态码
         **************************/
        HttpUrl url = chain.request().url();
        final String host = url.host();
        if(response.code() >= 400 && response.code() < 600) {
            try{
                String image = url.toString();
                // Failures of the log-upload endpoint itself are not written back as new log
                // entries.
                if(!image.contains("/quotes-applogupload/api/v1/logjson")) {

                    ResponseBody body = response.body();
                    String responseStr = "";
                    if (body != null) {
                        okio.BufferedSource source = body.source();
                        // request(Long.MAX_VALUE) loads the whole body into the source's buffer.
                        // Reading a clone leaves the body unread for later consumers.
                        source.request(Long.MAX_VALUE); // Buffer the entire body.
                        okio.Buffer buffer = source.getBuffer();

                        Charset UTF8 = StandardCharsets.UTF_8;
                        //将缓冲区copy一份转成string
                        responseStr = buffer.clone().readString(UTF8);
                    }
                    try {
                        // An empty body makes Gson return null, so getCode throws and the catch
                        // below reports the HTTP status with the raw text.
                        BaseResponse data = SingleManager.getGson().fromJson(responseStr, BaseResponse.class);
                        if(data.getCode() != 0) {
                            reportApiError(String.valueOf(data.getCode()), data.getMsg(),
                                    image, host);
                        } else {
                            reportApiError(String.valueOf(response.code()), responseStr, image, host);
                        }

                    } catch(Throwable e)
                    {
                        reportApiError(String.valueOf(response.code()), responseStr,
                                image, host);

                    }

                    AppLog.error("XlogInterceptor", "Api\u5f02\u5e38 \u3010url:" + image
                            + "; code:" + response.code() + "; Decs: " + responseStr + "]");
                }

            } catch (Exception e) {
                AppLog.exception("XlogInterceptor", e);
            }
            // Error responses return here, so the business-code check below never runs on them.
            return response;
        }
        try {

            ResponseBody body = response.body();
            if (body != null) {
                okio.BufferedSource source = body.source();
                source.request(Long.MAX_VALUE); // Buffer the entire body.
                okio.Buffer buffer = source.getBuffer();

                Charset UTF8 = StandardCharsets.UTF_8;
                //将缓冲区copy一份转成string
                String responseStr = buffer.clone().readString(UTF8);
                BaseResponse data = SingleManager.getGson().fromJson(responseStr, BaseResponse.class);

                //拦截特殊接口
                String image = chain.request().url().toString();
                // 0 is in ignoredCodes, so ordinary successful replies are not reported. A body
                // that is not JSON throws and is only logged by the catch below.
                if(ignoredCodes.contains(data.getCode())
                        || image.contains("/quotes-applogupload/api/v1/logjson")
                        || image.contains("/activity-server/api/get-guess-stock-info/v1"))
                    return response;

                reportApiError(String.valueOf(data.getCode()), data.getMsg(),
                        image, host);
                AppLog.error("XlogInterceptor", "Http\u6b63\u5e38 Api\u5f02\u5e38 \u3010url:" + image
                                + "; code:" + data.getCode() + "; Decs: " + data.getMsg() + "]");

            }
        } catch (Exception e) {
            AppLog.exception("XlogInterceptor", e);
        }
        return response;
    }

    private void reportApiError(String code, String responseStr, String image,String host  ) {
        // Runs on the thread pool so the database insert does not hold up the network call.
        SingleManager.getThreadPool().execute(() -> {
            ElkLog logEntity = new ElkLog();
            logEntity.setType("ApiError");
            logEntity.setCode(code);
            logEntity.setDesc(responseStr);
            String ipString = HttpDnsResolver.getInstance().getCachedAddress(host);
            if(TextUtils.isEmpty(ipString)) {
                logEntity.setUrl(image);
            } else {
                // When the DNS cache has an address for the host, the logged URL shows that
                // address in place of the host name.
                logEntity.setUrl(image.replace(host, ipString));
            }

            long id = ElkLogDao.insertLog(logEntity);
            AppLog.info("XlogInterceptor", "\u63d2\u5165log\uff0cid=" + id);
        });
    }
}
