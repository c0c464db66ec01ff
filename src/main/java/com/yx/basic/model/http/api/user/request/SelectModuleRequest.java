package com.yx.basic.model.http.api.user.request;

import androidx.annotation.Keep;

/**
 * Body of the module list query.
 */
@Keep
public class SelectModuleRequest {
    private int moduleCategory;

    public void setModuleCategory(int moduleCategory) {
        this.moduleCategory = moduleCategory;
    }
}
