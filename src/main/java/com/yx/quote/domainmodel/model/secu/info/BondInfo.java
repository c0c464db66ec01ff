package com.yx.quote.domainmodel.model.secu.info;

/**
 * Static info of a bond.
 */
public class BondInfo extends BaseInfo {
}
