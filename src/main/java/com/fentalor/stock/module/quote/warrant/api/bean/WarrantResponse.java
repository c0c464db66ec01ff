package com.fentalor.stock.module.quote.warrant.api.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * total rows of the list and the window of them asked for.
 */
@Keep
public class WarrantResponse {
    public int total;
    public List<WarrantStock> warrants;
}
