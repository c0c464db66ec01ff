package com.yx.basic.model.http.api.user.request;

import androidx.annotation.Keep;

/**
 * Body saving the US quote statement answers.
 */
@Keep
public class SaveUsQuoteStatementRequest {
}
