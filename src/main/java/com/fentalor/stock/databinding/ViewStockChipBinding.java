/*
 * Declares the data-binding base for the stock chip layout, with nine view fields and two bindable
 * variables whose setters ViewStockChipBindingImpl provides. inflate merges the layout into the
 * given parent, and bind wraps that parent in the Impl, which does the view lookups and the
 * rebinding.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.stockquote.views.StockChipActions;
import com.fentalor.stock.module.quote.stockquote.views.StockChipData;

/**
 * Binding for view_stock_chip (a merge layout, inflated into StockChipView): the chip summary
 * (winner rate, average cost, support, pressure) and the quote level hint with its button, bound
 * to StockChipData, with StockChipActions handling the taps.
 */
public abstract class ViewStockChipBinding extends ViewDataBinding {
    @NonNull
    public final TextView chipTitle;
    @NonNull
    public final ImageView chipArrow;
    @NonNull
    public final TextView chipWinRate;
    @NonNull
    public final TextView chipAverage;
    @NonNull
    public final TextView chipSupport;
    @NonNull
    public final TextView chipPressure;
    @NonNull
    public final LinearLayout chipLevelGroup;
    @NonNull
    public final TextView chipLevelContent;
    @NonNull
    public final TextView chipLevelBtn;

    /**
     * Holds the observables the Impl reads in executeBindings; when it is null, no view is
     * updated.
     */
    @Bindable
    protected StockChipData mData;
    /**
     * The Impl reads this inside its click listeners, so a value set after construction is used on
     * the next tap.
     */
    @Bindable
    protected StockChipActions mHandlers;

    /**
     * localFieldCount sizes the base class's table of observable registrations; the Impl passes 7,
     * one slot for each observable it registers.
     */
    protected ViewStockChipBinding(Object bindingComponent, View root, int localFieldCount, TextView chipTitle,
            ImageView chipArrow, TextView chipWinRate, TextView chipAverage, TextView chipSupport, TextView chipPressure,
            LinearLayout chipLevelGroup, TextView chipLevelContent, TextView chipLevelBtn) {
        super(bindingComponent, root, localFieldCount);
        this.chipTitle = chipTitle;
        this.chipArrow = chipArrow;
        this.chipWinRate = chipWinRate;
        this.chipAverage = chipAverage;
        this.chipSupport = chipSupport;
        this.chipPressure = chipPressure;
        this.chipLevelGroup = chipLevelGroup;
        this.chipLevelContent = chipLevelContent;
        this.chipLevelBtn = chipLevelBtn;
    }

    /**
     * The Impl stores the value and schedules a rebind.
     */
    public abstract void setData(@Nullable StockChipData data);

    @Nullable
    public StockChipData getData() {
        return mData;
    }

    /**
     * The Impl only stores the value and does not rebind, because the handlers are read at tap
     * time.
     */
    public abstract void setHandlers(@Nullable StockChipActions handlers);

    @Nullable
    public StockChipActions getHandlers() {
        return mHandlers;
    }

    /** The layout is a merge: parent is required and always attached. */
    @NonNull
    public static ViewStockChipBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
            boolean attachToParent) {
        // The parent receives the layout's children and is the view that gets bound.
        inflater.inflate(R.layout.view_stock_chip, parent, true);
        return bind(parent);
    }

    @NonNull
    public static ViewStockChipBinding bind(@NonNull View rootView) {
        // The root is wrapped in a one-element array with a null binding component; the Impl does
        // all the findViewById lookups.
        return new ViewStockChipBindingImpl(null, new View[]{rootView});
    }
}
