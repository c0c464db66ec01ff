/*
 * Holds the company profile answer, one field per section of the response: a single object for the
 * company facts, lists for concepts and for the two business breakdowns, and a single object for
 * the holders. The nested beans expose getters only. A section missing from the response stays
 * null and an unset number reads 0, so check a section before reading from it.
 */
package com.yx.basic.model.http.api.ashare.response;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Profile of an A-share company: facts, concepts, business lines by product and by region, and shareholders.
 */
@Keep
public class AshareProfileResponse {
    private ProfileBean profile;
    private List<ConceptionBean> conception;
    /**
     * This field has the same element type as maincomparea, so the same code can read either
     * breakdown.
     */
    private List<MainBusinessBean> maincompbus;
    private List<MainBusinessBean> maincomparea;
    private HolderBean holder;

    public ProfileBean getProfile() {
        return profile;
    }

    public List<ConceptionBean> getConception() {
        return conception;
    }

    public List<MainBusinessBean> getMaincompbus() {
        return maincompbus;
    }

    public List<MainBusinessBean> getMaincomparea() {
        return maincomparea;
    }

    public HolderBean getHolder() {
        return holder;
    }

    /**
     * Company facts and its industry plate; pctchng is in hundredths of a percent.
     */
    @Keep
    public static class ProfileBean {
        private String compName;
        private String compBrief;
        private String chairman;
        private String listedDate;
        private String industryName;
        private String industryCode;
        private String platCode;
        /**
         * The value is in hundredths of a percent, so 250 means a 2.5% change; divide by 100
         * before showing it as a percentage.
         */
        private double industryPctchng;

        public String getCompName() {
            return compName;
        }

        public String getCompBrief() {
            return compBrief;
        }

        public String getChairman() {
            return chairman;
        }

        public String getListedDate() {
            return listedDate;
        }

        public String getIndustryName() {
            return industryName;
        }

        public String getIndustryCode() {
            return industryCode;
        }

        public String getPlatCode() {
            return platCode;
        }

        public double getIndustryPctchng() {
            return industryPctchng;
        }
    }

    /**
     * A concept plate the company belongs to.
     */
    @Keep
    public static class ConceptionBean {
        private String conceptionName;
        private String conceptionCode;
        private String platCode;
        private double conceptionPctchng;

        public String getConceptionName() {
            return conceptionName;
        }

        public String getConceptionCode() {
            return conceptionCode;
        }

        public String getPlatCode() {
            return platCode;
        }

        public double getConceptionPctchng() {
            return conceptionPctchng;
        }
    }

    /**
     * A business line with its share of income in percent.
     */
    @Keep
    public static class MainBusinessBean extends MajorBusinessBean {
    }

    /**
     * Shareholder numbers; rates are percentages.
     */
    @Keep
    public static class HolderBean {
        private String topShareHolderName;
        /**
         * The value is a percentage, so 12.5 means the top holder owns 12.5% of the shares.
         */
        private double topShareHoldingRate;
        private double pledgeNum;
        private double shareHoldingRate;
        private double floatHoldingRate;
        private double organHoldingRate;
        private double holderNum;
        private double holdingEach;

        public String getTopShareHolderName() {
            return topShareHolderName;
        }

        public double getTopShareHoldingRate() {
            return topShareHoldingRate;
        }

        public double getPledgeNum() {
            return pledgeNum;
        }

        public double getShareHoldingRate() {
            return shareHoldingRate;
        }

        public double getFloatHoldingRate() {
            return floatHoldingRate;
        }

        public double getOrganHoldingRate() {
            return organHoldingRate;
        }

        public double getHolderNum() {
            return holderNum;
        }

        public double getHoldingEach() {
            return holdingEach;
        }
    }
}
