/*
 * Completes the tick-deal binding by finding the five views by id and storing the view model on
 * request. It has no observable fields and its executeBindings does nothing, so rebinding changes
 * nothing on screen.
 */
package com.fentalor.stock.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.stockquote.tickanddeal.TickDealViewModel;

/**
 * The layout binds no expression of the view model; it is only held for the pages.
 */
public class ActivityTickDealBindingImpl extends ActivityTickDealBinding {

    public ActivityTickDealBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Passes 0 observed fields and the results of plain findViewById calls as the five views.
        super(bindingComponent, root, 0,
                root.findViewById(R.id.btn_back),
                root.findViewById(R.id.radio_group),
                root.findViewById(R.id.rb_deal),
                root.findViewById(R.id.rb_tick),
                root.findViewById(R.id.viewpager));
        // Clears any tag on the root, and setRootTag then records this binding on it, before the
        // first rebind is requested.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, since no binding work is ever pending.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // variableId is ignored. Any TickDealViewModel is stored, whatever id comes with it.
        // Anything else, including null, returns false and leaves the stored model unchanged; only
        // setViewModel(null) clears it.
        if (variable instanceof TickDealViewModel) {
            setViewModel((TickDealViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable TickDealViewModel viewModel) {
        this.mViewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no change is ever reported.
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
