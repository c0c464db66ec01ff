/*
 * Binds the chip views to a StockChipData and forwards taps to a StockChipActions. The constructor
 * finds the views, attaches the click listeners and schedules a first rebind. executeBindings
 * subscribes to seven observables of the current data and copies their values into the views.
 * Returning true from onFieldChange makes any later change to them schedule another pass.
 */
package com.fentalor.stock.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Observable;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.stockquote.views.StockChipActions;
import com.fentalor.stock.module.quote.stockquote.views.StockChipData;

/**
 * Texts and visibilities follow the observable fields of the data; a change of any of them
 * schedules a rebind. Taps on the title and arrow open the chip explanation, the level button the
 * quotes page (through the handlers set at tap time).
 */
public class ViewStockChipBindingImpl extends ViewStockChipBinding {

    public ViewStockChipBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] root) {
        // The 7 sets the number of registration slots, matching the seven observables that
        // executeBindings registers in slots 0 to 6.
        super(bindingComponent, root[0], 7,
                root[0].findViewById(R.id.chip_title),
                root[0].findViewById(R.id.chip_arrow),
                root[0].findViewById(R.id.chip_win_rate),
                root[0].findViewById(R.id.chip_average),
                root[0].findViewById(R.id.chip_support),
                root[0].findViewById(R.id.chip_pressure),
                root[0].findViewById(R.id.chip_level_group),
                root[0].findViewById(R.id.chip_level_content),
                root[0].findViewById(R.id.chip_level_btn));
        // The title and the arrow share one listener, so a tap on either opens the same handler
        // action.
        chipTitle.setOnClickListener(this::onChipClick);
        chipArrow.setOnClickListener(this::onChipClick);
        // mHandlers is read when the tap happens; a null value makes the tap do nothing.
        chipLevelBtn.setOnClickListener(v -> {
            if (mHandlers != null) mHandlers.onMarketQuotesClick(v);
        });
        // Tags the root with this binding, so the data-binding library can later find the binding
        // from the view.
        setRootTag(root);
        // Schedules the first executeBindings, which does nothing until data has been set.
        invalidateAll();
    }

    private void onChipClick(View v) {
        if (mHandlers != null) mHandlers.onChipDistributionClick(v);
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return true;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variable instanceof StockChipData) {
            setData((StockChipData) variable);
        } else if (variable instanceof StockChipActions) {
            setHandlers((StockChipActions) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setData(@Nullable StockChipData data) {
        // The new data takes effect only on the next executeBindings, which requestRebind
        // schedules.
        this.mData = data;
        requestRebind();
    }

    @Override
    public void setHandlers(@Nullable StockChipActions handlers) {
        this.mHandlers = handlers;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true for any field tells ViewDataBinding that the change needs a rebind, which
        // it then schedules.
        return true;
    }

    @Override
    protected void executeBindings() {
        StockChipData data = mData;
        // With no data, the views keep whatever they last showed.
        if (data == null) return;
        ObservableInt arrow = data.getArrowVisibility(), group = data.getLevelGroupVisibility();
        ObservableField<?>[] texts = {data.getWinRate(), data.getAverage(), data.getSupport(), data.getPressure(), data.getLevelBtnText()};
        Observable[] all = {arrow, group, texts[0], texts[1], texts[2], texts[3], texts[4]};
        // Each slot index stays tied to one observable; when setData supplies new objects,
        // updateRegistration moves the listener from the old observable in that slot to the new
        // one.
        for (int i = 0; i < all.length; i++) updateRegistration(i, all[i]);
        chipArrow.setVisibility(arrow.get());
        chipLevelGroup.setVisibility(group.get());
        // Each value is cast to CharSequence, so a field holding another type throws
        // ClassCastException; a null value clears the text.
        chipWinRate.setText((CharSequence) texts[0].get());
        chipAverage.setText((CharSequence) texts[1].get());
        chipSupport.setText((CharSequence) texts[2].get());
        chipPressure.setText((CharSequence) texts[3].get());
        chipLevelBtn.setText((CharSequence) texts[4].get());
    }
}
