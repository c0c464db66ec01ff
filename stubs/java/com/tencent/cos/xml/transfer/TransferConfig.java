// Stand-in for Tencent COS's TransferConfig (SDK not served): transfer settings (none are needed for the local folder).
package com.tencent.cos.xml.transfer;

public class TransferConfig {
    public static class Builder {
        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
