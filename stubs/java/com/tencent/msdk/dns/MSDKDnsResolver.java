// Stand-in for Tencent HTTPDNS's MSDKDnsResolver (SDK not served): resolves with the system resolver (InetAddress) and answers in the SDK's "ipv4;ipv6" form, "0" for none.
package com.tencent.msdk.dns;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MSDKDnsResolver {
    private static final MSDKDnsResolver INSTANCE = new MSDKDnsResolver();

    private final Map<String, String> cache = new ConcurrentHashMap<>();
    private DnsConfig config = new DnsConfig.Builder().build();

    public static MSDKDnsResolver getInstance() {
        return INSTANCE;
    }

    public void init(Context context, DnsConfig config) {
        this.config = config;
        if (!config.preLookupDomains.isEmpty()) {
            new Thread(() -> {
                for (String domain : config.preLookupDomains) {
                    getAddrByName(domain);
                }
            }, "httpdns-prelookup").start();
        }
    }

    public String getAddrByName(String domain) {
        if (domain == null || domain.isEmpty()) {
            return "0;0";
        }
        String cached = config.cachedIpEnable ? cache.get(domain) : null;
        if (cached != null) {
            return cached;
        }
        String v4 = "0", v6 = "0";
        try {
            for (InetAddress address : InetAddress.getAllByName(domain)) {
                if (address instanceof Inet4Address) {
                    if ("0".equals(v4)) v4 = address.getHostAddress();
                } else if ("0".equals(v6)) {
                    v6 = address.getHostAddress();
                }
            }
        } catch (UnknownHostException e) {
            return "0;0";
        }
        String result = v4 + ";" + v6;
        if (config.cachedIpEnable) {
            // Entries stay until the process ends and are never refreshed, unlike the SDK's cache,
            // which ages answers out by their TTL.
            cache.put(domain, result);
        }
        return result;
    }
}
