/*
 * Binds the layout_simple_handicap resource: a LinearLayout root whose nineteen required children
 * are exposed as public final fields: three ConstraintLayout containers, three LinearLayout rows,
 * an ImageView and twelve text views. The inflate overloads create the root and call bind, and
 * bind can also be used on a view inflated elsewhere. bind walks the children in a fixed order,
 * nesting each lookup inside the previous non-null check, and constructs the binding only at the
 * innermost level. Any null in the chain falls through to a single exception that names the id
 * being looked up when the chain stopped.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;

public final class LayoutSimpleHandicapBinding implements ViewBinding {
    /**
     * Private; getRoot returns it typed as LinearLayout, which bind ensures by casting the given
     * root.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView arrowRight;
    /**
     * chartViewContainer, handicapContainer and simpleQuoteContainer are typed ConstraintLayout,
     * so the views with those ids must be ConstraintLayouts, or bind throws ClassCastException at
     * their lookup.
     */
    @NonNull
    public final ConstraintLayout chartViewContainer;
    @NonNull
    public final ConstraintLayout handicapContainer;
    /**
     * highestLayout, lowestLayout and volumeLayout are LinearLayout rows; volumeLayout is the last
     * lookup in bind.
     */
    @NonNull
    public final LinearLayout highestLayout;
    @NonNull
    public final LinearLayout lowestLayout;
    /**
     * simpleHighLabel and simpleHighestPriceTv are separate required views, as are the low and
     * volume pairs; removing any one of them from the layout makes bind throw.
     */
    @NonNull
    public final TextView simpleHighLabel;
    @NonNull
    public final TextView simpleHighestPriceTv;
    @NonNull
    public final TextView simpleLowLabel;
    @NonNull
    public final TextView simpleLowestPriceTv;
    @NonNull
    public final ConstraintLayout simpleQuoteContainer;
    @NonNull
    public final TextView simpleVolumeLabel;
    @NonNull
    public final TextView simpleVolumeTv;
    /**
     * The us-prefixed text views are the last six text lookups in bind, checked in field order
     * from usChangeTv to usTimeTv.
     */
    @NonNull
    public final TextView usChangeTv;
    @NonNull
    public final TextView usPriceTv;
    @NonNull
    public final TextView usRocTv;
    @NonNull
    public final TextView usSharesType;
    @NonNull
    public final TextView usStateTv;
    @NonNull
    public final TextView usTimeTv;
    @NonNull
    public final LinearLayout volumeLayout;

    /**
     * Private: the only caller is bind, which passes each view after its null check, so every
     * field is non-null.
     */
    private LayoutSimpleHandicapBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrowRight, @NonNull ConstraintLayout chartViewContainer, @NonNull ConstraintLayout handicapContainer, @NonNull LinearLayout highestLayout, @NonNull LinearLayout lowestLayout, @NonNull TextView simpleHighLabel, @NonNull TextView simpleHighestPriceTv, @NonNull TextView simpleLowLabel, @NonNull TextView simpleLowestPriceTv, @NonNull ConstraintLayout simpleQuoteContainer, @NonNull TextView simpleVolumeLabel, @NonNull TextView simpleVolumeTv, @NonNull TextView usChangeTv, @NonNull TextView usPriceTv, @NonNull TextView usRocTv, @NonNull TextView usSharesType, @NonNull TextView usStateTv, @NonNull TextView usTimeTv, @NonNull LinearLayout volumeLayout) {
        this.rootView = rootView;
        this.arrowRight = arrowRight;
        this.chartViewContainer = chartViewContainer;
        this.handicapContainer = handicapContainer;
        this.highestLayout = highestLayout;
        this.lowestLayout = lowestLayout;
        this.simpleHighLabel = simpleHighLabel;
        this.simpleHighestPriceTv = simpleHighestPriceTv;
        this.simpleLowLabel = simpleLowLabel;
        this.simpleLowestPriceTv = simpleLowestPriceTv;
        this.simpleQuoteContainer = simpleQuoteContainer;
        this.simpleVolumeLabel = simpleVolumeLabel;
        this.simpleVolumeTv = simpleVolumeTv;
        this.usChangeTv = usChangeTv;
        this.usPriceTv = usPriceTv;
        this.usRocTv = usRocTv;
        this.usSharesType = usSharesType;
        this.usStateTv = usStateTv;
        this.usTimeTv = usTimeTv;
        this.volumeLayout = volumeLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LayoutSimpleHandicapBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, leaving the root unattached and without parent-derived layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutSimpleHandicapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return the inflated root rather than the parent, which
        // is what bind needs.
        View root = inflater.inflate(R.layout.layout_simple_handicap, parent, false);
        // Calls addView on parent directly, so attachToParent true requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSimpleHandicapBinding bind(@NonNull View rootView) {
        // Each lookup here passes the id variable itself, so the id reported on failure is always
        // the one just searched for.
        int id = R.id.arrow_right;
        // findViewById searches rootView and its descendants and casts the result to the declared
        // type; a view with this id but of another class throws ClassCastException instead of
        // reaching the null check.
        ImageView arrowRight = rootView.findViewById(id);
        if (arrowRight != null) {
            id = R.id.chart_view_container;
            ConstraintLayout chartViewContainer = rootView.findViewById(id);
            if (chartViewContainer != null) {
                id = R.id.handicap_container;
                ConstraintLayout handicapContainer = rootView.findViewById(id);
                if (handicapContainer != null) {
                    id = R.id.highest_layout;
                    LinearLayout highestLayout = rootView.findViewById(id);
                    if (highestLayout != null) {
                        id = R.id.lowest_layout;
                        LinearLayout lowestLayout = rootView.findViewById(id);
                        if (lowestLayout != null) {
                            // Worked example: if simple_high_label is absent, the five lookups
                            // before it have succeeded, id now holds R.id.simple_high_label, and
                            // the remaining thirteen lookups are skipped.
                            id = R.id.simple_high_label;
                            TextView simpleHighLabel = rootView.findViewById(id);
                            if (simpleHighLabel != null) {
                                id = R.id.simple_highest_price_tv;
                                TextView simpleHighestPriceTv = rootView.findViewById(id);
                                if (simpleHighestPriceTv != null) {
                                    id = R.id.simple_low_label;
                                    TextView simpleLowLabel = rootView.findViewById(id);
                                    if (simpleLowLabel != null) {
                                        id = R.id.simple_lowest_price_tv;
                                        TextView simpleLowestPriceTv = rootView.findViewById(id);
                                        if (simpleLowestPriceTv != null) {
                                            id = R.id.simple_quote_container;
                                            ConstraintLayout simpleQuoteContainer = rootView.findViewById(id);
                                            if (simpleQuoteContainer != null) {
                                                id = R.id.simple_volume_label;
                                                TextView simpleVolumeLabel = rootView.findViewById(id);
                                                if (simpleVolumeLabel != null) {
                                                    id = R.id.simple_volume_tv;
                                                    TextView simpleVolumeTv = rootView.findViewById(id);
                                                    if (simpleVolumeTv != null) {
                                                        // From here the chain checks the us-prefixed views;
                                                        // their order only decides which id is reported when
                                                        // several are missing.
                                                        id = R.id.us_change_tv;
                                                        TextView usChangeTv = rootView.findViewById(id);
                                                        if (usChangeTv != null) {
                                                            id = R.id.us_price_tv;
                                                            TextView usPriceTv = rootView.findViewById(id);
                                                            if (usPriceTv != null) {
                                                                id = R.id.us_roc_tv;
                                                                TextView usRocTv = rootView.findViewById(id);
                                                                if (usRocTv != null) {
                                                                    id = R.id.us_shares_type;
                                                                    TextView usSharesType = rootView.findViewById(id);
                                                                    if (usSharesType != null) {
                                                                        id = R.id.us_state_tv;
                                                                        TextView usStateTv = rootView.findViewById(id);
                                                                        if (usStateTv != null) {
                                                                            id = R.id.us_time_tv;
                                                                            TextView usTimeTv = rootView.findViewById(id);
                                                                            if (usTimeTv != null) {
                                                                                // volume_layout is checked last, so the binding is
                                                                                // built only when all nineteen lookups have returned
                                                                                // a view.
                                                                                id = R.id.volume_layout;
                                                                                LinearLayout volumeLayout = rootView.findViewById(id);
                                                                                if (volumeLayout != null) {
                                                                                    // The root is cast to LinearLayout only after all
                                                                                    // children are found, so a missing child is reported
                                                                                    // before a wrong root type would be.
                                                                                    return new LayoutSimpleHandicapBinding((LinearLayout) rootView, arrowRight, chartViewContainer, handicapContainer, highestLayout, lowestLayout, simpleHighLabel, simpleHighestPriceTv, simpleLowLabel, simpleLowestPriceTv, simpleQuoteContainer, simpleVolumeLabel, simpleVolumeTv, usChangeTv, usPriceTv, usRocTv, usSharesType, usStateTv, usTimeTv, volumeLayout);
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached from any failed lookup. The message joins the fixed prefix with getResourceName,
        // which returns the package:type/entry form, so a missing arrow view gives a message
        // ending in id/arrow_right.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
