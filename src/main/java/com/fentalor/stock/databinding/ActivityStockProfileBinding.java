/*
 * Binds the activity_stock_profile layout and exposes typed references to 39 named child views
 * under a LinearLayout root: text fields, RecyclerViews, StateLayout containers, a TabLayout, a
 * PieChart and custom scrolling views. The two inflate overloads inflate the layout and hand its
 * root to bind, and bind can also be called directly on a view inflated elsewhere. bind resolves
 * every child by ID in one fixed sequence. It either returns a binding with every field set or
 * throws, naming the first ID it could not find. All references are final, so a binding reflects
 * the view tree as it was at bind time.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.tabs.TabLayout;
import com.fentalor.stock.R;
import com.fentalor.stock.views.ExpandableTextView;
import com.fentalor.stock.views.TitleBar;
import com.fentalor.stock.views.hvscroll.HVSRecyclerView;
import com.fentalor.stock.views.hvscroll.HVScrollLayout;
import com.fentalor.stock.views.hvscroll.HVScrolllView;
import com.fentalor.stock.views.state.StateLayout;

/**
 * Instances are created only by bind through the private constructor, so a binding cannot exist
 * unless every required view was found.
 */
public final class ActivityStockProfileBinding implements ViewBinding {
    /**
     * Root passed to bind, kept private and reached only through getRoot; bind casts it to
     * LinearLayout before storing it.
     */
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * The field types must match the view classes the layout declares for these IDs. findViewById
     * returns a generic type that is cast on assignment in bind, so a mismatch shows up there as
     * ClassCastException rather than as the missing-view error.
     */
    @NonNull
    public final LinearLayout businessDataView;

    @NonNull
    public final TextView businessMoreText;

    @NonNull
    public final TextView companyChairmanText;

    @NonNull
    public final TextView companyNameText;

    /**
     * A NestedScrollView found by ID inside the root; it is a separate view from the LinearLayout
     * returned by getRoot.
     */
    @NonNull
    public final NestedScrollView container;

    @NonNull
    public final LinearLayout dividendLayout;

    @NonNull
    public final TextView dividendMoreText;

    /**
     * Like the other RecyclerView fields, this is only a reference. bind attaches no adapter or
     * layout manager, so callers must set both before the list can show items.
     */
    @NonNull
    public final RecyclerView dividendRecyclerView;

    @NonNull
    public final HVScrolllView hvsTitleScrollView;

    @NonNull
    public final TextView industryNameText;

    @NonNull
    public final TextView launchDateText;

    @NonNull
    public final HVSRecyclerView legalRecyclerView;

    @NonNull
    public final ExpandableTextView majorBusinessText;

    @NonNull
    public final RecyclerView majorRecyclerView;

    @NonNull
    public final TextView nameText;

    /**
     * MPAndroidChart PieChart; bind only locates it and leaves data and styling to callers.
     */
    @NonNull
    public final PieChart pieChart;

    @NonNull
    public final TextView profileRoc;

    @NonNull
    public final HVScrollLayout recyclerViewTitle;

    @NonNull
    public final LinearLayout repurchaseLayout;

    @NonNull
    public final TextView repurchaseMoreText;

    @NonNull
    public final RecyclerView repurchaseRecyclerView;

    @NonNull
    public final LinearLayout shareHolderView;

    @NonNull
    public final TextView shareholdersMoreText;

    @NonNull
    public final LinearLayout splitJoinLayout;

    @NonNull
    public final TextView splitJoinMoreText;

    @NonNull
    public final RecyclerView splitJoinRecyclerView;

    /**
     * One of five StateLayout fields. bind treats them as required like every other view, so
     * removing any of them from the layout makes bind throw.
     */
    @NonNull
    public final StateLayout stateBusinessLayout;

    @NonNull
    public final StateLayout stateDividendLayout;

    @NonNull
    public final StateLayout stateRepurchaseLayout;

    @NonNull
    public final StateLayout stateShareLayout;

    @NonNull
    public final StateLayout stateSplitJoinLayout;

    /**
     * Material Components TabLayout; bind only looks it up and links it to nothing.
     */
    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final TextView currencyTypeText;

    @NonNull
    public final TextView dateMajorText;

    @NonNull
    public final TextView infoSourceText;

    @NonNull
    public final TextView legendLabel4Text;

    @NonNull
    public final TextView legendTitleText;

    @NonNull
    public final TextView repurchaseCurrencyText;

