/*
 * Finds the chip views by id in its constructor, hands them to the base class and schedules a
 * rebind; executeBindings then passes mChipData to the chart view. setChipData and setVariable
 * store the new data and request another rebind, so the chart updates on the next binding pass
 * rather than at once.
 */
package com.fentalor.stock.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentalor.stock.R;
import com.yx.quote.domainmodel.model.quote.data.ChipDistributionData;

/**
 * The chip chart draws the bound day's chip data.
 */
public class LayoutChipDistributionBindingImpl extends LayoutChipDistributionBinding {

    public LayoutChipDistributionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The views are passed by position, so the order of these lookups must match the base
        // constructor's parameter order.
        super(bindingComponent, root, 0,
                root.findViewById(R.id.chart_chip_distribution),
                root.findViewById(R.id.chip_profit_ratio),
                root.findViewById(R.id.chip_90),
                root.findViewById(R.id.chip_70),
                root.findViewById(R.id.chip_coincide),
                root.findViewById(R.id.chip_level_group),
                root.findViewById(R.id.chip_level_content),
                root.findViewById(R.id.chip_level_btn));
        // Stores this binding on the root view so the data binding library can find it from the
        // view.
        setRootTag(root);
        invalidateAll();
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
        // variableId is not consulted: any ListData value is taken as the chip data, and anything
        // else, including null, returns false.
        if (variable instanceof ChipDistributionData.ListData) {
            setChipData((ChipDistributionData.ListData) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setChipData(@Nullable ChipDistributionData.ListData chipData) {
        this.mChipData = chipData;
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Runs on each rebind with the current value, which is null if no data has been set yet.
        chartChipDistribution.setData(mChipData);
    }
}
