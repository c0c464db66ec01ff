// Stand-in for Tencent COS's CosXmlClientException (SDK not served): a transfer failed on the device (e.g. a local file could not be read or written).
package com.tencent.cos.xml.exception;

public class CosXmlClientException extends Exception {
    public final int errorCode;
    public final String errorMessage;

    public CosXmlClientException(int errorCode, String errorMessage, Throwable cause) {
        super(errorMessage, cause);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
