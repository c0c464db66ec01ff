/*
 * Declares the data-binding type for the tick-deal layout: five views exposed as final fields and
 * a bindable view-model slot. The inflate overloads inflate the layout and call bind. bind always
 * builds the concrete subclass with a null binding component, and that subclass supplies the views
 * and stores the view model. Reading the view model through getViewModel returns whatever
 * setViewModel last stored, or null before any call.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.stockquote.tickanddeal.TickDealViewModel;

/**
 * Binding for activity_tick_deal: back button, the tick / deal statistics switch and the pager of
 * the two pages, with the screen's view model as its variable.
 */
public abstract class ActivityTickDealBinding extends ViewDataBinding {
    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final RadioGroup radioGroup;

    @NonNull
    public final RadioButton rbDeal;

    @NonNull
    public final RadioButton rbTick;

    @NonNull
    public final ViewPager viewpager;

    /**
     * Written by the concrete subclass's setViewModel and read by getViewModel.
     */
    @Bindable
    protected TickDealViewModel mViewModel;

    /**
     * Protected, so the concrete subclass passes the root, its count of observed fields and the
     * five views up to ViewDataBinding.
     */
    protected ActivityTickDealBinding(Object bindingComponent, View root, int localFieldCount,
            ImageView btnBack, RadioGroup radioGroup, RadioButton rbDeal, RadioButton rbTick,
            ViewPager viewpager) {
        super(bindingComponent, root, localFieldCount);
        this.btnBack = btnBack;
        this.radioGroup = radioGroup;
        this.rbDeal = rbDeal;
        this.rbTick = rbTick;
        this.viewpager = viewpager;
    }

    /**
     * Implemented by the subclass. A null argument clears the stored view model.
     */
    public abstract void setViewModel(@Nullable TickDealViewModel viewModel);

    @Nullable
    public TickDealViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ActivityTickDealBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTickDealBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the layout root is returned. When attachToParent is true,
        // parent must be non-null for addView.
        View root = inflater.inflate(R.layout.activity_tick_deal, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTickDealBinding bind(@NonNull View rootView) {
        // No id lookup or null check happens here; the subclass constructor finds the views.
        return new ActivityTickDealBindingImpl(null, rootView);
    }
}
