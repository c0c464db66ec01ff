/*
 * Binds a profile screen layout whose root is a NestedScrollView, giving typed, non-null
 * references to 44 views inside it. Callers obtain an instance through one of the two inflate
 * methods, which inflate the layout and hand the root to bind, or by calling bind directly on a
 * view they already inflated. bind looks up every view by id in a fixed order and either builds
 * the binding through the private constructor or throws, naming the first id that was not found.
 * An instance holds no state beyond these view references, which are fixed at construction.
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
import com.fentalor.stock.module.quote.stockquote.views.HandicapView;
import com.fentalor.stock.views.ExpandableTextView;
import com.fentalor.stock.views.state.StateLayout;
import com.brirotix.support.skin.widget.SkinCompatTextView;
import com.brirotix.support.skin.widget.SkinCompatView;

public final class FragmentAstockProfileBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, so callers reach the root through the
   * ViewBinding contract rather than a field.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Every public field below is final and assigned once in the constructor, and bind passes only
   * references it has already checked against null, so a field can be read without a null check.
   */
  @NonNull
  public final SkinCompatTextView companyChairmanTv;

  @NonNull
  public final SkinCompatTextView companyNameTv;

  /**
   * A project view type; bind retrieves it with the same findViewById lookup as the platform
   * views.
   */
  @NonNull
  public final HandicapView conceptionLayout;

  @NonNull
  public final ImageView conceptionMoreIv;

  @NonNull
  public final LinearLayout conceptionView;

  @NonNull
  public final LinearLayout dividendLayout;

  @NonNull
  public final SkinCompatTextView dividendMoreTv;

  @NonNull
  public final RecyclerView dividendRecyclerView;

  @NonNull
  public final SkinCompatView divider;

  /**
   * A Guideline is a ConstraintLayout helper, but it still carries an id in the hierarchy, so bind
   * finds and checks it like any other view.
   */
  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final SkinCompatTextView holdingEachTv;

  @NonNull
  public final SkinCompatTextView holdsNumberTv;

  @NonNull
  public final ImageView imageArrowRight;

  @NonNull
  public final ImageView imageCircle;

  @NonNull
  public final SkinCompatTextView industryLabelTv;

  @NonNull
  public final SkinCompatTextView industryNameTv;

  @NonNull
  public final ImageView ivArrow1;

  @NonNull
  public final ImageView ivArrow2;

  @NonNull
  public final ImageView ivArrow3;

  @NonNull
  public final SkinCompatTextView launchDateTv;

  @NonNull
  public final ConstraintLayout layoutWiki;

  @NonNull
  public final ExpandableTextView majorBusinessTv;

  @NonNull
  public final SkinCompatTextView pledgeNumLabelTv;

  @NonNull
  public final SkinCompatTextView pledgeNumTv;

  @NonNull
  public final SkinCompatTextView profileRoc;

  @NonNull
  public final LinearLayout shareHolderView;

  /**
   * The two StateLayout fields are looked up separately by their own ids, state_dividend_layout
   * and state_share_layout, so each can be reached on its own.
   */
  @NonNull
  public final StateLayout stateDividendLayout;

  @NonNull
  public final StateLayout stateShareLayout;

  @NonNull
  public final SkinCompatTextView textSlogan;

  @NonNull
  public final SkinCompatTextView topHolderTv;

  @NonNull
  public final SkinCompatTextView tvFloatHolds;

  @NonNull
  public final SkinCompatTextView tvFloatHoldsLabel1;

  @NonNull
  public final SkinCompatTextView tvFloatHoldsLabel2;

  @NonNull
  public final SkinCompatTextView tvOrganHolds;

  @NonNull
  public final SkinCompatTextView tvOrganHoldsLabel1;

  @NonNull
  public final SkinCompatTextView tvOrganHoldsLabel2;

  @NonNull
  public final SkinCompatTextView tvStockHolder;

  @NonNull
  public final SkinCompatTextView tvStockHolderLabel1;

  @NonNull
  public final SkinCompatTextView tvStockHolderLabel2;

  @NonNull
  public final SkinCompatView viewDividerWiki;

  @NonNull
  public final ConstraintLayout viewIndustry;

  @NonNull
  public final ConstraintLayout viewOrganHolds;

  @NonNull
  public final ConstraintLayout viewStockFloatHolder;

  @NonNull
  public final ConstraintLayout viewStockHolder;

  /**
   * Private so that bind is the only way to construct an instance, which guarantees that every
   * argument has passed its null check first.
   */
  private FragmentAstockProfileBinding(@NonNull NestedScrollView rootView,
      @NonNull SkinCompatTextView companyChairmanTv, @NonNull SkinCompatTextView companyNameTv,
      @NonNull HandicapView conceptionLayout, @NonNull ImageView conceptionMoreIv,
      @NonNull LinearLayout conceptionView, @NonNull LinearLayout dividendLayout,
      @NonNull SkinCompatTextView dividendMoreTv, @NonNull RecyclerView dividendRecyclerView,
      @NonNull SkinCompatView divider, @NonNull Guideline guideLine,
      @NonNull SkinCompatTextView holdingEachTv, @NonNull SkinCompatTextView holdsNumberTv,
      @NonNull ImageView imageArrowRight, @NonNull ImageView imageCircle,
      @NonNull SkinCompatTextView industryLabelTv, @NonNull SkinCompatTextView industryNameTv,
      @NonNull ImageView ivArrow1, @NonNull ImageView ivArrow2, @NonNull ImageView ivArrow3,
      @NonNull SkinCompatTextView launchDateTv, @NonNull ConstraintLayout layoutWiki,
      @NonNull ExpandableTextView majorBusinessTv, @NonNull SkinCompatTextView pledgeNumLabelTv,
      @NonNull SkinCompatTextView pledgeNumTv, @NonNull SkinCompatTextView profileRoc,
      @NonNull LinearLayout shareHolderView, @NonNull StateLayout stateDividendLayout,
      @NonNull StateLayout stateShareLayout, @NonNull SkinCompatTextView textSlogan,
      @NonNull SkinCompatTextView topHolderTv, @NonNull SkinCompatTextView tvFloatHolds,
      @NonNull SkinCompatTextView tvFloatHoldsLabel1,
      @NonNull SkinCompatTextView tvFloatHoldsLabel2, @NonNull SkinCompatTextView tvOrganHolds,
      @NonNull SkinCompatTextView tvOrganHoldsLabel1,
      @NonNull SkinCompatTextView tvOrganHoldsLabel2, @NonNull SkinCompatTextView tvStockHolder,
      @NonNull SkinCompatTextView tvStockHolderLabel1,
      @NonNull SkinCompatTextView tvStockHolderLabel2, @NonNull SkinCompatView viewDividerWiki,
      @NonNull ConstraintLayout viewIndustry, @NonNull ConstraintLayout viewOrganHolds,
      @NonNull ConstraintLayout viewStockFloatHolder,
      @NonNull ConstraintLayout viewStockHolder) {
    // Each parameter is copied to the field of the same name; adding a view means adding a field,
    // a parameter here, a lookup in bind and an argument in bind's constructor call, all in the
    // same position.
    this.rootView = rootView;
    this.companyChairmanTv = companyChairmanTv;
    this.companyNameTv = companyNameTv;
    this.conceptionLayout = conceptionLayout;
    this.conceptionMoreIv = conceptionMoreIv;
    this.conceptionView = conceptionView;
    this.dividendLayout = dividendLayout;
    this.dividendMoreTv = dividendMoreTv;
    this.dividendRecyclerView = dividendRecyclerView;
    this.divider = divider;
    this.guideLine = guideLine;
    this.holdingEachTv = holdingEachTv;
    this.holdsNumberTv = holdsNumberTv;
    this.imageArrowRight = imageArrowRight;
    this.imageCircle = imageCircle;
    this.industryLabelTv = industryLabelTv;
    this.industryNameTv = industryNameTv;
    this.ivArrow1 = ivArrow1;
    this.ivArrow2 = ivArrow2;
    this.ivArrow3 = ivArrow3;
    this.launchDateTv = launchDateTv;
    this.layoutWiki = layoutWiki;
    this.majorBusinessTv = majorBusinessTv;
    this.pledgeNumLabelTv = pledgeNumLabelTv;
    this.pledgeNumTv = pledgeNumTv;
    this.profileRoc = profileRoc;
    this.shareHolderView = shareHolderView;
    this.stateDividendLayout = stateDividendLayout;
    this.stateShareLayout = stateShareLayout;
    this.textSlogan = textSlogan;
    this.topHolderTv = topHolderTv;
    this.tvFloatHolds = tvFloatHolds;
    this.tvFloatHoldsLabel1 = tvFloatHoldsLabel1;
    this.tvFloatHoldsLabel2 = tvFloatHoldsLabel2;
    this.tvOrganHolds = tvOrganHolds;
    this.tvOrganHoldsLabel1 = tvOrganHoldsLabel1;
    this.tvOrganHoldsLabel2 = tvOrganHoldsLabel2;
    this.tvStockHolder = tvStockHolder;
    this.tvStockHolderLabel1 = tvStockHolderLabel1;
    this.tvStockHolderLabel2 = tvStockHolderLabel2;
    this.viewDividerWiki = viewDividerWiki;
    this.viewIndustry = viewIndustry;
    this.viewOrganHolds = viewOrganHolds;
    this.viewStockFloatHolder = viewStockFloatHolder;
    this.viewStockHolder = viewStockHolder;
  }

  /**
   * Narrows the return type of ViewBinding.getRoot to NestedScrollView, so callers get the
   * concrete root type without a cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Convenience form for a layout with no parent.
   */
  @NonNull
  public static FragmentAstockProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no ViewGroup from which to build layout params for the
    // root, and nothing is attached.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and, if asked, attaches the root to parent before binding it.
   */
  @NonNull
  public static FragmentAstockProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here even when parent is given, so the inflater uses parent only to
    // build the root's layout params; attaching is done explicitly below, and the inflated root
    // itself is what gets bound.
    View root = inflater.inflate(R.layout.fragment_astock_profile, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is then called on it
    // and a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is bound after any attaching, so a missing view still throws here even though the
    // root may already have been added to parent.
    return bind(root);
  }

  /**
   * Resolves all 44 child views under rootView and fails on the first one that is absent; rootView
   * itself is cast rather than looked up.
   */
  @NonNull
  public static FragmentAstockProfileBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labeled block acts as a single exit for failures: any break jumps past the return to the
    // error code after the block, while the success path returns from inside it.
    missingId: {
      // Lookups run in this fixed order and stop at the first null. For example, if
      // company_chairman_tv is found but company_name_tv is not, id still holds
      // R.id.company_name_tv at the break, that name is reported, and the remaining 42 lookups are
      // never made.
      id = R.id.company_chairman_tv;
      // findViewById checks rootView itself and then its descendants, and the result is assigned
      // to the declared type without an explicit cast.
      SkinCompatTextView companyChairmanTv = rootView.findViewById(id);
      if (companyChairmanTv == null) {
        break missingId;
      }

      id = R.id.company_name_tv;
      SkinCompatTextView companyNameTv = rootView.findViewById(id);
      if (companyNameTv == null) {
        break missingId;
      }

      id = R.id.conception_layout;
      HandicapView conceptionLayout = rootView.findViewById(id);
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

      id = R.id.dividend_layout;
      LinearLayout dividendLayout = rootView.findViewById(id);
      if (dividendLayout == null) {
        break missingId;
      }

      id = R.id.dividend_more_tv;
      SkinCompatTextView dividendMoreTv = rootView.findViewById(id);
      if (dividendMoreTv == null) {
        break missingId;
      }

      // The RecyclerView is only located here; nothing in this class sets an adapter or layout
      // manager on it.
      id = R.id.dividend_recycler_view;
      RecyclerView dividendRecyclerView = rootView.findViewById(id);
      if (dividendRecyclerView == null) {
        break missingId;
      }

      id = R.id.divider;
      SkinCompatView divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.guide_line;
      Guideline guideLine = rootView.findViewById(id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.holding_each_tv;
      SkinCompatTextView holdingEachTv = rootView.findViewById(id);
      if (holdingEachTv == null) {
        break missingId;
      }

      id = R.id.holds_number_tv;
      SkinCompatTextView holdsNumberTv = rootView.findViewById(id);
      if (holdsNumberTv == null) {
        break missingId;
      }

      id = R.id.image_arrow_right;
      ImageView imageArrowRight = rootView.findViewById(id);
      if (imageArrowRight == null) {
        break missingId;
      }

      id = R.id.image_circle;
      ImageView imageCircle = rootView.findViewById(id);
      if (imageCircle == null) {
        break missingId;
      }

      id = R.id.industry_label_tv;
      SkinCompatTextView industryLabelTv = rootView.findViewById(id);
      if (industryLabelTv == null) {
        break missingId;
      }

      id = R.id.industry_name_tv;
      SkinCompatTextView industryNameTv = rootView.findViewById(id);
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
      SkinCompatTextView launchDateTv = rootView.findViewById(id);
      if (launchDateTv == null) {
        break missingId;
      }

      id = R.id.layout_wiki;
      ConstraintLayout layoutWiki = rootView.findViewById(id);
      if (layoutWiki == null) {
        break missingId;
      }

      // A project view type, checked for null exactly like the SkinCompat views around it.
      id = R.id.major_business_tv;
      ExpandableTextView majorBusinessTv = rootView.findViewById(id);
      if (majorBusinessTv == null) {
        break missingId;
      }

      id = R.id.pledge_num_label_tv;
      SkinCompatTextView pledgeNumLabelTv = rootView.findViewById(id);
      if (pledgeNumLabelTv == null) {
        break missingId;
      }

      id = R.id.pledge_num_tv;
      SkinCompatTextView pledgeNumTv = rootView.findViewById(id);
      if (pledgeNumTv == null) {
        break missingId;
      }

      id = R.id.profile_roc;
      SkinCompatTextView profileRoc = rootView.findViewById(id);
      if (profileRoc == null) {
        break missingId;
      }

      id = R.id.share_holder_view;
      LinearLayout shareHolderView = rootView.findViewById(id);
      if (shareHolderView == null) {
        break missingId;
      }

      // Two StateLayout lookups run back to back; a missing state_share_layout is reported only if
      // state_dividend_layout was found first.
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

      id = R.id.text_slogan;
      SkinCompatTextView textSlogan = rootView.findViewById(id);
      if (textSlogan == null) {
        break missingId;
      }

      id = R.id.top_holder_tv;
      SkinCompatTextView topHolderTv = rootView.findViewById(id);
      if (topHolderTv == null) {
        break missingId;
      }

      id = R.id.tv_float_holds;
      SkinCompatTextView tvFloatHolds = rootView.findViewById(id);
      if (tvFloatHolds == null) {
        break missingId;
      }

      id = R.id.tv_float_holds_label1;
      SkinCompatTextView tvFloatHoldsLabel1 = rootView.findViewById(id);
      if (tvFloatHoldsLabel1 == null) {
        break missingId;
      }

      id = R.id.tv_float_holds_label2;
      SkinCompatTextView tvFloatHoldsLabel2 = rootView.findViewById(id);
      if (tvFloatHoldsLabel2 == null) {
        break missingId;
      }

      id = R.id.tv_organ_holds;
      SkinCompatTextView tvOrganHolds = rootView.findViewById(id);
      if (tvOrganHolds == null) {
        break missingId;
      }

      id = R.id.tv_organ_holds_label1;
      SkinCompatTextView tvOrganHoldsLabel1 = rootView.findViewById(id);
      if (tvOrganHoldsLabel1 == null) {
        break missingId;
      }

      id = R.id.tv_organ_holds_label2;
      SkinCompatTextView tvOrganHoldsLabel2 = rootView.findViewById(id);
      if (tvOrganHoldsLabel2 == null) {
        break missingId;
      }

      id = R.id.tv_stock_holder;
      SkinCompatTextView tvStockHolder = rootView.findViewById(id);
      if (tvStockHolder == null) {
        break missingId;
      }

      id = R.id.tv_stock_holder_label1;
      SkinCompatTextView tvStockHolderLabel1 = rootView.findViewById(id);
      if (tvStockHolderLabel1 == null) {
        break missingId;
      }

      id = R.id.tv_stock_holder_label2;
      SkinCompatTextView tvStockHolderLabel2 = rootView.findViewById(id);
      if (tvStockHolderLabel2 == null) {
        break missingId;
      }

      id = R.id.view_divider_wiki;
      SkinCompatView viewDividerWiki = rootView.findViewById(id);
      if (viewDividerWiki == null) {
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

      // The last of the 44 checks; once it passes, the code falls through to the constructor call.
      id = R.id.view_stock_holder;
      ConstraintLayout viewStockHolder = rootView.findViewById(id);
      if (viewStockHolder == null) {
        break missingId;
      }

      // Reached only when all 44 lookups returned non-null. The cast requires the layout's root to
      // be a NestedScrollView, otherwise a ClassCastException is thrown here instead of the
      // missing-view error. Argument order must match the constructor's parameter order, which is
      // alphabetical by field name.
      return new FragmentAstockProfileBinding((NestedScrollView) rootView, companyChairmanTv,
          companyNameTv, conceptionLayout, conceptionMoreIv, conceptionView, dividendLayout,
          dividendMoreTv, dividendRecyclerView, divider, guideLine, holdingEachTv, holdsNumberTv,
          imageArrowRight, imageCircle, industryLabelTv, industryNameTv, ivArrow1, ivArrow2,
          ivArrow3, launchDateTv, layoutWiki, majorBusinessTv, pledgeNumLabelTv, pledgeNumTv,
          profileRoc, shareHolderView, stateDividendLayout, stateShareLayout, textSlogan,
          topHolderTv, tvFloatHolds, tvFloatHoldsLabel1, tvFloatHoldsLabel2, tvOrganHolds,
          tvOrganHoldsLabel1, tvOrganHoldsLabel2, tvStockHolder, tvStockHolderLabel1,
          tvStockHolderLabel2, viewDividerWiki, viewIndustry, viewOrganHolds, viewStockFloatHolder,
          viewStockHolder);
    }
    // getResourceName turns the numeric id left by the failed lookup into a readable name of the
    // form package:type/entry, for example com.fentalor.stock:id/company_name_tv for a missing
    // company_name_tv.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException whose message carries the resolved id
    // name, so the failure points to the exact view absent from the layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
