/*
 * Resolves host names for OkHttp through layered fallbacks. lookup submits a ResolveTask to the
 * shared thread pool and waits up to 7 seconds. The task uses MSDKDnsResolver HTTP DNS when the
 * global setting enables it and no JVM HTTP proxy is set; otherwise, or when that fails, it uses
 * the system resolver. A non-empty result is cached in dnsCache. An empty result, a timeout or an
 * error falls to lookupConfigured, which builds addresses from IP lists in the global settings for
 * the host groups listed in UrlConfig. Failures are reported once per host on a background thread.
 */
package com.yx.basic.network.dns;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.msdk.dns.DnsConfig;
import com.tencent.msdk.dns.MSDKDnsResolver;
import com.yx.basic.base.BaseApplication;
import com.yx.basic.common.AppConfig;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.quote.setting.GlobalSettingManager;
import com.yx.basic.util.NetworkUtils;
import com.yx.basic.model.setting.api.entity.GlobalSetting;
import com.yx.basic.utils.log.AppLog;
import com.yx.basic.utils.log.ElkLog;
import com.yx.basic.utils.log.ElkLogDao;

import okhttp3.Dns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 先用HttpDns/系统DNS解析，失败时退回全局配置中的IP
 */

public class HttpDnsResolver implements Dns {
    /**
     * Created eagerly when the class loads, so the constructor may initialise MSDK before the
     * first lookup if HTTP DNS is enabled.
     */
    private final static HttpDnsResolver INSTANCE = new HttpDnsResolver();
    private final static Dns systemDns = Dns.SYSTEM;
    /**
     * Hosts already reported; entries are only added, so each host is reported at most once per
     * process.
     */
    private final Set<String> reportedHosts = new HashSet<>();
    /**
     * Latest address list per host, written by lookup and lookupConfigured and read by
     * getCachedAddress; lookup itself never reads it.
     */
    private final Map<String, List<InetAddress>> dnsCache = new ConcurrentHashMap<>();
    /**
     * ResolveTask reads this without the lock, so initMsdk checks it again inside its synchronized
     * body before acting.
     */
    private boolean initialized = false;

    private HttpDnsResolver() {
        if (GlobalSettingManager.getInstance().isHttpdnsEnabled()) {
            AppLog.debug("HttpDns", "init tencent httpdns 1");
            initMsdk();
        }
    }

    public static HttpDnsResolver getInstance() {
        return INSTANCE;
    }

    /**
     * Runs on a pool thread so that lookup can bound the wait with a timeout.
     */
    class ResolveTask implements Callable<List<InetAddress>> {
        private String hostname;

        public ResolveTask(String hostname) {
            this.hostname = hostname;
        }

        @Override
        public List<InetAddress> call() throws Exception {
            if (TextUtils.isEmpty(hostname)) {
                throw new UnknownHostException("hostname == null  解析失败");
            }

            // A configured JVM proxy (see isProxySet) skips HTTP DNS and leaves resolution to the
            // system resolver.
            if (GlobalSettingManager.getInstance().isHttpdnsEnabled()
                    && !isProxySet()) {
                try {
                    if (!INSTANCE.initialized) {
                        AppLog.debug("HttpDns", "init tencent httpdns 2");
                        initMsdk();
                    }
                    String ips = MSDKDnsResolver.getInstance().getAddrByName(hostname);
                    AppLog.debug("HttpDns", "HttpDns ips: " + ips);
                    String[] addresses = ips.split(";");
                    if (addresses.length > 0) {
                        List<InetAddress> list = new ArrayList<>(addresses.length);
                        for (String address : addresses) {
                            // 过滤0地址
                            if (!"0".equals(address)) {
                                try {
                                    InetAddress i = InetAddress.getByName(address);
                                    // Rebuilding from raw bytes attaches the requested host name
                                    // to the InetAddress instead of leaving the IP text as its
                                    // name.
                                    InetAddress real_i = InetAddress
                                            .getByAddress(hostname, i.getAddress());
                                    list.add(real_i);
                                } catch (UnknownHostException e) {
                                    AppLog.exception("HttpDns", e);
                                }
                            }
                        }
                        // If every entry was "0" or unparseable, the empty list is not returned;
                        // control falls through to the system resolver.
                        if (!list.isEmpty()) {
                            AppLog.debug("HttpDns", "HttpDns Success!");
                            return list;
                        }
                    }
                } catch (Throwable e) {
                    // Any MSDK failure, including a null ips string that makes split throw, is
                    // swallowed so the system resolver still runs.
                    AppLog.debug("HttpDns", "HttpDns thow exception:" + e.toString());
                }
            }
            // An exception thrown here reaches lookup wrapped in an ExecutionException and sends
            // it to the configured-IP fallback.
            return systemDns.lookup(hostname);

        }
    }

