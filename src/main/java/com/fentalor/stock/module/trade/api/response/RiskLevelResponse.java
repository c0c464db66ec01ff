package com.fentalor.stock.module.trade.api.response;

import androidx.annotation.Keep;

/**
 * The user's risk level reply; each row has a name, its ratio text and a risk value.
 */
@Keep
public class RiskLevelResponse {

    @Keep
    public static class ListBean {
        private String name;
        private String radio;
        private int value;

        public String getName() {
            return name;
        }

        public String getRadio() {
            return radio;
        }

        public int getValue() {
            return value;
        }
    }
}
