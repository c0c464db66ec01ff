package com.yx.basic.model.http.api.ashare.response;

import androidx.annotation.Keep;

/**
 * A business line and the income it brings.
 */
@Keep
public class MajorBusinessBean {
    private String majorBusiness;
    private float businessIncome;
    /** Share of the total income, in percent; negative when not known. */
    private float proportion;

    public String getMajorBusiness() {
        return majorBusiness;
    }

    public void setMajorBusiness(String majorBusiness) {
        this.majorBusiness = majorBusiness;
    }

    public float getBusinessIncome() {
        return businessIncome;
    }

    public void setBusinessIncome(float businessIncome) {
        this.businessIncome = businessIncome;
    }

    public float getProportion() {
        return proportion;
    }

    public void setProportion(float proportion) {
        this.proportion = proportion;
    }
}