    /**
     * Takes the root plus all 39 views in the order the fields are declared, and bind passes them
     * by position. Adding or reordering a view therefore means changing the field list, this
     * parameter list and the call in bind together. Many parameters share the type TextView, so
     * two of them swapped by position still compile and would bind the wrong views.
     */
    private ActivityStockProfileBinding(@NonNull LinearLayout rootLayout,
            @NonNull LinearLayout businessDataView, @NonNull TextView businessMoreText,
            @NonNull TextView companyChairmanText, @NonNull TextView companyNameText,
            @NonNull NestedScrollView container, @NonNull LinearLayout dividendLayout,
            @NonNull TextView dividendMoreText, @NonNull RecyclerView dividendRecyclerView,
            @NonNull HVScrolllView hvsTitleScrollView, @NonNull TextView industryNameText,
            @NonNull TextView launchDateText, @NonNull HVSRecyclerView legalRecyclerView,
            @NonNull ExpandableTextView majorBusinessText,
            @NonNull RecyclerView majorRecyclerView, @NonNull TextView nameText,
            @NonNull PieChart pieChart, @NonNull TextView profileRoc,
            @NonNull HVScrollLayout recyclerViewTitle, @NonNull LinearLayout repurchaseLayout,
            @NonNull TextView repurchaseMoreText, @NonNull RecyclerView repurchaseRecyclerView,
            @NonNull LinearLayout shareHolderView, @NonNull TextView shareholdersMoreText,
            @NonNull LinearLayout splitJoinLayout, @NonNull TextView splitJoinMoreText,
            @NonNull RecyclerView splitJoinRecyclerView,
            @NonNull StateLayout stateBusinessLayout, @NonNull StateLayout stateDividendLayout,
            @NonNull StateLayout stateRepurchaseLayout, @NonNull StateLayout stateShareLayout,
            @NonNull StateLayout stateSplitJoinLayout, @NonNull TabLayout tabLayout,
            @NonNull TitleBar titleBar, @NonNull TextView currencyTypeText,
            @NonNull TextView dateMajorText, @NonNull TextView infoSourceText,
            @NonNull TextView legendLabel4Text, @NonNull TextView legendTitleText,
            @NonNull TextView repurchaseCurrencyText) {
        // Because the fields are final, these assignments are the only writes they ever get.
        this.rootLayout = rootLayout;
        this.businessDataView = businessDataView;
        this.businessMoreText = businessMoreText;
        this.companyChairmanText = companyChairmanText;
        this.companyNameText = companyNameText;
        this.container = container;
        this.dividendLayout = dividendLayout;
        this.dividendMoreText = dividendMoreText;
        this.dividendRecyclerView = dividendRecyclerView;
        this.hvsTitleScrollView = hvsTitleScrollView;
        this.industryNameText = industryNameText;
        this.launchDateText = launchDateText;
        this.legalRecyclerView = legalRecyclerView;
        this.majorBusinessText = majorBusinessText;
        this.majorRecyclerView = majorRecyclerView;
        this.nameText = nameText;
        this.pieChart = pieChart;
        this.profileRoc = profileRoc;
        this.recyclerViewTitle = recyclerViewTitle;
        this.repurchaseLayout = repurchaseLayout;
        this.repurchaseMoreText = repurchaseMoreText;
        this.repurchaseRecyclerView = repurchaseRecyclerView;
        this.shareHolderView = shareHolderView;
        this.shareholdersMoreText = shareholdersMoreText;
        this.splitJoinLayout = splitJoinLayout;
        this.splitJoinMoreText = splitJoinMoreText;
        this.splitJoinRecyclerView = splitJoinRecyclerView;
        this.stateBusinessLayout = stateBusinessLayout;
        this.stateDividendLayout = stateDividendLayout;
        this.stateRepurchaseLayout = stateRepurchaseLayout;
        this.stateShareLayout = stateShareLayout;
        this.stateSplitJoinLayout = stateSplitJoinLayout;
        this.tabLayout = tabLayout;
        this.titleBar = titleBar;
        this.currencyTypeText = currencyTypeText;
        this.dateMajorText = dateMajorText;
        this.infoSourceText = infoSourceText;
        this.legendLabel4Text = legendLabel4Text;
        this.legendTitleText = legendTitleText;
        this.repurchaseCurrencyText = repurchaseCurrencyText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the exact view object passed to bind, already typed as LinearLayout.
        return rootLayout;
    }

