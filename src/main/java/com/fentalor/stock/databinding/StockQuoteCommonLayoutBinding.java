/*
 * Binds the stock_quote_common_layout hierarchy, rooted at a ConstraintLayout, to sixteen fields:
 * four project views, a Space, and eleven ViewStub placeholders. inflate produces the hierarchy
 * and hands its root to bind. bind resolves every id in a fixed order and builds the binding only
 * when all are present; otherwise it throws a NullPointerException naming the first absent id. The
 * stubs are captured before any of them is inflated, so their sections can be inflated later
 * through these fields.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.optional.views.AccountGuideView;
import com.fentalor.stock.module.quote.stockquote.views.StallGuideView;
import com.fentalor.stock.module.quote.view.stockdetail.StockChartView;
import com.fentalor.stock.module.quote.view.stockdetail.StockPankouView;

public final class StockQuoteCommonLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final StallGuideView arcaGuide;

    /**
     * The ViewStub fields hold the stubs as found at bind time; once a stub's inflate() runs, the
     * stub removes itself from the hierarchy, and the field still points at the detached stub, not
     * at the inflated content.
     */
    @NonNull
    public final ViewStub banner;

    @NonNull
    public final ViewStub containerCashFlow;

    @NonNull
    public final ViewStub deepLayout;

    @NonNull
    public final ViewStub noPermissionLayout;

    @NonNull
    public final Space spaceCross;

    @NonNull
    public final StockChartView stockChartView;

    @NonNull
    public final ViewStub stockCrossPort;

    @NonNull
    public final ViewStub stockExtView;

    @NonNull
    public final ViewStub stockGreyProgress;

    @NonNull
    public final ViewStub stockIpoProgress;

    @NonNull
    public final StockPankouView stockPankouView;

    @NonNull
    public final ViewStub stubCas;

    @NonNull
    public final AccountGuideView vAccountGuide;

    @NonNull
    public final ViewStub viewStubBroker;

    @NonNull
    public final ViewStub viewStubDeal;

    private StockQuoteCommonLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull StallGuideView arcaGuide,
            @NonNull ViewStub banner, @NonNull ViewStub containerCashFlow, @NonNull ViewStub deepLayout,
            @NonNull ViewStub noPermissionLayout, @NonNull Space spaceCross, @NonNull StockChartView stockChartView,
            @NonNull ViewStub stockCrossPort, @NonNull ViewStub stockExtView, @NonNull ViewStub stockGreyProgress,
            @NonNull ViewStub stockIpoProgress, @NonNull StockPankouView stockPankouView, @NonNull ViewStub stubCas,
            @NonNull AccountGuideView vAccountGuide, @NonNull ViewStub viewStubBroker,
            @NonNull ViewStub viewStubDeal) {
        this.rootLayout = rootView;
        this.arcaGuide = arcaGuide;
        this.banner = banner;
        this.containerCashFlow = containerCashFlow;
        this.deepLayout = deepLayout;
        this.noPermissionLayout = noPermissionLayout;
        this.spaceCross = spaceCross;
        this.stockChartView = stockChartView;
        this.stockCrossPort = stockCrossPort;
        this.stockExtView = stockExtView;
        this.stockGreyProgress = stockGreyProgress;
        this.stockIpoProgress = stockIpoProgress;
        this.stockPankouView = stockPankouView;
        this.stubCas = stubCas;
        this.vAccountGuide = vAccountGuide;
        this.viewStubBroker = viewStubBroker;
        this.viewStubDeal = viewStubDeal;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static StockQuoteCommonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StockQuoteCommonLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params for the ConstraintLayout root while attachToRoot stays
        // false, so the returned view is that root and bind's cast to ConstraintLayout applies to
        // it.
        View root = inflater.inflate(R.layout.stock_quote_common_layout, parent, false);
        // With attachToParent true the parent must be non-null, because addView is invoked on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StockQuoteCommonLayoutBinding bind(@NonNull View rootView) {
        // id keeps the last looked-up view id so a missing view can be named in the exception.
        int id;
        // The constructor is reached only if all sixteen lookups return non-null; the first null
        // breaks out and leaves id on that view.
        missingId: {
            id = R.id.arca_guide;
            StallGuideView arcaGuide = rootView.findViewById(id);
            if (arcaGuide == null) {
                break missingId;
            }

            id = R.id.banner;
            // bind has to run before any stub here is inflated: an inflated stub is no longer in
            // the tree, so its id may not resolve to a ViewStub, ending in the missing-view
            // exception or a ClassCastException.
            ViewStub banner = rootView.findViewById(id);
            if (banner == null) {
                break missingId;
            }

            id = R.id.container_cash_flow;
            ViewStub containerCashFlow = rootView.findViewById(id);
            if (containerCashFlow == null) {
                break missingId;
            }

            id = R.id.deep_layout;
            ViewStub deepLayout = rootView.findViewById(id);
            if (deepLayout == null) {
                break missingId;
            }

            id = R.id.no_permission_layout;
            ViewStub noPermissionLayout = rootView.findViewById(id);
            if (noPermissionLayout == null) {
                break missingId;
            }

            id = R.id.space_cross;
            Space spaceCross = rootView.findViewById(id);
            if (spaceCross == null) {
                break missingId;
            }

            id = R.id.stock_chart_view;
            // The result is cast to StockChartView at assignment, so a view of another class under
            // stock_chart_view throws ClassCastException instead of taking the missing-view path.
            StockChartView stockChartView = rootView.findViewById(id);
            if (stockChartView == null) {
                break missingId;
            }

            id = R.id.stock_cross_port;
            ViewStub stockCrossPort = rootView.findViewById(id);
            if (stockCrossPort == null) {
                break missingId;
            }

            id = R.id.stock_ext_view;
            ViewStub stockExtView = rootView.findViewById(id);
            if (stockExtView == null) {
                break missingId;
            }

            id = R.id.stock_grey_progress;
            ViewStub stockGreyProgress = rootView.findViewById(id);
            if (stockGreyProgress == null) {
                break missingId;
            }

            id = R.id.stock_ipo_progress;
            ViewStub stockIpoProgress = rootView.findViewById(id);
            if (stockIpoProgress == null) {
                break missingId;
            }

            id = R.id.stock_pankou_view;
            StockPankouView stockPankouView = rootView.findViewById(id);
            if (stockPankouView == null) {
                break missingId;
            }

            id = R.id.stub_cas;
            ViewStub stubCas = rootView.findViewById(id);
            if (stubCas == null) {
                break missingId;
            }

            id = R.id.v_account_guide;
            AccountGuideView vAccountGuide = rootView.findViewById(id);
            if (vAccountGuide == null) {
                break missingId;
            }

            id = R.id.view_stub_broker;
            ViewStub viewStubBroker = rootView.findViewById(id);
            if (viewStubBroker == null) {
                break missingId;
            }

            id = R.id.view_stub_deal;
            ViewStub viewStubDeal = rootView.findViewById(id);
            if (viewStubDeal == null) {
                break missingId;
            }

            // Casting the root to ConstraintLayout is the last check; a root of another type fails
            // here after every child lookup has succeeded.
            return new StockQuoteCommonLayoutBinding((ConstraintLayout) rootView, arcaGuide, banner,
                    containerCashFlow, deepLayout, noPermissionLayout, spaceCross, stockChartView, stockCrossPort,
                    stockExtView, stockGreyProgress, stockIpoProgress, stockPankouView, stubCas, vAccountGuide,
                    viewStubBroker, viewStubDeal);
        }
        // Example: if deep_layout is absent, the first three lookups succeed, the fourth breaks
        // out, and the message ends with id/deep_layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
