package com.yx.basic.model.http.api.user.response;

import androidx.annotation.Keep;

/**
 * SPAC information.
 */
@Keep
public class SpacInfoResp {
}