    @NonNull
    public static ActivityStockProfileBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience overload with a null parent and no attaching, so the root gets no layout
        // parameters derived from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityStockProfileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so parent, when non-null, only supplies layout parameters;
        // addView then attaches the root when requested. attachToParent true requires a non-null
        // parent, because addView is called on it.
        View root = inflater.inflate(R.layout.activity_stock_profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so when a view is missing the root has already been added
        // to parent before the exception is thrown.
        return bind(root);
    }

    @NonNull
    public static ActivityStockProfileBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress. It is assigned before each findViewById, so when
        // a lookup fails the code after the block can name the ID that failed.
        int id;
        // Each break jumps past the return to the throw below. Control cannot run off the end of
        // the block, because the block ends with a return.
        missingId: {
            id = R.id.business_data_view;
            // findViewById searches rootView and its descendants and returns a generic type, so
            // assigning the result to LinearLayout inserts a cast. A view of another class with
            // this ID throws ClassCastException here, while an absent view gives null and takes
            // the break.
            LinearLayout businessDataView = rootView.findViewById(id);
            if (businessDataView == null) {
                break missingId;
            }
            id = R.id.business_more_tv;
            TextView businessMoreText = rootView.findViewById(id);
            if (businessMoreText == null) {
                break missingId;
            }
            id = R.id.company_chairman_tv;
            TextView companyChairmanText = rootView.findViewById(id);
            if (companyChairmanText == null) {
                break missingId;
            }
            id = R.id.company_name_tv;
            TextView companyNameText = rootView.findViewById(id);
            if (companyNameText == null) {
                break missingId;
            }
            id = R.id.container;
            NestedScrollView container = rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }
            id = R.id.dividend_layout;
            LinearLayout dividendLayout = rootView.findViewById(id);
            if (dividendLayout == null) {
                break missingId;
            }
            id = R.id.dividend_more_tv;
            TextView dividendMoreText = rootView.findViewById(id);
            if (dividendMoreText == null) {
                break missingId;
            }
            id = R.id.dividend_recycler_view;
            RecyclerView dividendRecyclerView = rootView.findViewById(id);
            if (dividendRecyclerView == null) {
                break missingId;
            }
            id = R.id.hvs_title_scrollview;
            HVScrolllView hvsTitleScrollView = rootView.findViewById(id);
            if (hvsTitleScrollView == null) {
                break missingId;
            }
            id = R.id.industry_name_tv;
            TextView industryNameText = rootView.findViewById(id);
            if (industryNameText == null) {
                break missingId;
            }
            id = R.id.launch_date_tv;
            TextView launchDateText = rootView.findViewById(id);
            if (launchDateText == null) {
                break missingId;
            }
            id = R.id.legal_recycler_view;
            HVSRecyclerView legalRecyclerView = rootView.findViewById(id);
            if (legalRecyclerView == null) {
                break missingId;
            }
            id = R.id.major_business_tv;
            ExpandableTextView majorBusinessText = rootView.findViewById(id);
            if (majorBusinessText == null) {
                break missingId;
            }
            id = R.id.major_recycler_view;
            RecyclerView majorRecyclerView = rootView.findViewById(id);
            if (majorRecyclerView == null) {
                break missingId;
            }
            id = R.id.name_tv;
            TextView nameText = rootView.findViewById(id);
            if (nameText == null) {
                break missingId;
            }
            id = R.id.pie_chart;
            PieChart pieChart = rootView.findViewById(id);
            if (pieChart == null) {
                break missingId;
            }
            id = R.id.profile_roc;
            TextView profileRoc = rootView.findViewById(id);
            if (profileRoc == null) {
                break missingId;
            }
            id = R.id.recycler_view_title;
            HVScrollLayout recyclerViewTitle = rootView.findViewById(id);
            if (recyclerViewTitle == null) {
                break missingId;
            }
            id = R.id.repurchase_layout;
            LinearLayout repurchaseLayout = rootView.findViewById(id);
            if (repurchaseLayout == null) {
                break missingId;
            }
            id = R.id.repurchase_more_tv;
            TextView repurchaseMoreText = rootView.findViewById(id);
            if (repurchaseMoreText == null) {
                break missingId;
            }
            id = R.id.repurchase_recycler_view;
            RecyclerView repurchaseRecyclerView = rootView.findViewById(id);
            if (repurchaseRecyclerView == null) {
                break missingId;
            }
            id = R.id.share_holder_view;
            LinearLayout shareHolderView = rootView.findViewById(id);
            if (shareHolderView == null) {
                break missingId;
            }
            id = R.id.shareholders_more_tv;
            TextView shareholdersMoreText = rootView.findViewById(id);
            if (shareholdersMoreText == null) {
                break missingId;
            }
            id = R.id.split_join_layout;
            LinearLayout splitJoinLayout = rootView.findViewById(id);
            if (splitJoinLayout == null) {
                break missingId;
            }
            id = R.id.split_join_more_tv;
            TextView splitJoinMoreText = rootView.findViewById(id);
            if (splitJoinMoreText == null) {
                break missingId;
            }
            id = R.id.split_join_recycler_view;
            RecyclerView splitJoinRecyclerView = rootView.findViewById(id);
            if (splitJoinRecyclerView == null) {
                break missingId;
            }
            id = R.id.state_business_layout;
            StateLayout stateBusinessLayout = rootView.findViewById(id);
            if (stateBusinessLayout == null) {
                break missingId;
            }
            id = R.id.state_dividend_layout;
            StateLayout stateDividendLayout = rootView.findViewById(id);
            if (stateDividendLayout == null) {
                break missingId;
            }
            id = R.id.state_repurchase_layout;
            StateLayout stateRepurchaseLayout = rootView.findViewById(id);
            if (stateRepurchaseLayout == null) {
                break missingId;
            }
            id = R.id.state_share_layout;
            StateLayout stateShareLayout = rootView.findViewById(id);
            if (stateShareLayout == null) {
                break missingId;
            }
            id = R.id.state_split_join_layout;
            StateLayout stateSplitJoinLayout = rootView.findViewById(id);
            if (stateSplitJoinLayout == null) {
                break missingId;
            }
            // Lookups follow a fixed order, so when several IDs are absent only the first in this
            // sequence is reported. Example: if both tab_layout and tv_info_source are missing,
            // the lookups stop here with id set to R.id.tab_layout, the message names tab_layout,
            // and tv_info_source goes unmentioned.
            id = R.id.tab_layout;
            TabLayout tabLayout = rootView.findViewById(id);
            if (tabLayout == null) {
                break missingId;
            }
            id = R.id.titlebar;
            TitleBar titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }
            id = R.id.tv_currency_type;
            TextView currencyTypeText = rootView.findViewById(id);
            if (currencyTypeText == null) {
                break missingId;
            }
            id = R.id.tv_date_major;
            TextView dateMajorText = rootView.findViewById(id);
            if (dateMajorText == null) {
                break missingId;
            }
            id = R.id.tv_info_source;
            TextView infoSourceText = rootView.findViewById(id);
            if (infoSourceText == null) {
                break missingId;
            }
            id = R.id.tv_legend_label4;
            TextView legendLabel4Text = rootView.findViewById(id);
            if (legendLabel4Text == null) {
                break missingId;
            }
            id = R.id.tv_legend_title;
            TextView legendTitleText = rootView.findViewById(id);
            if (legendTitleText == null) {
                break missingId;
            }
            // This is the last required lookup. Reaching the return below means all 39 children
            // were found and no constructor argument is null.
            id = R.id.tv_repurchase_currency;
            TextView repurchaseCurrencyText = rootView.findViewById(id);
            if (repurchaseCurrencyText == null) {
                break missingId;
            }
            // The root's type is not checked until this cast. A root that is not a LinearLayout
            // passes every lookup and then throws ClassCastException here.
            return new ActivityStockProfileBinding((LinearLayout) rootView, businessDataView,
                    businessMoreText, companyChairmanText, companyNameText, container,
                    dividendLayout, dividendMoreText, dividendRecyclerView, hvsTitleScrollView,
                    industryNameText, launchDateText, legalRecyclerView, majorBusinessText,
                    majorRecyclerView, nameText, pieChart, profileRoc, recyclerViewTitle,
                    repurchaseLayout, repurchaseMoreText, repurchaseRecyclerView, shareHolderView,
                    shareholdersMoreText, splitJoinLayout, splitJoinMoreText, splitJoinRecyclerView,
                    stateBusinessLayout, stateDividendLayout, stateRepurchaseLayout, stateShareLayout,
                    stateSplitJoinLayout, tabLayout, titleBar, currencyTypeText, dateMajorText,
                    infoSourceText, legendLabel4Text, legendTitleText, repurchaseCurrencyText);
        }
        // Reached only through a break. getResourceName turns the numeric ID into its full
        // package:type/entry name, so the message reads like Missing required view with ID:
        // …:id/pie_chart.
        String missingId = rootView.getResources().getResourceName(id);
        // The label missingId and this String share a name, which Java permits because statement
        // labels have their own namespace. Callers that want to handle a missing view must catch
        // NullPointerException, the type thrown here.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