    /**
     * Returns early when offline (network type -1) or when the host was already reported;
     * otherwise it records the host and queues one DNSError entry for ElkLogDao.
     */
    private void reportDnsError(final String message, final String host) {
        synchronized (this) {
            // 无网的情况
            if (NetworkUtils.getNetworkType(BaseApplication.getInstance())
                    == -1) {
                return;
            }
            if (reportedHosts.contains(host)) {
                return;
            }
            synchronized (this) {
                if (reportedHosts.contains(host)) {
                    return;
                }
                //保存host
                reportedHosts.add(host);
            }
            //异步处理上报
            SingleManager.getThreadPool().execute(
                    () -> {
                        // The entry is built and inserted on the pool thread, so the database
                        // write does not delay the resolving caller.
                        ElkLog log = new ElkLog();
                        log.setType("DNSError");
                        log.setCode("-1");
                        log.setDesc(message);
                        log.setUrl(host);
                        log.setName("系统DNS解析失败");
                        AppLog.info("HttpDns", "插入log，id=" + ElkLogDao.insertLog(log));
                    });
        }
    }

    private boolean isProxySet() {
        // Reads the JVM-wide proxy properties; a proxy counts as set only when both host and port
        // are non-empty.
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        return !TextUtils.isEmpty(host) && !TextUtils.isEmpty(port);
    }

    /**
     * Runs at most once per process, because the flag is set before the resolver is configured.
     */
    private synchronized void initMsdk() {
        if (initialized) {
            return;
        }
        initialized = true;
        // Both domains are resolved ahead of first use and the quote domain is also kept in
        // persistent cache; the 1000 ms timeout sits well inside lookup's 7-second bound.
        String quote = GlobalSettingManager.getInstance().getQuoteInfoCenterUrl().getDomain();
        String jy = GlobalSettingManager.getInstance().getJyCenterUrl().getDomain();
        DnsConfig.Builder builder =
                new DnsConfig.Builder()
                        //创建产品号时申请的dnsId
                        .dnsId("YOUR_DNS_ID")
                        //创建产品号时申请的dnsKey
                        .dnsKey("YOUR_DNS_KEY")
                        //创建产品号时申请的dnsIp
                        .dnsIp("119.29.29.98")
                        //设置自定义网络传输组件类型
                        .setCustomNetStack(1)
                        //设置默认解析超时时间，毫秒
                        .timeoutMills(1000)
                        //设置预解析域名
                        .preLookupDomains(quote, jy)
                        //设置持久化缓存域名 持久化域名
                        .persistentCacheDomains(quote)
                        //接口内部主动使用过期IP
                        .setUseExpiredIpEnable(true)
                        .setCachedIpEnable(true);
        // Verbose MSDK logging only in debug builds.
        if (AppConfig.isDebugBuild()) {
            builder.logLevel(Log.VERBOSE);
        }
        MSDKDnsResolver.getInstance().init(BaseApplication.getInstance(), builder.build());
    }

    public static void clearCache() {
        AppLog.debug("HttpDns", "清除DNS本地缓存");
        getInstance().dnsCache.clear();
    }

    private String formatAddresses(final List<InetAddress> list) {
        if (list != null && !list.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            builder.append("[");
            for (InetAddress address : list) {
                builder.append("{");
                builder.append("\"host\":").append(address.getHostName());
                builder.append(",");
                builder.append("\"ip\":").append(address.getHostAddress());
                builder.append("},");
            }
            builder.deleteCharAt(builder.length() - 1);
            builder.append("]");
            return builder.toString();
        } else {
            return "";
        }
    }

