package com.yx.quote.domainmodel.model.error;

/**
 * Why a stream carries no data: a server result code or a local failure, with its message.
 */
public class ErrorInfo {
    private final int errorCode;
    private final String errorMsg;

    public ErrorInfo(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String toString() {
        return "ErrorInfo{" + errorCode + "," + errorMsg + "}";
    }
}
