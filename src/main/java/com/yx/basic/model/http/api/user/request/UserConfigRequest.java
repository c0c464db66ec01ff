/*
 * Request body of eight nullable Integer preference settings: the two language values,
 * lineColorHk, quoteChartHk, and the emailSet, mailSet, phoneSet and smsSet values. Each field is
 * read and written through its own getter and setter and starts as null. CaptchaLoginRequestBody
 * has the same eight field names, and LoginRequestBody has four of them. A rename here may
 * therefore need matching changes in those bodies.
 */
package com.yx.basic.model.http.api.user.request;

import androidx.annotation.Keep;

@Keep
public class UserConfigRequest {

    /**
     * Boxed types let a field stay null when it is left unset, which keeps it distinct from an
     * explicit 0.
     */
    private Integer emailSet;
    private Integer languageCn;
    private Integer languageHk;
    private Integer lineColorHk;
    private Integer mailSet;
    private Integer phoneSet;
    private Integer quoteChartHk;
    private Integer smsSet;

    public Integer getEmailSet() {
        return emailSet;
    }

    public Integer getLanguageCn() {
        return languageCn;
    }

    public Integer getLanguageHk() {
        return languageHk;
    }

    public Integer getLineColorHk() {
        return lineColorHk;
    }

    public Integer getMailSet() {
        return mailSet;
    }

    public Integer getPhoneSet() {
        return phoneSet;
    }

    public Integer getQuoteChartHk() {
        return quoteChartHk;
    }

    public Integer getSmsSet() {
        return smsSet;
    }

    public void setEmailSet(Integer emailSet) {
        this.emailSet = emailSet;
    }

    public void setLanguageCn(Integer languageCn) {
        this.languageCn = languageCn;
    }

    public void setLanguageHk(Integer languageHk) {
        this.languageHk = languageHk;
    }

    public void setLineColorHk(Integer lineColorHk) {
        this.lineColorHk = lineColorHk;
    }

    public void setMailSet(Integer mailSet) {
        this.mailSet = mailSet;
    }

    public void setPhoneSet(Integer phoneSet) {
        this.phoneSet = phoneSet;
    }

    public void setQuoteChartHk(Integer quoteChartHk) {
        this.quoteChartHk = quoteChartHk;
    }

    public void setSmsSet(Integer smsSet) {
        this.smsSet = smsSet;
    }
}
