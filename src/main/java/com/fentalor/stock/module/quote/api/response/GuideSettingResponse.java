package com.fentalor.stock.module.quote.api.response;

import androidx.annotation.Keep;

/**
 * Where a page's guide entry leads: redirectMethod 1 opens appLink as an in-app route, otherwise as
 * a web page.
 */
@Keep
public class GuideSettingResponse {
    public int redirectMethod;
    public String appLink;
}
