/*
 * Adapts a ModifyOrderActions object to Kotlin's Function1, so an argument handed to invoke
 * reaches onPriceTypeSelected as a FollowPrice.PriceTypeItem.
 */
package com.fentalor.stock.module.trade;

import com.fentalor.stock.module.trade.follow.FollowPrice;

import kotlin.jvm.functions.Function1;

public final class ModifyOrderSelectCallback implements Function1 {
    public final ModifyOrderActivity.ModifyOrderActions actions;

    public ModifyOrderSelectCallback(ModifyOrderActivity.ModifyOrderActions modifyOrderActions) {
        this.actions = modifyOrderActions;
    }

    @Override
    public final Object invoke(Object priceType) {
        this.actions.onPriceTypeSelected((FollowPrice.PriceTypeItem) priceType);
        return null;
    }
}
