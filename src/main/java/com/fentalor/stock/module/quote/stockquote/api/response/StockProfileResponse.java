/*
 * Carries a company profile and its largest shareholders as two separate parts, either of which
 * may be null. ProfileBean holds names, description, listing date and the industry plate with its
 * change. TopTenShareholdersBean describes one holder per entry. Every getter returns its field
 * unchanged; scaling such as chg must be done by the caller.
 */
package com.fentalor.stock.module.quote.stockquote.api.response;

import java.util.List;

/**
 * Company profile of a stock with its ten largest shareholders.
 */
public class StockProfileResponse {
    private ProfileBean profile;
    /**
     * Kept in the order received; this class neither sorts it nor limits it to ten entries.
     */
    private List<TopTenShareholdersBean> topTenShareholders;

    public ProfileBean getProfile() {
        return profile;
    }

    public List<TopTenShareholdersBean> getTopTenShareholders() {
        return topTenShareholders;
    }

    public static class ProfileBean {
        private String companyName;
        private String companyEngName;
        private String companyChairman;
        private String companyBrief;
        /**
         * A string as received; it is not parsed or checked here.
         */
        private String launchDate;
        private String industryName;
        /**
         * Kept beside industryName and chg so the plate and its change come together.
         */
        private String platCode;
        /** Change of the industry plate, in hundredths of a percent. */
        private double chg;

        public String getCompanyName() {
            return companyName;
        }

        public String getCompanyEngName() {
            return companyEngName;
        }

        public String getCompanyChairman() {
            return companyChairman;
        }

        public String getCompanyBrief() {
            return companyBrief;
        }

        public String getLaunchDate() {
            return launchDate;
        }

        public String getIndustryName() {
            return industryName;
        }

        public String getPlatCode() {
            return platCode;
        }

        /**
         * Divide by 100 for a percent: a stored 125 is 1.25%, and -50 is -0.5%.
         */
        public double getChg() {
            return chg;
        }
    }

    public static class TopTenShareholdersBean {
        private String investor;
        /**
         * A double, so large holdings keep their size, but a missing value reads as 0.0.
         */
        private double ownershipNumber;
        /**
         * Signed change as received; a 0.0 cannot tell no change from an unset field.
         */
        private double ownershipChange;
        private double proportion;
        /**
         * The name is spelled this way and kept as given; the text is returned unmapped.
         */
        private String holdTyeDesc;
        private String infoSource;

        public String getInvestor() {
            return investor;
        }

        public double getOwnershipNumber() {
            return ownershipNumber;
        }

        public double getOwnershipChange() {
            return ownershipChange;
        }

        public double getProportion() {
            return proportion;
        }

        public String getHoldTyeDesc() {
            return holdTyeDesc;
        }

        public String getInfoSource() {
            return infoSource;
        }
    }
}
