/*
 * Maps the US ETF profile answer with Gson. The three top-level fields carry @SerializedName keys
 * equal to their names. In the nested beans only two fields are renamed: "name" fills etfName and
 * "exist" fills isExist, and every other field matches a JSON key of its own name. ElementInfoBean
 * and ElementChangeInfoBean both carry secuCodeElement. @Keep stops code shrinking from renaming
 * the fields that name-based mapping depends on.
 */
package com.yx.basic.model.http.api.profile.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Profile of a US ETF: basic facts, its holdings and the latest changes of its holdings.
 */
@Keep
public class UsEtfProfileResponse {
    /**
     * The explicit key pins the JSON name, so renaming the Java field does not break parsing.
     */
    @SerializedName("basicInfo")
    private BasicInfoBean basicInfo;
    @SerializedName("elementInfo")
    private List<ElementInfoBean> elementInfo;
    @SerializedName("elementChangeInfo")
    private List<ElementChangeInfoBean> elementChangeInfo;

    public BasicInfoBean getBasicInfo() {
        return basicInfo;
    }

    public List<ElementInfoBean> getElementInfo() {
        return elementInfo;
    }

    public List<ElementChangeInfoBean> getElementChangeInfo() {
        return elementChangeInfo;
    }

    /**
     * Basic facts; leverage is negative for inverse funds.
     */
    @Keep
    public static class BasicInfoBean {
        /**
         * The JSON key "name" fills etfName. Renaming the field is safe, but changing the
         * annotation's text breaks the mapping.
         */
        @SerializedName("name")
        private String etfName;
        private String custodian;
        private String etfIntroduction;
        private String publisher;
        private String issueDate;
        private String endOfFiscalYear;
        private float leverage;
        private String rateFrequency;

        public String getEtfName() {
            return etfName;
        }

        public String getCustodian() {
            return custodian;
        }

        public String getEtfIntroduction() {
            return etfIntroduction;
        }

        public String getPublisher() {
            return publisher;
        }

        public String getIssueDate() {
            return issueDate;
        }

        public String getEndOfFiscalYear() {
            return endOfFiscalYear;
        }

        public float getLeverage() {
            return leverage;
        }

        public String getRateFrequency() {
            return rateFrequency;
        }
    }

    /**
     * One holding and its weight in percent.
     */
    @Keep
    public static class ElementInfoBean {
        private String secuCodeElement;
        private String secuElement;
        private String uniqueSecuCodeElement;
        /**
         * The weight is in percent, so 5.2 means the holding is 5.2% of the fund.
         */
        private double investmentRationElement;
        /**
         * The JSON key is "exist". Naming the field isExist would otherwise make Gson look for an
         * "isExist" key.
         */
        @SerializedName("exist")
        private boolean isExist;

        public String getSecuCodeElement() {
            return secuCodeElement;
        }

        public String getSecuElement() {
            return secuElement;
        }

        public String getUniqueSecuCodeElement() {
            return uniqueSecuCodeElement;
        }

        public double getInvestmentRationElement() {
            return investmentRationElement;
        }

        public boolean isExist() {
            return isExist;
        }
    }

    /**
     * One change of a holding: when, the new amount held and by how much it changed.
     */
    @Keep
    public static class ElementChangeInfoBean {
        private String secuCodeElement;
        private String dateChanged;
        /**
         * holder is the amount after the change and holderChanged the difference. With holder 1000
         * and holderChanged -200, the amount before the change was 1200.
         */
        private double holder;
        private double holderChanged;

        public String getSecuCodeElement() {
            return secuCodeElement;
        }

        public String getDateChanged() {
            return dateChanged;
        }

        public double getHolder() {
            return holder;
        }

        public double getHolderChanged() {
            return holderChanged;
        }
    }
}