    /**
     * Returns the first cached IP text, or null for an empty host or no cache entry; after
     * lookupConfigured that first entry is random because of the shuffle.
     */
    public String getCachedAddress(final String host) {
        if (TextUtils.isEmpty(host)) {
            return null;
        } else {
            List<InetAddress> addresses = dnsCache.get(host);
            if (addresses != null && !addresses.isEmpty()) {
                return addresses.get(0).getHostAddress();
            } else {
                return null;
            }
        }
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        try {
            if (TextUtils.isEmpty(hostname)) {
                throw new UnknownHostException("hostname == null    DNS解析失败");
            }
            // A raw FutureTask is submitted so that get can be called with a timeout on this
            // thread.
            FutureTask task = new FutureTask(new ResolveTask(hostname));
            //加入线程池, 执行解析任务
            SingleManager.getThreadPool().submit(task);
            //阻塞获取域名解析结果, 超时时间7s
            List<InetAddress> inets = (List<InetAddress>) task.get(7000, TimeUnit.MILLISECONDS);

            if (inets != null && !inets.isEmpty()) {
                AppLog.debug("HttpDns", "系统DNS解析成功 " + this.formatAddresses(inets));
                dnsCache.put(hostname, inets);
                return inets;
            } else {
                AppLog.debug("HttpDns", "系统DNS解析结果为空，开始全局配置解析");
                return lookupConfigured(hostname);
            }
        } catch (TimeoutException e) {
            AppLog.debug("HttpDns", "系统DNS解析超时失败，开始全局配置解析");
            this.reportDnsError(e.getMessage(), hostname);
            return lookupConfigured(hostname);
        } catch (Exception e) {
            AppLog.debug("HttpDns", "系统DNS解析失败，开始全局配置解析");
            this.reportDnsError(e.getMessage(), hostname);
            return lookupConfigured(hostname);
        }
    }

    /**
     * Synchronized, so concurrent fallbacks run one at a time. The first UrlConfig group
     * containing the host decides the IP list, and a host in no group throws UnknownHostException.
     */
    private synchronized List<InetAddress> lookupConfigured(String hostname) throws UnknownHostException {
        List<GlobalSetting.IpBean> ips = null;
        if (UrlConfig.getQuoteHosts().contains(hostname)) {
            ips = GlobalSettingManager.getInstance().getQuoteInfoCenterUrl().getIps();
        } else if (UrlConfig.getJyHosts().contains(hostname)) {
            ips = GlobalSettingManager.getInstance().getJyCenterUrl().getIps();
        } else if (UrlConfig.getJyInnerHosts().contains(hostname)) {
            ips = GlobalSettingManager.getInstance().getJyCenterInnerUrl().getIps();
        } else if (UrlConfig.getWjHosts().contains(hostname)) {
            ips = GlobalSettingManager.getInstance().getWjCenterUrl().getIps();
        }

        if (ips != null && !ips.isEmpty()) {
            List<InetAddress> inetAddresses = new ArrayList<>();
            for (int i = 0; i < ips.size(); ++i) {
                GlobalSetting.IpBean ipBean = ips.get(i);
                if (ipBean != null) {
                    String s_ip = ipBean.getIp();
                    if (!TextUtils.isEmpty(s_ip)) {
                        try {
                            String[] split = s_ip.split("\\.");
                            byte[] address = new byte[split.length];
                            for (int j = 0; j < address.length; ++j) {
                                address[j] = (byte) Integer.parseInt(split[j]);
                            }
                            InetAddress inetAddress =
                                    InetAddress.getByAddress(hostname, address);
                            if (inetAddress != null) {
                                inetAddresses.add(inetAddress);
                            }
                        } catch (Exception e) {
                            continue;
                        }
                    }
                }
            }
            if (inetAddresses.isEmpty()) {
                throw new UnknownHostException("IP地址解析失败" + hostname);
            }
            if (AppLog.isDebug()) {
                AppLog.debug("HttpDns", "Global解析成功 " + this.formatAddresses(inetAddresses));
            }
            // Shuffling spreads connections over the configured IPs, since OkHttp tries addresses
            // in the returned order.
            Collections.shuffle(inetAddresses);
            dnsCache.put(hostname, inetAddresses);
            return inetAddresses;
        } else {
            // Reached when the host belongs to no group or its group has an empty IP list.
            throw new UnknownHostException("DNS解析失败,未配置IP地址" + hostname);
        }
    }
}
