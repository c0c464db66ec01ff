package com.fentalor.stock.module.quote.stockquote.api.response;

import com.yx.basic.model.http.api.ashare.response.MajorBusinessBean;

import java.util.List;

/**
 * Revenue breakdown of a company, once per classification (by region, product, industry), each
 * with its report periods and the segments of every period.
 */
public class MainbusinessResponse {
    public List<ListBean> list;

    public static class ListBean {
        public String classification;
        /** Names of the report periods, newest first. */
        public List<String> lst_report;
        /** Segments per period, in the order of lst_report. */
        public List<LstMainbusinessBean> lst_mainbusiness;
        /** Period picked on screen; kept per classification. */
        public transient int checkedIndex;

        public static class LstMainbusinessBean {
            public List<PartBean> list;

            /** One segment: name, income, share of the total income (%) and currency. */
            public static class PartBean extends MajorBusinessBean {
                public String mainbusiness;
                public double income;
                public double rate;
                public String curr_name;

                @Override
                public String getMajorBusiness() {
                    return mainbusiness;
                }

                @Override
                public float getBusinessIncome() {
                    return (float) income;
                }
            }
        }
    }
}
