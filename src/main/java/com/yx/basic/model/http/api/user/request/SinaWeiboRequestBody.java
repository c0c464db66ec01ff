package com.yx.basic.model.http.api.user.request;

import androidx.annotation.Keep;

/**
 * Body of the Weibo login.
 */
@Keep
public class SinaWeiboRequestBody {
}
