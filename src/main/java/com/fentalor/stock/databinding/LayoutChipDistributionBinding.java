/*
 * Abstract data binding for layout_chip_distribution that holds the chart, the summary text views,
 * the level hint views and the chip data variable. bind creates LayoutChipDistributionBindingImpl,
 * which decides how setChipData reaches the views. inflate inflates detached, adds the root to
 * parent only when asked, then hands the root to bind.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.view.chipdistribution.ChipDistributionView;
import com.yx.quote.domainmodel.model.quote.data.ChipDistributionData;

/**
 * Binding for layout_chip_distribution: the chip chart with its summary texts and the quote level
 * hint, bound to one day's chip data.
 */
public abstract class LayoutChipDistributionBinding extends ViewDataBinding {
    /**
     * Not found by id: the constructor casts the root view into this field, so a root that is not
     * a FrameLayout throws ClassCastException at construction.
     */
    @NonNull
    public final FrameLayout chartContainer;
    @NonNull
    public final ChipDistributionView chartChipDistribution;
    @NonNull
    public final TextView chipProfitRatio;
    @NonNull
    public final TextView chip90;
    @NonNull
    public final TextView chip70;
    @NonNull
    public final TextView chipCoincide;
    @NonNull
    public final LinearLayout chipLevelGroup;
    @NonNull
    public final TextView chipLevelContent;
    @NonNull
    public final TextView chipLevelBtn;

    /**
     * Set through the subclass's setChipData; null until a value is set.
     */
    @Bindable
    protected ChipDistributionData.ListData mChipData;

    /**
     * localFieldCount goes straight to ViewDataBinding; the Impl passes 0.
     */
    protected LayoutChipDistributionBinding(Object bindingComponent, View root, int localFieldCount,
            ChipDistributionView chartChipDistribution, TextView chipProfitRatio, TextView chip90, TextView chip70,
            TextView chipCoincide, LinearLayout chipLevelGroup, TextView chipLevelContent, TextView chipLevelBtn) {
        super(bindingComponent, root, localFieldCount);
        this.chartContainer = (FrameLayout) root;
        this.chartChipDistribution = chartChipDistribution;
        this.chipProfitRatio = chipProfitRatio;
        this.chip90 = chip90;
        this.chip70 = chip70;
        this.chipCoincide = chipCoincide;
        this.chipLevelGroup = chipLevelGroup;
        this.chipLevelContent = chipLevelContent;
        this.chipLevelBtn = chipLevelBtn;
    }

    public abstract void setChipData(@Nullable ChipDistributionData.ListData chipData);

    @Nullable
    public ChipDistributionData.ListData getChipData() {
        return mChipData;
    }

    @NonNull
    public static LayoutChipDistributionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToParent false makes inflate return the layout root, not parent; the root is added
        // afterwards only when asked, and then parent must not be null because addView is called
        // on it.
        View root = inflater.inflate(R.layout.layout_chip_distribution, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutChipDistributionBinding bind(@NonNull View rootView) {
        // Any view is accepted here with a null binding component; the Impl constructor does the
        // id lookups and schedules the first rebind.
        return new LayoutChipDistributionBindingImpl(null, rootView);
    }
}
