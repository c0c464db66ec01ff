package com.yx.basic.model.http.api.user.request;

import androidx.annotation.Keep;

/**
 * Body of the navigation config query.
 */
@Keep
public class NavigationConfigRequestBody {
    private String apiLevel;

    public NavigationConfigRequestBody(String apiLevel) {
        this.apiLevel = apiLevel;
    }
}
