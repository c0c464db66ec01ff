package com.yx.basic.model.http.api.user.request;

import androidx.annotation.Keep;

/**
 * Body switching the trader status.
 */
@Keep
public class SwitchTraderStatusRequestBody {
}
