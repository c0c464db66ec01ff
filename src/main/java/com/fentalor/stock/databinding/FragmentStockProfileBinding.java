/*
 * Holds typed references to the views of the inflated fragment_stock_profile layout: a
 * SkinCompatLinearLayout root with a scroll container, several lists, StateLayout views and many
 * text views. The inflate overloads inflate the layout and hand its root to bind. bind looks up
 * the view for every field by id, in alphabetical field order, and stops at the first one it
 * cannot find; otherwise it casts the root and passes everything to the private constructor. Every
 * field is final and set only there, so a binding describes one inflated tree for its whole life,
 * and each new inflate gives a separate binding.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;
import com.fentalor.stock.views.ExpandableTextView;
import com.fentalor.stock.views.state.StateLayout;
import com.brirotix.support.skin.widget.SkinCompatLinearLayout;
import com.brirotix.support.skin.widget.SkinCompatTextView;
import com.brirotix.support.skin.widget.SkinCompatView;

public final class FragmentStockProfileBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type is narrowed to
   * SkinCompatLinearLayout so callers need no cast. It is the view bind was given, not a looked-up
   * child.
   */
  @NonNull
  private final SkinCompatLinearLayout rootView;

  @NonNull
  public final SkinCompatTextView companyChairmanTv;

  @NonNull
  public final SkinCompatTextView companyNameTv;

  /**
   * Typed as NestedScrollView at lookup, so a view with this id of another class makes bind throw
   * ClassCastException, not the missing-view exception.
   */
  @NonNull
  public final NestedScrollView container;

  @NonNull
  public final LinearLayout dividendLayout;

  @NonNull
  public final SkinCompatTextView dividendMoreTv;

  @NonNull
  public final RecyclerView dividendRecyclerView;

  @NonNull
  public final SkinCompatView divider;

  /**
   * A Guideline is a ConstraintLayout helper view, yet bind requires it like any other view, so
   * removing it from the layout makes every bind fail.
   */
  @NonNull
  public final Guideline guideLine;

  /**
   * imageArrowRight and imageCircle are plain ImageView fields, so any ImageView subclass in the
   * layout passes the typed lookup.
   */
  @NonNull
  public final ImageView imageArrowRight;

  @NonNull
  public final ImageView imageCircle;

  @NonNull
  public final SkinCompatTextView industryLabelTv;

  @NonNull
  public final SkinCompatTextView industryNameTv;

  @NonNull
  public final SkinCompatTextView labelBoardAnnouncement;

  @NonNull
  public final SkinCompatTextView labelEffectiveDate;

  @NonNull
  public final SkinCompatTextView launchDateTv;

  /**
   * layoutWiki and viewIndustry are the two ConstraintLayout fields. guideLine is bound
   * separately, and bind does not check which of them contains it.
   */
  @NonNull
  public final ConstraintLayout layoutWiki;

  @NonNull
  public final RecyclerView legalRecyclerView;

  /**
   * Declared with the project's ExpandableTextView type, so the layout must use that class for
   * major_business_tv or the typed lookup in bind throws ClassCastException.
   */
  @NonNull
  public final ExpandableTextView majorBusinessTv;

  @NonNull
  public final SkinCompatTextView nameTv;

  @NonNull
  public final SkinCompatTextView profileRoc;

  @NonNull
  public final LinearLayout repurchaseLayout;

  @NonNull
  public final SkinCompatTextView repurchaseMoreTv;

  @NonNull
  public final RecyclerView repurchaseRecyclerView;

  @NonNull
  public final LinearLayout shareHolderView;

  @NonNull
  public final SkinCompatTextView shareholdersMoreTv;

  @NonNull
  public final LinearLayout splitJoinLayout;

  @NonNull
  public final SkinCompatTextView splitJoinMoreTv;

  @NonNull
  public final RecyclerView splitJoinRecyclerView;

  /**
   * One of four StateLayout fields, each bound from its own id. These are distinct descendants,
   * unlike the picker binding, where the StateLayout is the root.
   */
  @NonNull
  public final StateLayout stateDividendLayout;

  @NonNull
  public final StateLayout stateRepurchaseLayout;

  @NonNull
  public final StateLayout stateShareLayout;

  @NonNull
  public final StateLayout stateSplitJoinLayout;

  @NonNull
  public final SkinCompatTextView textSlogan;

  @NonNull
  public final SkinCompatTextView tvBonusTransfer;

  @NonNull
  public final SkinCompatTextView tvCompanyProfile;

  @NonNull
  public final SkinCompatTextView tvFoldJoinStock;

  @NonNull
  public final SkinCompatTextView tvInfoSource;

  @NonNull
  public final SkinCompatTextView tvLegendLabel4;

  @NonNull
  public final SkinCompatTextView tvLegendTitle;

  @NonNull
  public final SkinCompatTextView tvProportion;

  @NonNull
  public final SkinCompatTextView tvPublishData;

  @NonNull
  public final SkinCompatTextView tvRepurchaseCurrency;

  @NonNull
  public final SkinCompatView viewDividerWiki;

  @NonNull
  public final ConstraintLayout viewIndustry;

  /**
   * Only bind calls this. The argument order at bind's return must follow this parameter order,
   * because many neighbouring parameters share a type, and a swap would compile but wire the wrong
   * view to a field.
   */
  private FragmentStockProfileBinding(@NonNull SkinCompatLinearLayout rootView,
      @NonNull SkinCompatTextView companyChairmanTv, @NonNull SkinCompatTextView companyNameTv,
      @NonNull NestedScrollView container, @NonNull LinearLayout dividendLayout,
      @NonNull SkinCompatTextView dividendMoreTv, @NonNull RecyclerView dividendRecyclerView,
      @NonNull SkinCompatView divider, @NonNull Guideline guideLine,
      @NonNull ImageView imageArrowRight, @NonNull ImageView imageCircle,
      @NonNull SkinCompatTextView industryLabelTv, @NonNull SkinCompatTextView industryNameTv,
      @NonNull SkinCompatTextView labelBoardAnnouncement,
      @NonNull SkinCompatTextView labelEffectiveDate, @NonNull SkinCompatTextView launchDateTv,
      @NonNull ConstraintLayout layoutWiki, @NonNull RecyclerView legalRecyclerView,
      @NonNull ExpandableTextView majorBusinessTv, @NonNull SkinCompatTextView nameTv,
      @NonNull SkinCompatTextView profileRoc, @NonNull LinearLayout repurchaseLayout,
      @NonNull SkinCompatTextView repurchaseMoreTv, @NonNull RecyclerView repurchaseRecyclerView,
      @NonNull LinearLayout shareHolderView, @NonNull SkinCompatTextView shareholdersMoreTv,
      @NonNull LinearLayout splitJoinLayout, @NonNull SkinCompatTextView splitJoinMoreTv,
      @NonNull RecyclerView splitJoinRecyclerView, @NonNull StateLayout stateDividendLayout,
      @NonNull StateLayout stateRepurchaseLayout, @NonNull StateLayout stateShareLayout,
      @NonNull StateLayout stateSplitJoinLayout, @NonNull SkinCompatTextView textSlogan,
      @NonNull SkinCompatTextView tvBonusTransfer, @NonNull SkinCompatTextView tvCompanyProfile,
      @NonNull SkinCompatTextView tvFoldJoinStock, @NonNull SkinCompatTextView tvInfoSource,
      @NonNull SkinCompatTextView tvLegendLabel4, @NonNull SkinCompatTextView tvLegendTitle,
      @NonNull SkinCompatTextView tvProportion, @NonNull SkinCompatTextView tvPublishData,
      @NonNull SkinCompatTextView tvRepurchaseCurrency, @NonNull SkinCompatView viewDividerWiki,
      @NonNull ConstraintLayout viewIndustry) {
    // Plain assignments with no checks, because bind has already rejected every null lookup before
    // calling.
    this.rootView = rootView;
    this.companyChairmanTv = companyChairmanTv;
    this.companyNameTv = companyNameTv;
    this.container = container;
    this.dividendLayout = dividendLayout;
    this.dividendMoreTv = dividendMoreTv;
    this.dividendRecyclerView = dividendRecyclerView;
    this.divider = divider;
    this.guideLine = guideLine;
    this.imageArrowRight = imageArrowRight;
    this.imageCircle = imageCircle;
    this.industryLabelTv = industryLabelTv;
    this.industryNameTv = industryNameTv;
    this.labelBoardAnnouncement = labelBoardAnnouncement;
    this.labelEffectiveDate = labelEffectiveDate;
    this.launchDateTv = launchDateTv;
    this.layoutWiki = layoutWiki;
    this.legalRecyclerView = legalRecyclerView;
    this.majorBusinessTv = majorBusinessTv;
    this.nameTv = nameTv;
    this.profileRoc = profileRoc;
    this.repurchaseLayout = repurchaseLayout;
    this.repurchaseMoreTv = repurchaseMoreTv;
    this.repurchaseRecyclerView = repurchaseRecyclerView;
    this.shareHolderView = shareHolderView;
    this.shareholdersMoreTv = shareholdersMoreTv;
    this.splitJoinLayout = splitJoinLayout;
    this.splitJoinMoreTv = splitJoinMoreTv;
    this.splitJoinRecyclerView = splitJoinRecyclerView;
    this.stateDividendLayout = stateDividendLayout;
    this.stateRepurchaseLayout = stateRepurchaseLayout;
    this.stateShareLayout = stateShareLayout;
    this.stateSplitJoinLayout = stateSplitJoinLayout;
    this.textSlogan = textSlogan;
    this.tvBonusTransfer = tvBonusTransfer;
    this.tvCompanyProfile = tvCompanyProfile;
    this.tvFoldJoinStock = tvFoldJoinStock;
    this.tvInfoSource = tvInfoSource;
    this.tvLegendLabel4 = tvLegendLabel4;
    this.tvLegendTitle = tvLegendTitle;
    this.tvProportion = tvProportion;
    this.tvPublishData = tvPublishData;
    this.tvRepurchaseCurrency = tvRepurchaseCurrency;
    this.viewDividerWiki = viewDividerWiki;
    this.viewIndustry = viewIndustry;
  }

  /**
   * Returns the root stored at construction, the same instance on every call.
   */
  @Override
  @NonNull
  public SkinCompatLinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and stays
   * unattached.
   */
  @NonNull
  public static FragmentStockProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStockProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded: the layout is inflated detached and then added with
    // addView when requested, which needs a non-null parent in that case. Passing parent here
    // still lets the inflater derive layout params for the root from it.
    View root = inflater.inflate(R.layout.fragment_stock_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so the binding wraps the same root that now sits in the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentStockProfileBinding bind(@NonNull View rootView) {
    // Finds each required view; the first missing one breaks out with its id.
    int id;
    // Each check assigns id only just before its break. That makes id definitely assigned when the
    // code after the block runs, because the block either returns or breaks.
    missingId: {
      // findViewById is generic, so each variable's declared type is the cast target. Checks run
      // in alphabetical field order, so if company_chairman_tv and container were both absent, the
      // message would name only company_chairman_tv.
      SkinCompatTextView companyChairmanTv = rootView.findViewById(R.id.company_chairman_tv);
      if (companyChairmanTv == null) {
        id = R.id.company_chairman_tv;
        break missingId;
      }

      SkinCompatTextView companyNameTv = rootView.findViewById(R.id.company_name_tv);
      if (companyNameTv == null) {
        id = R.id.company_name_tv;
        break missingId;
      }

      // container is found anywhere under the root by id, and bind does not check where it sits in
      // the tree.
      NestedScrollView container = rootView.findViewById(R.id.container);
      if (container == null) {
        id = R.id.container;
        break missingId;
      }

      LinearLayout dividendLayout = rootView.findViewById(R.id.dividend_layout);
      if (dividendLayout == null) {
        id = R.id.dividend_layout;
        break missingId;
      }

      SkinCompatTextView dividendMoreTv = rootView.findViewById(R.id.dividend_more_tv);
      if (dividendMoreTv == null) {
        id = R.id.dividend_more_tv;
        break missingId;
      }

      RecyclerView dividendRecyclerView = rootView.findViewById(R.id.dividend_recycler_view);
      if (dividendRecyclerView == null) {
        id = R.id.dividend_recycler_view;
        break missingId;
      }

      SkinCompatView divider = rootView.findViewById(R.id.divider);
      if (divider == null) {
        id = R.id.divider;
        break missingId;
      }

      Guideline guideLine = rootView.findViewById(R.id.guide_line);
      if (guideLine == null) {
        id = R.id.guide_line;
        break missingId;
      }

      ImageView imageArrowRight = rootView.findViewById(R.id.image_arrow_right);
      if (imageArrowRight == null) {
        id = R.id.image_arrow_right;
        break missingId;
      }

      ImageView imageCircle = rootView.findViewById(R.id.image_circle);
      if (imageCircle == null) {
        id = R.id.image_circle;
        break missingId;
      }

      // Later lookups run only if every earlier view was found, so bind never reports more than
      // one missing id.
      SkinCompatTextView industryLabelTv = rootView.findViewById(R.id.industry_label_tv);
      if (industryLabelTv == null) {
        id = R.id.industry_label_tv;
        break missingId;
      }

      SkinCompatTextView industryNameTv = rootView.findViewById(R.id.industry_name_tv);
      if (industryNameTv == null) {
        id = R.id.industry_name_tv;
        break missingId;
      }

      SkinCompatTextView labelBoardAnnouncement = rootView.findViewById(R.id.label_board_announcement);
      if (labelBoardAnnouncement == null) {
        id = R.id.label_board_announcement;
        break missingId;
      }

      SkinCompatTextView labelEffectiveDate = rootView.findViewById(R.id.label_effective_date);
      if (labelEffectiveDate == null) {
        id = R.id.label_effective_date;
        break missingId;
      }

      SkinCompatTextView launchDateTv = rootView.findViewById(R.id.launch_date_tv);
      if (launchDateTv == null) {
        id = R.id.launch_date_tv;
        break missingId;
      }

      ConstraintLayout layoutWiki = rootView.findViewById(R.id.layout_wiki);
      if (layoutWiki == null) {
        id = R.id.layout_wiki;
        break missingId;
      }

      // Unlike the dividend, repurchase and split-join lists, this RecyclerView has no matching
      // LinearLayout, more text view or StateLayout field.
      RecyclerView legalRecyclerView = rootView.findViewById(R.id.legal_recycler_view);
      if (legalRecyclerView == null) {
        id = R.id.legal_recycler_view;
        break missingId;
      }

      ExpandableTextView majorBusinessTv = rootView.findViewById(R.id.major_business_tv);
      if (majorBusinessTv == null) {
        id = R.id.major_business_tv;
        break missingId;
      }

      SkinCompatTextView nameTv = rootView.findViewById(R.id.name_tv);
      if (nameTv == null) {
        id = R.id.name_tv;
        break missingId;
      }

      SkinCompatTextView profileRoc = rootView.findViewById(R.id.profile_roc);
      if (profileRoc == null) {
        id = R.id.profile_roc;
        break missingId;
      }

      LinearLayout repurchaseLayout = rootView.findViewById(R.id.repurchase_layout);
      if (repurchaseLayout == null) {
        id = R.id.repurchase_layout;
        break missingId;
      }

      SkinCompatTextView repurchaseMoreTv = rootView.findViewById(R.id.repurchase_more_tv);
      if (repurchaseMoreTv == null) {
        id = R.id.repurchase_more_tv;
        break missingId;
      }

      // Each RecyclerView is stored as found; this class sets no adapter or layout manager on any
      // of them.
      RecyclerView repurchaseRecyclerView = rootView.findViewById(R.id.repurchase_recycler_view);
      if (repurchaseRecyclerView == null) {
        id = R.id.repurchase_recycler_view;
        break missingId;
      }

      // The share section is bound as a LinearLayout plus shareholdersMoreTv and stateShareLayout,
      // with no RecyclerView field of its own.
      LinearLayout shareHolderView = rootView.findViewById(R.id.share_holder_view);
      if (shareHolderView == null) {
        id = R.id.share_holder_view;
        break missingId;
      }

      SkinCompatTextView shareholdersMoreTv = rootView.findViewById(R.id.shareholders_more_tv);
      if (shareholdersMoreTv == null) {
        id = R.id.shareholders_more_tv;
        break missingId;
      }

      LinearLayout splitJoinLayout = rootView.findViewById(R.id.split_join_layout);
      if (splitJoinLayout == null) {
        id = R.id.split_join_layout;
        break missingId;
      }

      SkinCompatTextView splitJoinMoreTv = rootView.findViewById(R.id.split_join_more_tv);
      if (splitJoinMoreTv == null) {
        id = R.id.split_join_more_tv;
        break missingId;
      }

      RecyclerView splitJoinRecyclerView = rootView.findViewById(R.id.split_join_recycler_view);
      if (splitJoinRecyclerView == null) {
        id = R.id.split_join_recycler_view;
        break missingId;
      }

      // bind only checks that each StateLayout id exists somewhere under the root. It does not
      // verify that a StateLayout encloses the list whose name shares its prefix.
      StateLayout stateDividendLayout = rootView.findViewById(R.id.state_dividend_layout);
      if (stateDividendLayout == null) {
        id = R.id.state_dividend_layout;
        break missingId;
      }

      StateLayout stateRepurchaseLayout = rootView.findViewById(R.id.state_repurchase_layout);
      if (stateRepurchaseLayout == null) {
        id = R.id.state_repurchase_layout;
        break missingId;
      }

      StateLayout stateShareLayout = rootView.findViewById(R.id.state_share_layout);
      if (stateShareLayout == null) {
        id = R.id.state_share_layout;
        break missingId;
      }

      StateLayout stateSplitJoinLayout = rootView.findViewById(R.id.state_split_join_layout);
      if (stateSplitJoinLayout == null) {
        id = R.id.state_split_join_layout;
        break missingId;
      }

      // The text view lookups from here to tv_repurchase_currency all use SkinCompatTextView. A
      // plain TextView with any of these ids is found but fails the cast to that type.
      SkinCompatTextView textSlogan = rootView.findViewById(R.id.text_slogan);
      if (textSlogan == null) {
        id = R.id.text_slogan;
        break missingId;
      }

      SkinCompatTextView tvBonusTransfer = rootView.findViewById(R.id.tv_bonus_transfer);
      if (tvBonusTransfer == null) {
        id = R.id.tv_bonus_transfer;
        break missingId;
      }

      SkinCompatTextView tvCompanyProfile = rootView.findViewById(R.id.tv_company_profile);
      if (tvCompanyProfile == null) {
        id = R.id.tv_company_profile;
        break missingId;
      }

      SkinCompatTextView tvFoldJoinStock = rootView.findViewById(R.id.tv_fold_join_stock);
      if (tvFoldJoinStock == null) {
        id = R.id.tv_fold_join_stock;
        break missingId;
      }

      SkinCompatTextView tvInfoSource = rootView.findViewById(R.id.tv_info_source);
      if (tvInfoSource == null) {
        id = R.id.tv_info_source;
        break missingId;
      }

      SkinCompatTextView tvLegendLabel4 = rootView.findViewById(R.id.tv_legend_label4);
      if (tvLegendLabel4 == null) {
        id = R.id.tv_legend_label4;
        break missingId;
      }

      SkinCompatTextView tvLegendTitle = rootView.findViewById(R.id.tv_legend_title);
      if (tvLegendTitle == null) {
        id = R.id.tv_legend_title;
        break missingId;
      }

      SkinCompatTextView tvProportion = rootView.findViewById(R.id.tv_proportion);
      if (tvProportion == null) {
        id = R.id.tv_proportion;
        break missingId;
      }

      SkinCompatTextView tvPublishData = rootView.findViewById(R.id.tv_publish_data);
      if (tvPublishData == null) {
        id = R.id.tv_publish_data;
        break missingId;
      }

      SkinCompatTextView tvRepurchaseCurrency = rootView.findViewById(R.id.tv_repurchase_currency);
      if (tvRepurchaseCurrency == null) {
        id = R.id.tv_repurchase_currency;
        break missingId;
      }

      // Typed as SkinCompatView, like divider, so a plain View with this id fails the generic
      // cast.
      SkinCompatView viewDividerWiki = rootView.findViewById(R.id.view_divider_wiki);
      if (viewDividerWiki == null) {
        id = R.id.view_divider_wiki;
        break missingId;
      }

      // Last lookup; reaching the return means every required id resolved under the root.
      ConstraintLayout viewIndustry = rootView.findViewById(R.id.view_industry);
      if (viewIndustry == null) {
        id = R.id.view_industry;
        break missingId;
      }

      // The root is cast only here, after every lookup, so a missing child is reported before a
      // root of the wrong class would throw ClassCastException.
      return new FragmentStockProfileBinding((SkinCompatLinearLayout) rootView, companyChairmanTv,
          companyNameTv, container, dividendLayout, dividendMoreTv, dividendRecyclerView, divider,
          guideLine, imageArrowRight, imageCircle, industryLabelTv, industryNameTv,
          labelBoardAnnouncement, labelEffectiveDate, launchDateTv, layoutWiki, legalRecyclerView,
          majorBusinessTv, nameTv, profileRoc, repurchaseLayout, repurchaseMoreTv,
          repurchaseRecyclerView, shareHolderView, shareholdersMoreTv, splitJoinLayout,
          splitJoinMoreTv, splitJoinRecyclerView, stateDividendLayout, stateRepurchaseLayout,
          stateShareLayout, stateSplitJoinLayout, textSlogan, tvBonusTransfer, tvCompanyProfile,
          tvFoldJoinStock, tvInfoSource, tvLegendLabel4, tvLegendTitle, tvProportion,
          tvPublishData, tvRepurchaseCurrency, viewDividerWiki, viewIndustry);
    }
    // getResourceName converts the recorded int id into a package:type/entry name, one ending in
    // id/view_industry when only that view is absent, so the message names the layout id rather
    // than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
