// Stand-in for Tencent COS's CosXmlServiceConfig (SDK not served): service settings; the host, port
// and scheme name where the buckets are (the stand-in server).
package com.tencent.cos.xml;

public class CosXmlServiceConfig {
    final boolean https;
    final String host;
    final int port;

    private CosXmlServiceConfig(Builder builder) {
        https = builder.https;
        host = builder.host;
        port = builder.port;
    }

    public static class Builder {
        private boolean https = true;
        private String host;
        private int port = -1;

        /** The region names a cloud data centre; the stand-in server has none. */
        public Builder setRegion(String region) {
            return this;
        }

        public Builder isHttps(boolean https) {
            this.https = https;
            return this;
        }

        public Builder setHost(String host) {
            this.host = host;
            return this;
        }

        public Builder setPort(int port) {
            this.port = port;
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(this);
        }
    }
}
