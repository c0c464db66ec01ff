package com.yx.basic.model.http.api.user.response;

import androidx.annotation.Keep;

/**
 * Progress of the account opening.
 */
@Keep
public class OpenAccountJobStatusResponse {
}
