package com.fentalor.stock.module.quote.monitor.api.response;

import androidx.annotation.Keep;

import com.fentalor.stock.module.quote.monitor.api.bean.IndustryLang;

/**
 * The industry lists in simplified Chinese (cn), traditional Chinese (tc) and English (en).
 */
@Keep
public class IndusTryListResponse {
    private IndustryLang cn;
    private IndustryLang tc;
    private IndustryLang en;

    public IndustryLang getCn() {
        return cn;
    }

    public IndustryLang getTc() {
        return tc;
    }

    public IndustryLang getEn() {
        return en;
    }

    /** The lists of a language type: 2 traditional Chinese, 3 English, otherwise simplified. */
    public IndustryLang getIndustryLangByLangType(int langType) {
        return langType == 2 ? tc : langType == 3 ? en : cn;
    }
}
