package com.yx.quote.domainmodel.model.quote.data.secu;

/**
 * Sector (plate) part of a quote.
 */
public class SectorData extends IndexData {
}
