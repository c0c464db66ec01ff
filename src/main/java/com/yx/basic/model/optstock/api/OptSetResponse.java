package com.yx.basic.model.optstock.api;

import androidx.annotation.Keep;

/**
 * Answer of a watchlist upload: the server's new version.
 */
@Keep
public class OptSetResponse {
    public int version;
}
