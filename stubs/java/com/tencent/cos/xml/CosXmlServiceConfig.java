// Stand-in for Tencent COS's CosXmlServiceConfig (SDK not served): service settings.
package com.tencent.cos.xml;

public class CosXmlServiceConfig {
    private CosXmlServiceConfig() {
    }

    public static class Builder {
        /** The region names a cloud data centre; the local folder has none. */
        public Builder setRegion(String region) {
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig();
        }
    }
}
