// Stand-in for Tencent HTTPDNS's DnsConfig (SDK not served): the resolver settings; the HTTPDNS server fields are kept but never contacted.
package com.tencent.msdk.dns;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DnsConfig {
    final List<String> preLookupDomains;
    final boolean cachedIpEnable;

    private DnsConfig(Builder builder) {
        preLookupDomains = builder.preLookupDomains;
        cachedIpEnable = builder.cachedIpEnable;
    }

    public static class Builder {
        private List<String> preLookupDomains = Collections.emptyList();
        private boolean cachedIpEnable;

        /**
         * The server id, key, IP, net stack, timeout, persistent-cache domains, expired-IP switch
         * and log level are all dropped in this stub, while the SDK's builder keeps them in the
         * config it builds.
         */
        public Builder dnsId(String dnsId) {
            return this;
        }

        public Builder dnsKey(String dnsKey) {
            return this;
        }

        public Builder dnsIp(String dnsIp) {
            return this;
        }

        public Builder setCustomNetStack(int netStack) {
            return this;
        }

        public Builder timeoutMills(int timeoutMills) {
            return this;
        }

        public Builder preLookupDomains(String... domains) {
            preLookupDomains = Arrays.asList(domains);
            return this;
        }

        public Builder persistentCacheDomains(String... domains) {
            return this;
        }

        public Builder setUseExpiredIpEnable(boolean enable) {
            return this;
        }

        public Builder setCachedIpEnable(boolean enable) {
            cachedIpEnable = enable;
            return this;
        }

        public Builder logLevel(int logLevel) {
            return this;
        }

        public DnsConfig build() {
            return new DnsConfig(this);
        }
    }
}
