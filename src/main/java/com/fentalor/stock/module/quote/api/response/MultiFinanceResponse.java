/*
 * Exposes one public list of MultiassetBean with no getter; it stays null until filled.
 */
package com.fentalor.stock.module.quote.api.response;

import androidx.annotation.Keep;

import com.fentalor.stock.module.quote.api.bean.MultiassetBean;

import java.util.List;

@Keep
public class MultiFinanceResponse {
    public List<MultiassetBean> multiasset;
}
