package com.fentalor.stock.module.trade.api.response;

import androidx.annotation.Keep;

/**
 * The user's statement settings: languageStatement 1 simplified Chinese, 2 traditional Chinese,
 * 3 English.
 */
@Keep
public class EndOrderLanguageResp {
    private int languageStatement;

    public int getLanguageStatement() {
        return languageStatement;
    }
}
