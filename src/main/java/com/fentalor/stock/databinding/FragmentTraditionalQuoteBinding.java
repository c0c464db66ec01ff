/*
 * Gives the fragment_traditional_quote layout one object of typed fields: the scroll view, custom
 * section views, four ViewStubs, a FrameLayout container and a bottom Space. Both inflate
 * overloads end in bind. bind checks twelve ids in a fixed order and throws on the first one
 * absent, so a built binding has no null field. The stubs are bound as ViewStub objects. bind
 * therefore needs to run before any of them is inflated.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.stockquote.views.ObservableScrollView;
import com.fentalor.stock.module.quote.view.stockdetail.StockBasicTraditionalView;
import com.fentalor.stock.module.quote.view.stockdetail.StockChartTraditionalView;
import com.fentalor.stock.module.quote.view.stockdetail.StockDealTraditionalView;
import com.fentalor.stock.module.quote.view.stockdetail.StockPankouTraditionalView;
import com.fentalor.stock.module.quote.view.stockdetail.StockIndexTraditionalView;

/**
 * Binding for fragment_traditional_quote. Traditional quote page of an HK stock. All views are required.
 */
public final class FragmentTraditionalQuoteBinding implements ViewBinding {
    /**
     * Root view, cast to LinearLayout in bind and returned by getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ObservableScrollView scrollView;

    @NonNull
    public final StockBasicTraditionalView basicView;

    @NonNull
    public final StockPankouTraditionalView pankouView;

    @NonNull
    public final StockChartTraditionalView chartView;

    @NonNull
    public final StockIndexTraditionalView lifecycleView;

    @NonNull
    public final StockDealTraditionalView dealView;

    /**
     * Holds the ViewStub itself. Calling inflate on it, as ViewStub works, replaces the stub in
     * its parent, and this field keeps pointing at the removed stub, not at the inflated view.
     */
    @NonNull
    public final ViewStub stubBroker;

    @NonNull
    public final ViewStub stubBrokerBmp;

    @NonNull
    public final ViewStub stubTick;

    @NonNull
    public final ViewStub stubCashFlow;

    /**
     * Only its presence and class are checked; bind neither looks up nor holds any of its
     * children.
     */
    @NonNull
    public final FrameLayout fragmentContainerAnalyze;

    @NonNull
    public final Space spaceBottom;

    private FragmentTraditionalQuoteBinding(@NonNull LinearLayout rootView, @NonNull ObservableScrollView scrollView, @NonNull StockBasicTraditionalView basicView, @NonNull StockPankouTraditionalView pankouView, @NonNull StockChartTraditionalView chartView, @NonNull StockIndexTraditionalView lifecycleView, @NonNull StockDealTraditionalView dealView, @NonNull ViewStub stubBroker, @NonNull ViewStub stubBrokerBmp, @NonNull ViewStub stubTick, @NonNull ViewStub stubCashFlow, @NonNull FrameLayout fragmentContainerAnalyze, @NonNull Space spaceBottom) {
        this.rootView = rootView;
        this.scrollView = scrollView;
        this.basicView = basicView;
        this.pankouView = pankouView;
        this.chartView = chartView;
        this.lifecycleView = lifecycleView;
        this.dealView = dealView;
        this.stubBroker = stubBroker;
        this.stubBrokerBmp = stubBrokerBmp;
        this.stubTick = stubTick;
        this.stubCashFlow = stubCashFlow;
        this.fragmentContainerAnalyze = fragmentContainerAnalyze;
        this.spaceBottom = spaceBottom;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTraditionalQuoteBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the XML root's layout params are not applied and the view is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTraditionalQuoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false so the layout root is returned; parent, when present,
        // only supplies LayoutParams.
        View root = inflater.inflate(R.layout.fragment_traditional_quote, parent, false);
        // A true attachToParent with a null parent makes addView throw NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTraditionalQuoteBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before its lookup, so a break leaves id on the view that was missing.
        // Only the first absent id in this order is reported.
        missingId: {
            id = R.id.scroll_view;
            // findViewById searches the root and all descendants, so views inside the scroll view
            // are found too. A view with the right id but another class throws ClassCastException
            // at the assignment, not the missing-view error.
            ObservableScrollView scrollView = rootView.findViewById(id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.basic_view;
            StockBasicTraditionalView basicView = rootView.findViewById(id);
            if (basicView == null) {
                break missingId;
            }

            id = R.id.pankou_view;
            StockPankouTraditionalView pankouView = rootView.findViewById(id);
            if (pankouView == null) {
                break missingId;
            }

            id = R.id.chart_view;
            StockChartTraditionalView chartView = rootView.findViewById(id);
            if (chartView == null) {
                break missingId;
            }

            id = R.id.lifecycle_view;
            StockIndexTraditionalView lifecycleView = rootView.findViewById(id);
            if (lifecycleView == null) {
                break missingId;
            }

            id = R.id.deal_view;
            StockDealTraditionalView dealView = rootView.findViewById(id);
            if (dealView == null) {
                break missingId;
            }

            // From here the four stub lookups succeed only while the stubs are still in the tree.
            // If one was already inflated, its id lookup fails and bind throws naming it.
            id = R.id.stub_broker;
            ViewStub stubBroker = rootView.findViewById(id);
            if (stubBroker == null) {
                break missingId;
            }

            id = R.id.stub_broker_bmp;
            ViewStub stubBrokerBmp = rootView.findViewById(id);
            if (stubBrokerBmp == null) {
                break missingId;
            }

            id = R.id.stub_tick;
            ViewStub stubTick = rootView.findViewById(id);
            if (stubTick == null) {
                break missingId;
            }

            id = R.id.stub_cash_flow;
            ViewStub stubCashFlow = rootView.findViewById(id);
            if (stubCashFlow == null) {
                break missingId;
            }

            id = R.id.fragment_container_analyze;
            FrameLayout fragmentContainerAnalyze = rootView.findViewById(id);
            if (fragmentContainerAnalyze == null) {
                break missingId;
            }

            // The last required id; reaching the constructor means all twelve lookups succeeded.
            id = R.id.space_bottom;
            Space spaceBottom = rootView.findViewById(id);
            if (spaceBottom == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the layout root is not a LinearLayout.
            return new FragmentTraditionalQuoteBinding((LinearLayout) rootView, scrollView, basicView, pankouView, chartView, lifecycleView, dealView, stubBroker, stubBrokerBmp, stubTick, stubCashFlow, fragmentContainerAnalyze, spaceBottom);
        }
        // getResourceName gives the failed id's package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
