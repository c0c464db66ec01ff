package com.yx.basic.model.http.api.strategy.response;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Daily return curve of a strategy, with index curves to compare.
 */
@Keep
public class ReturnRateResponse {
    private ReturnData returnData;

    public ReturnData getReturnData() {
        return returnData;
    }

    /**
     * The strategy's curve and the indexes'.
     */
    @Keep
    public static class ReturnData {
        private List<Double> strategy;
        private List<IndexListBean> indexList;

        public List<Double> getStrategy() {
            return strategy;
        }

        public List<IndexListBean> getIndexList() {
            return indexList;
        }

        /**
         * One index curve and the index's name.
         */
        @Keep
        public static class IndexListBean {
            private String indexName;
            private List<Double> index;

            public String getIndexName() {
                return indexName;
            }

            public List<Double> getIndex() {
                return index;
            }
        }
    }
}
