package com.yx.quote.conduct.http.api.request;

/**
 * Query of chart events in the second form; the loader has no endpoint for it.
 */
public class KlineOrderRequestV2 {
}
