package com.yx.basic.model.http.api.user.request;

import androidx.annotation.Keep;

/**
 * Body of the institution account check.
 */
@Keep
public class OrgUserVerifyBody {
}
