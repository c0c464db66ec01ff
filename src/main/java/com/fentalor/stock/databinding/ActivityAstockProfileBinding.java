/*
 * Gives typed references to the views of the activity_astock_profile layout so callers can reach
 * them without their own id lookups. A caller either inflates the layout through one of the two
 * inflate methods, which both end in bind, or passes an already inflated root straight to bind.
 * bind finds each child view by id and stops at the first one missing. The private constructor is
 * reached only from bind after every lookup has succeeded, so each public field is non-null once
 * an instance exists. The root LinearLayout is held twice, as the private rootLayout behind
 * getRoot and as the public rootContainer.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.tabs.TabLayout;
import com.fentalor.stock.R;
import com.fentalor.stock.views.ExpandableTextView;
import com.fentalor.stock.views.TagFlowLayout;
import com.fentalor.stock.views.TitleBar;
import com.fentalor.stock.views.state.StateLayout;

public final class ActivityAstockProfileBinding implements ViewBinding {
  /**
   * Same object as rootContainer: it is the view bind received, cast to LinearLayout, and it is
   * what getRoot returns.
   */
  @NonNull
  private final LinearLayout rootLayout;

  /**
   * Each public field is final and set once in the constructor, so if a view is later replaced in
   * the hierarchy, the field still points at the old view and not the new one.
   */
  @NonNull
  public final LinearLayout businessDataView;

  @NonNull
  public final TextView businessMoreTv;

  @NonNull
  public final TextView companyChairmanTv;

  @NonNull
  public final TextView companyNameTv;

  @NonNull
  public final TagFlowLayout conceptionLayout;

  @NonNull
  public final ImageView conceptionMoreIv;

  @NonNull
  public final LinearLayout conceptionView;

  /**
   * Not looked up by id: bind fills it with the root view itself, so it is the same LinearLayout
   * that getRoot returns, and changes made through either reference affect the one view.
   */
  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final LinearLayout dividendLayout;

  @NonNull
  public final TextView dividendMoreTv;

  @NonNull
  public final RecyclerView dividendRecyclerView;

  @NonNull
  public final TextView holdingEachTv;

  @NonNull
  public final TextView holdsNumberTv;

  @NonNull
  public final TextView industryLabelTv;

  @NonNull
  public final TextView industryNameTv;

  @NonNull
  public final ImageView ivArrow1;

  @NonNull
  public final ImageView ivArrow2;

  @NonNull
  public final ImageView ivArrow3;

  @NonNull
  public final TextView launchDateTv;

  @NonNull
  public final ExpandableTextView majorBusinessTv;

  @NonNull
  public final RecyclerView majorRecyclerView;

  @NonNull
  public final PieChart pieChart;

  @NonNull
  public final TextView pledgeNumLabelTv;

  @NonNull
  public final TextView pledgeNumTv;

  @NonNull
  public final TextView profileRoc;

  @NonNull
  public final LinearLayout shareHolderView;

  @NonNull
  public final StateLayout stateBusinessLayout;

  @NonNull
  public final StateLayout stateDividendLayout;

  @NonNull
  public final StateLayout stateShareLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TitleBar titlebar;

  @NonNull
  public final TextView topHolderTv;

  @NonNull
  public final TextView tvCurrencyType;

  @NonNull
  public final TextView tvDateMajor;

  @NonNull
  public final TextView tvFloatHolds;

  @NonNull
  public final TextView tvFloatHoldsLabel1;

  @NonNull
  public final TextView tvFloatHoldsLabel2;

  @NonNull
  public final TextView tvOrganHolds;

  @NonNull
  public final TextView tvOrganHoldsLabel1;

  @NonNull
  public final TextView tvOrganHoldsLabel2;

  @NonNull
  public final TextView tvStockHolder;

  @NonNull
  public final TextView tvStockHolderLabel1;

  @NonNull
  public final TextView tvStockHolderLabel2;

  @NonNull
  public final ConstraintLayout viewIndustry;

  @NonNull
  public final ConstraintLayout viewOrganHolds;

  @NonNull
  public final ConstraintLayout viewStockFloatHolder;

  @NonNull
  public final ConstraintLayout viewStockHolder;

  /**
   * Stores the references unchanged. Argument positions must match the order in which bind passes
   * them, because many neighbouring parameters share a type, such as the runs of TextView, and a
   * swap would still compile while binding the wrong view to a field.
   */
  private ActivityAstockProfileBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout businessDataView, @NonNull TextView businessMoreTv,
      @NonNull TextView companyChairmanTv, @NonNull TextView companyNameTv,
      @NonNull TagFlowLayout conceptionLayout, @NonNull ImageView conceptionMoreIv,
      @NonNull LinearLayout conceptionView, @NonNull LinearLayout rootContainer,
      @NonNull LinearLayout dividendLayout, @NonNull TextView dividendMoreTv,
      @NonNull RecyclerView dividendRecyclerView, @NonNull TextView holdingEachTv,
      @NonNull TextView holdsNumberTv, @NonNull TextView industryLabelTv,
      @NonNull TextView industryNameTv, @NonNull ImageView ivArrow1, @NonNull ImageView ivArrow2,
      @NonNull ImageView ivArrow3, @NonNull TextView launchDateTv,
      @NonNull ExpandableTextView majorBusinessTv, @NonNull RecyclerView majorRecyclerView,
      @NonNull PieChart pieChart, @NonNull TextView pledgeNumLabelTv, @NonNull TextView pledgeNumTv,
      @NonNull TextView profileRoc, @NonNull LinearLayout shareHolderView,
      @NonNull StateLayout stateBusinessLayout, @NonNull StateLayout stateDividendLayout,
      @NonNull StateLayout stateShareLayout, @NonNull TabLayout tabLayout,
      @NonNull TitleBar titlebar, @NonNull TextView topHolderTv, @NonNull TextView tvCurrencyType,
      @NonNull TextView tvDateMajor, @NonNull TextView tvFloatHolds,
      @NonNull TextView tvFloatHoldsLabel1, @NonNull TextView tvFloatHoldsLabel2,
      @NonNull TextView tvOrganHolds, @NonNull TextView tvOrganHoldsLabel1,
      @NonNull TextView tvOrganHoldsLabel2, @NonNull TextView tvStockHolder,
      @NonNull TextView tvStockHolderLabel1, @NonNull TextView tvStockHolderLabel2,
      @NonNull ConstraintLayout viewIndustry, @NonNull ConstraintLayout viewOrganHolds,
      @NonNull ConstraintLayout viewStockFloatHolder, @NonNull ConstraintLayout viewStockHolder) {
    this.rootLayout = rootView;
    this.businessDataView = businessDataView;
    this.businessMoreTv = businessMoreTv;
    this.companyChairmanTv = companyChairmanTv;
    this.companyNameTv = companyNameTv;
    this.conceptionLayout = conceptionLayout;
    this.conceptionMoreIv = conceptionMoreIv;
    this.conceptionView = conceptionView;
    this.rootContainer = rootContainer;
    this.dividendLayout = dividendLayout;
    this.dividendMoreTv = dividendMoreTv;
    this.dividendRecyclerView = dividendRecyclerView;
    this.holdingEachTv = holdingEachTv;
    this.holdsNumberTv = holdsNumberTv;
    this.industryLabelTv = industryLabelTv;
    this.industryNameTv = industryNameTv;
    this.ivArrow1 = ivArrow1;
    this.ivArrow2 = ivArrow2;
    this.ivArrow3 = ivArrow3;
    this.launchDateTv = launchDateTv;
    this.majorBusinessTv = majorBusinessTv;
    this.majorRecyclerView = majorRecyclerView;
    this.pieChart = pieChart;
    this.pledgeNumLabelTv = pledgeNumLabelTv;
    this.pledgeNumTv = pledgeNumTv;
    this.profileRoc = profileRoc;
    this.shareHolderView = shareHolderView;
    this.stateBusinessLayout = stateBusinessLayout;
    this.stateDividendLayout = stateDividendLayout;
    this.stateShareLayout = stateShareLayout;
    this.tabLayout = tabLayout;
    this.titlebar = titlebar;
    this.topHolderTv = topHolderTv;
    this.tvCurrencyType = tvCurrencyType;
    this.tvDateMajor = tvDateMajor;
    this.tvFloatHolds = tvFloatHolds;
    this.tvFloatHoldsLabel1 = tvFloatHoldsLabel1;
    this.tvFloatHoldsLabel2 = tvFloatHoldsLabel2;
    this.tvOrganHolds = tvOrganHolds;
    this.tvOrganHoldsLabel1 = tvOrganHoldsLabel1;
    this.tvOrganHoldsLabel2 = tvOrganHoldsLabel2;
    this.tvStockHolder = tvStockHolder;
    this.tvStockHolderLabel1 = tvStockHolderLabel1;
    this.tvStockHolderLabel2 = tvStockHolderLabel2;
    this.viewIndustry = viewIndustry;
    this.viewOrganHolds = viewOrganHolds;
    this.viewStockFloatHolder = viewStockFloatHolder;
    this.viewStockHolder = viewStockHolder;
  }

  /**
   * Overrides the ViewBinding method with the narrower LinearLayout return type, so callers get
   * the root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  /**
   * Inflates with no parent and no attaching, so the root receives no layout parameters from a
   * parent and the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static ActivityAstockProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Here parent only supplies the layout parameters for the inflated root. inflate is told not to
   * attach because, with attaching, LayoutInflater returns parent instead of the layout root, and
   * bind needs the layout root. When attachToParent is true the root is added afterwards with
   * addView, so parent must then be non-null.
   */
  @NonNull
  public static ActivityAstockProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_astock_profile, parent, false);
    if (attachToParent) {
      // The single-argument addView reuses the layout parameters that inflate already generated
      // from parent's type, so the root keeps its declared size attributes.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose tree contains these ids, whether it was inflated here or elsewhere.
   * findViewById searches the root and all its descendants, so the ids may sit at any depth. A
   * lookup whose id belongs to a view of another type throws ClassCastException at the assignment
   * instead of reaching the null check.
   */
  @NonNull
  public static ActivityAstockProfileBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; on the first missing one, breaks out and reports its id.
    int id;
    // Each step writes id before its lookup, so when a break leaves this block, id still holds the
    // id whose lookup came back null. A full pass ends with the return inside the block and never
    // reaches the code after it.
    missingId: {
      // The lookups run in alphabetical order of id name, and that order decides which id is
      // reported when several are missing: if both business_more_tv and view_stock_holder are
      // absent, only business_more_tv is named.
      id = R.id.business_data_view;
      LinearLayout businessDataView = rootView.findViewById(id);
      if (businessDataView == null) {
        break missingId;
      }

      id = R.id.business_more_tv;
      TextView businessMoreTv = rootView.findViewById(id);
      if (businessMoreTv == null) {
        break missingId;
      }

      id = R.id.company_chairman_tv;
      TextView companyChairmanTv = rootView.findViewById(id);
      if (companyChairmanTv == null) {
        break missingId;
      }

      id = R.id.company_name_tv;
      TextView companyNameTv = rootView.findViewById(id);
      if (companyNameTv == null) {
        break missingId;
      }

      id = R.id.conception_layout;
      TagFlowLayout conceptionLayout = rootView.findViewById(id);
      if (conceptionLayout == null) {
        break missingId;
      }

      id = R.id.conception_more_iv;
      ImageView conceptionMoreIv = rootView.findViewById(id);
      if (conceptionMoreIv == null) {
        break missingId;
      }

      id = R.id.conception_view;
      LinearLayout conceptionView = rootView.findViewById(id);
      if (conceptionView == null) {
        break missingId;
      }

      // The root itself is the container, so it needs no lookup or null check. The cast throws
      // ClassCastException if the layout root is not a LinearLayout, and in that case the lookups
      // after it never run.
      LinearLayout rootContainer = (LinearLayout) rootView;

      id = R.id.dividend_layout;
      LinearLayout dividendLayout = rootView.findViewById(id);
      if (dividendLayout == null) {
        break missingId;
      }

      id = R.id.dividend_more_tv;
      TextView dividendMoreTv = rootView.findViewById(id);
      if (dividendMoreTv == null) {
        break missingId;
      }

      id = R.id.dividend_recycler_view;
      RecyclerView dividendRecyclerView = rootView.findViewById(id);
      if (dividendRecyclerView == null) {
        break missingId;
      }

      id = R.id.holding_each_tv;
      TextView holdingEachTv = rootView.findViewById(id);
      if (holdingEachTv == null) {
        break missingId;
      }

      id = R.id.holds_number_tv;
      TextView holdsNumberTv = rootView.findViewById(id);
      if (holdsNumberTv == null) {
        break missingId;
      }

      id = R.id.industry_label_tv;
      TextView industryLabelTv = rootView.findViewById(id);
      if (industryLabelTv == null) {
        break missingId;
      }

      id = R.id.industry_name_tv;
      TextView industryNameTv = rootView.findViewById(id);
      if (industryNameTv == null) {
        break missingId;
      }

      id = R.id.iv_arrow1;
      ImageView ivArrow1 = rootView.findViewById(id);
      if (ivArrow1 == null) {
        break missingId;
      }

      id = R.id.iv_arrow2;
      ImageView ivArrow2 = rootView.findViewById(id);
      if (ivArrow2 == null) {
        break missingId;
      }

      id = R.id.iv_arrow3;
      ImageView ivArrow3 = rootView.findViewById(id);
      if (ivArrow3 == null) {
        break missingId;
      }

      id = R.id.launch_date_tv;
      TextView launchDateTv = rootView.findViewById(id);
      if (launchDateTv == null) {
        break missingId;
      }

      id = R.id.major_business_tv;
      ExpandableTextView majorBusinessTv = rootView.findViewById(id);
      if (majorBusinessTv == null) {
        break missingId;
      }

      id = R.id.major_recycler_view;
      RecyclerView majorRecyclerView = rootView.findViewById(id);
      if (majorRecyclerView == null) {
        break missingId;
      }

      // Typed as the chart library's PieChart, so the view with this id must be that widget or a
      // subclass of it, or the assignment throws.
      id = R.id.pie_chart;
      PieChart pieChart = rootView.findViewById(id);
      if (pieChart == null) {
        break missingId;
      }

      id = R.id.pledge_num_label_tv;
      TextView pledgeNumLabelTv = rootView.findViewById(id);
      if (pledgeNumLabelTv == null) {
        break missingId;
      }

      id = R.id.pledge_num_tv;
      TextView pledgeNumTv = rootView.findViewById(id);
      if (pledgeNumTv == null) {
        break missingId;
      }

      id = R.id.profile_roc;
      TextView profileRoc = rootView.findViewById(id);
      if (profileRoc == null) {
        break missingId;
      }

      id = R.id.share_holder_view;
      LinearLayout shareHolderView = rootView.findViewById(id);
      if (shareHolderView == null) {
        break missingId;
      }

      // The three StateLayout lookups are independent, and each id must exist. findViewById also
      // finds views whose visibility is GONE, so a hidden section still satisfies its check.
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

      id = R.id.state_share_layout;
      StateLayout stateShareLayout = rootView.findViewById(id);
      if (stateShareLayout == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.titlebar;
      TitleBar titlebar = rootView.findViewById(id);
      if (titlebar == null) {
        break missingId;
      }

      id = R.id.top_holder_tv;
      TextView topHolderTv = rootView.findViewById(id);
      if (topHolderTv == null) {
        break missingId;
      }

      id = R.id.tv_currency_type;
      TextView tvCurrencyType = rootView.findViewById(id);
      if (tvCurrencyType == null) {
        break missingId;
      }

      id = R.id.tv_date_major;
      TextView tvDateMajor = rootView.findViewById(id);
      if (tvDateMajor == null) {
        break missingId;
      }

      id = R.id.tv_float_holds;
      TextView tvFloatHolds = rootView.findViewById(id);
      if (tvFloatHolds == null) {
        break missingId;
      }

      id = R.id.tv_float_holds_label1;
      TextView tvFloatHoldsLabel1 = rootView.findViewById(id);
      if (tvFloatHoldsLabel1 == null) {
        break missingId;
      }

      id = R.id.tv_float_holds_label2;
      TextView tvFloatHoldsLabel2 = rootView.findViewById(id);
      if (tvFloatHoldsLabel2 == null) {
        break missingId;
      }

      id = R.id.tv_organ_holds;
      TextView tvOrganHolds = rootView.findViewById(id);
      if (tvOrganHolds == null) {
        break missingId;
      }

      id = R.id.tv_organ_holds_label1;
      TextView tvOrganHoldsLabel1 = rootView.findViewById(id);
      if (tvOrganHoldsLabel1 == null) {
        break missingId;
      }

      id = R.id.tv_organ_holds_label2;
      TextView tvOrganHoldsLabel2 = rootView.findViewById(id);
      if (tvOrganHoldsLabel2 == null) {
        break missingId;
      }

      id = R.id.tv_stock_holder;
      TextView tvStockHolder = rootView.findViewById(id);
      if (tvStockHolder == null) {
        break missingId;
      }

      id = R.id.tv_stock_holder_label1;
      TextView tvStockHolderLabel1 = rootView.findViewById(id);
      if (tvStockHolderLabel1 == null) {
        break missingId;
      }

      id = R.id.tv_stock_holder_label2;
      TextView tvStockHolderLabel2 = rootView.findViewById(id);
      if (tvStockHolderLabel2 == null) {
        break missingId;
      }

      id = R.id.view_industry;
      ConstraintLayout viewIndustry = rootView.findViewById(id);
      if (viewIndustry == null) {
        break missingId;
      }

      id = R.id.view_organ_holds;
      ConstraintLayout viewOrganHolds = rootView.findViewById(id);
      if (viewOrganHolds == null) {
        break missingId;
      }

      id = R.id.view_stock_float_holder;
      ConstraintLayout viewStockFloatHolder = rootView.findViewById(id);
      if (viewStockFloatHolder == null) {
        break missingId;
      }

      id = R.id.view_stock_holder;
      ConstraintLayout viewStockHolder = rootView.findViewById(id);
      if (viewStockHolder == null) {
        break missingId;
      }

      // The root is passed twice, once cast here for rootLayout and once as rootContainer, so both
      // fields refer to the same view.
      return new ActivityAstockProfileBinding((LinearLayout) rootView, businessDataView,
          businessMoreTv, companyChairmanTv, companyNameTv, conceptionLayout, conceptionMoreIv,
          conceptionView, rootContainer, dividendLayout, dividendMoreTv, dividendRecyclerView,
          holdingEachTv, holdsNumberTv, industryLabelTv, industryNameTv, ivArrow1, ivArrow2,
          ivArrow3, launchDateTv, majorBusinessTv, majorRecyclerView, pieChart, pledgeNumLabelTv,
          pledgeNumTv, profileRoc, shareHolderView, stateBusinessLayout, stateDividendLayout,
          stateShareLayout, tabLayout, titlebar, topHolderTv, tvCurrencyType, tvDateMajor,
          tvFloatHolds, tvFloatHoldsLabel1, tvFloatHoldsLabel2, tvOrganHolds, tvOrganHoldsLabel1,
          tvOrganHoldsLabel2, tvStockHolder, tvStockHolderLabel1, tvStockHolderLabel2, viewIndustry,
          viewOrganHolds, viewStockFloatHolder, viewStockHolder);
    }
    // getResourceName turns the numeric id into its full package:type/entry form, so the message
    // names the view as the layout does, ending for example in id/pie_chart when that lookup
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so a binding that exists always has all its views. A
    // layout variant that drops any of these ids cannot be bound with this class.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
