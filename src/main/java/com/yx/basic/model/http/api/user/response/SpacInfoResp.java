package com.yx.basic.model.http.api.user.response;

import androidx.annotation.Keep;

/**
 * SPAC information: what the customer has done towards trading SPAC securities (licence, risk
 * assessment and its level, the knowledge test answer status, professional investor status).
 */
@Keep
public class SpacInfoResp {
    private boolean noLicensed;
    private boolean riskAssessPass;
    private boolean riskAssessExpired;
    private boolean riskAssessLv5;
    private int answerStatus;
    private boolean piPassed;
    private boolean piExpired;

    public boolean getNoLicensed() {
        return noLicensed;
    }

    public boolean getRiskAssessPass() {
        return riskAssessPass;
    }

    public boolean getRiskAssessExpired() {
        return riskAssessExpired;
    }

    public boolean getRiskAssessLv5() {
        return riskAssessLv5;
    }

    public int getAnswerStatus() {
        return answerStatus;
    }

    public boolean getPiPassed() {
        return piPassed;
    }

    public boolean getPiExpired() {
        return piExpired;
    }
}
