// Stand-in for Tencent COS's TransferConfig (SDK not served): transfer settings (the stand-in needs none).
package com.tencent.cos.xml.transfer;

public class TransferConfig {
    public static class Builder {
        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
