package com.yx.quote.domainmodel.model.secu.info;

/**
 * Static info of an index.
 */
public class IndexInfo extends BaseInfo {
}
