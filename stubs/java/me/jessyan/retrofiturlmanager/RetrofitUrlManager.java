// Stand-in for JessYan's RetrofitUrlManager (library not served): a request carrying a "Domain-Name: key" header is sent to the base URL registered for that key.
package me.jessyan.retrofiturlmanager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class RetrofitUrlManager {
    private static final String DOMAIN_NAME = "Domain-Name";

    private static final RetrofitUrlManager INSTANCE = new RetrofitUrlManager();

    private final Map<String, HttpUrl> domains = new ConcurrentHashMap<>();

    private RetrofitUrlManager() {
    }

    public static RetrofitUrlManager getInstance() {
        return INSTANCE;
    }

    public void putDomain(String domainName, String domainUrl) {
        domains.put(domainName, HttpUrl.get(domainUrl));
    }

    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addInterceptor(chain -> chain.proceed(processRequest(chain.request())));
    }

    /** Swaps scheme, host and port (and puts the domain's path in front) for the header's domain. */
    private Request processRequest(Request request) {
        String domainName = request.header(DOMAIN_NAME);
        if (domainName == null) {
            return request;
        }
        Request.Builder builder = request.newBuilder().removeHeader(DOMAIN_NAME);
        HttpUrl domain = domains.get(domainName);
        if (domain == null) {
            return builder.build();
        }
        HttpUrl url = request.url();
        HttpUrl.Builder urlBuilder = url.newBuilder()
                .scheme(domain.scheme()).host(domain.host()).port(domain.port());
        String domainPath = domain.encodedPath();
        if (!"/".equals(domainPath)) {
            urlBuilder.encodedPath(domainPath.replaceAll("/+$", "") + url.encodedPath());
        }
        return builder.url(urlBuilder.build()).build();
    }
}
