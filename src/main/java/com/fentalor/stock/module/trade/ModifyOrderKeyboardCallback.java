/*
 * Adapts a ModifyOrderActions object to Kotlin's Function1, so an argument handed to invoke
 * reaches its onQuoteAction as a KeyboardBmpQuoteView.BmpQuoteAction.
 */
package com.fentalor.stock.module.trade;

import com.fentalor.stock.module.trade.views.KeyboardBmpQuoteView;

import kotlin.jvm.functions.Function1;

public final class ModifyOrderKeyboardCallback implements Function1 {
    public final ModifyOrderActivity.ModifyOrderActions actions;

    public ModifyOrderKeyboardCallback(ModifyOrderActivity.ModifyOrderActions modifyOrderActions) {
        this.actions = modifyOrderActions;
    }

    @Override
    public final Object invoke(Object quoteAction) {
        this.actions.onQuoteAction((KeyboardBmpQuoteView.BmpQuoteAction) quoteAction);
        return null;
    }
}
