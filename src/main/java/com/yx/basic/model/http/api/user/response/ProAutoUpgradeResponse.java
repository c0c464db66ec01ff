package com.yx.basic.model.http.api.user.response;

import androidx.annotation.Keep;

/**
 * Answer of the professional-investor upgrade.
 */
@Keep
public class ProAutoUpgradeResponse {
}
