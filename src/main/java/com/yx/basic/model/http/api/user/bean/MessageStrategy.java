/*
 * Holds the display rules for one message, parsed from JSON and partly adjustable through setters.
 */
package com.yx.basic.model.http.api.user.bean;

import androidx.annotation.Keep;

/**
 * How a shown message behaves: whether it can be closed, what a click does (2 shows the supplement, 3 opens jumpPageUrl), and its text limits.
 */
@Keep
public class MessageStrategy {
    private int clickClose;
    /**
     * Per the class comment, 2 shows resultSupplement and 3 opens jumpPageUrl.
     */
    private int clickResult;
    private String resultSupplement;
    /**
     * The Hong Kong and US supplement texts have getters only, so only parsing fills them; the
     * same holds for gotoNativeUrl and imgUrl.
     */
    private String resultSupplementHk;
    private String resultSupplementUs;
    private String jumpPageUrl;
    private String gotoNativeUrl;
    private String imgUrl;
    private int maxLine;

    public int getClickClose() {
        return clickClose;
    }

    public void setClickClose(int clickClose) {
        this.clickClose = clickClose;
    }

    public int getClickResult() {
        return clickResult;
    }

    public void setClickResult(int clickResult) {
        this.clickResult = clickResult;
    }

    public String getResultSupplement() {
        return resultSupplement;
    }

    public void setResultSupplement(String resultSupplement) {
        this.resultSupplement = resultSupplement;
    }

    public String getResultSupplementHk() {
        return resultSupplementHk;
    }

    public String getResultSupplementUs() {
        return resultSupplementUs;
    }

    public String getJumpPageUrl() {
        return jumpPageUrl;
    }

    public void setJumpPageUrl(String jumpPageUrl) {
        this.jumpPageUrl = jumpPageUrl;
    }

    public String getGotoNativeUrl() {
        return gotoNativeUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getMaxLine() {
        return maxLine;
    }

    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
    }

    /**
     * maxLine parses to 0 when the server leaves it out; DEFAULT_MAX_LINE gives a line limit of 2
     * that callers can use instead.
     */
    public static final int DEFAULT_MAX_LINE = 2;
}
