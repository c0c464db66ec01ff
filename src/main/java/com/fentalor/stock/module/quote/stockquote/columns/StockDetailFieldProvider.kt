/*
 * Chooses which ordered set of detail-field string resource ids to show, based on the security's
 * type, subtype and compact flag. Each set comes from a builder function in this package. That
 * function is wrapped in lazy, so the set is built on first use and then reused by the same
 * provider instance.
 */
package com.fentalor.stock.module.quote.stockquote.columns

import com.fentalor.stock.module.quote.view.pankou.DetailFieldProvider

/**
 * Provides stringId arrays for rendering quote detail fields.
 */
class StockDetailFieldProvider : DetailFieldProvider {
    /**
     * Every getter call on one provider returns this same array instance, not a copy.
     */
    private val stockFieldIds by lazy(StockDetailIds)
    private val allFieldIds by lazy(AllDetailIds)
    private val extendedFieldIds by lazy(ExtendedDetailIds)
    private val compactWarrantFieldIds by lazy(CompactWarrantDetailIds)
    private val basicFieldIds by lazy(BasicDetailIds)
    private val warrantFieldIds by lazy(WarrantDetailIds)

    // Field set depends on the security type, its subtype and the compact flag
    override fun getTitleIds(
        type: Int,
        subtype: Int,
        compact: Boolean,
    ): IntArray =
        when {
            // This branch is checked first. Type 3 with subtype 10 gets all 16 ids; type 3 with
            // any other subtype falls through to the default.
            type == 3 && subtype == 10 ->
                getAllFieldIds()
            type == 2 ->
                if (compact) getCompactWarrantFieldIds() else getExtendedFieldIds()
            // Covers types 1, 0 and negative values. For example, type 1 with compact true returns
            // the nine WarrantDetailIds entries.
            type <= 1 ->
                if (compact) getWarrantFieldIds() else getBasicFieldIds()
            else -> getDefaultTitleIds()
        }

    /**
     * Fallback for types above 3 and for type 3 with other subtypes: the 16 StockDetailIds.
     */
    override fun getDefaultTitleIds(): IntArray = getStockFieldIds()

    @JvmName("basicFieldIdsArray")
    private fun getBasicFieldIds(): IntArray = basicFieldIds

    @JvmName("warrantFieldIdsArray")
    private fun getWarrantFieldIds(): IntArray = warrantFieldIds

    @JvmName("extendedFieldIdsArray")
    private fun getExtendedFieldIds(): IntArray = extendedFieldIds

    @JvmName("compactWarrantFieldIdsArray")
    private fun getCompactWarrantFieldIds(): IntArray = compactWarrantFieldIds

    @JvmName("allFieldIdsArray")
    private fun getAllFieldIds(): IntArray = allFieldIds

    @JvmName("stockFieldIdsArray")
    private fun getStockFieldIds(): IntArray = stockFieldIds
}
