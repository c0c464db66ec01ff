/*
 * Binds the layout_us_etf_profile layout, a ConstraintLayout root with 35 required descendant
 * views, into one object that exposes each view as a typed public field. The two inflate overloads
 * inflate the layout without attaching it, add it to the parent only on request, and then pass the
 * root to bind. bind searches the root for each id in a fixed order and stops at the first miss,
 * reporting that view's resource name in a NullPointerException. Only when all 35 are found does
 * it call the private constructor, so every field of a returned binding is non-null. An instance
 * holds view references and nothing else.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;
import com.fentalor.stock.views.ExpandableTextView;
import com.fentalor.stock.views.state.StateLayout;
import com.brirotix.support.skin.widget.SkinCompatTextView;
import com.brirotix.support.skin.widget.SkinCompatView;

/**
 * Instances come only from bind, because the constructor is private. The fields are final, so a
 * binding keeps the views it found at bind time even if the hierarchy changes later.
 */
public final class LayoutUsEtfProfileBinding implements ViewBinding {
  /**
   * This is the same object that was passed to bind, and getRoot hands it out for setContentView
   * or for adding to a container.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under change_recycler_view. It shares a name prefix with changeStateLayout, but bind
   * checks the two ids independently.
   */
  @NonNull
  public final RecyclerView changeRecyclerView;

  @NonNull
  public final StateLayout changeStateLayout;

  /**
   * Looked up right after the two change views. The composition pair follows the same pattern, a
   * RecyclerView and then a StateLayout.
   */
  @NonNull
  public final RecyclerView compositionRecyclerView;

  @NonNull
  public final StateLayout compositionStateLayout;

  @NonNull
  public final SkinCompatView divider1;

  @NonNull
  public final SkinCompatView divider2;

  @NonNull
  public final ImageView imageArrowRight;

  @NonNull
  public final ImageView imageCircle;

  @NonNull
  public final ConstraintLayout layoutWiki;

  @NonNull
  public final SkinCompatTextView textSlogan;

  @NonNull
  public final SkinCompatTextView tvChangeCode;

  @NonNull
  public final SkinCompatTextView tvChangeDate;

  @NonNull
  public final SkinCompatTextView tvChangeHoldAmount;

  @NonNull
  public final SkinCompatTextView tvCompositionChange;

  @NonNull
  public final SkinCompatTextView tvCompositionStock;

  @NonNull
  public final SkinCompatTextView tvCustodian;

  /**
   * Label and value views come in pairs, such as tvCustodianLabel with tvCustodian. Each is looked
   * up on its own, so a layout that lacks only a label still fails bind.
   */
  @NonNull
  public final SkinCompatTextView tvCustodianLabel;

  /**
   * This is the only field typed ExpandableTextView. The view under tv_etf_introduction must be
   * that class or a subclass, or bind throws ClassCastException at its lookup.
   */
  @NonNull
  public final ExpandableTextView tvEtfIntroduction;

  @NonNull
  public final SkinCompatTextView tvEtfIntroductionLabel;

  @NonNull
  public final SkinCompatTextView tvEtfIssuerLabel;

  @NonNull
  public final SkinCompatTextView tvEtfType;

  @NonNull
  public final SkinCompatTextView tvEtfTypeLabel;

  @NonNull
  public final SkinCompatTextView tvFiscalEnd;

  @NonNull
  public final SkinCompatTextView tvFiscalEndLabel;

  @NonNull
  public final SkinCompatTextView tvIssueDate;

  @NonNull
  public final SkinCompatTextView tvIssueDateLabel;

  @NonNull
  public final SkinCompatTextView tvLeverage;

  @NonNull
  public final SkinCompatTextView tvLeverageLabel;

  @NonNull
  public final SkinCompatTextView tvRateFrequency;

  @NonNull
  public final SkinCompatTextView tvRateFrequencyLabel;

  @NonNull
  public final SkinCompatTextView tvTargetIndex;

  @NonNull
  public final SkinCompatTextView tvTitle;

  @NonNull
  public final SkinCompatTextView tvTradeUnit;

  @NonNull
  public final SkinCompatTextView tvTradeUnitLabel;

  @NonNull
  public final SkinCompatView viewDividerWiki;

  /**
   * Takes every view already resolved by bind, in the order bind looks them up, and only stores
   * them. It does no checks of its own, so the non-null guarantee comes entirely from bind.
   */
  private LayoutUsEtfProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView changeRecyclerView, @NonNull StateLayout changeStateLayout,
      @NonNull RecyclerView compositionRecyclerView, @NonNull StateLayout compositionStateLayout,
      @NonNull SkinCompatView divider1, @NonNull SkinCompatView divider2,
      @NonNull ImageView imageArrowRight, @NonNull ImageView imageCircle,
      @NonNull ConstraintLayout layoutWiki, @NonNull SkinCompatTextView textSlogan,
      @NonNull SkinCompatTextView tvChangeCode, @NonNull SkinCompatTextView tvChangeDate,
      @NonNull SkinCompatTextView tvChangeHoldAmount,
      @NonNull SkinCompatTextView tvCompositionChange,
      @NonNull SkinCompatTextView tvCompositionStock, @NonNull SkinCompatTextView tvCustodian,
      @NonNull SkinCompatTextView tvCustodianLabel, @NonNull ExpandableTextView tvEtfIntroduction,
      @NonNull SkinCompatTextView tvEtfIntroductionLabel,
      @NonNull SkinCompatTextView tvEtfIssuerLabel, @NonNull SkinCompatTextView tvEtfType,
      @NonNull SkinCompatTextView tvEtfTypeLabel, @NonNull SkinCompatTextView tvFiscalEnd,
      @NonNull SkinCompatTextView tvFiscalEndLabel, @NonNull SkinCompatTextView tvIssueDate,
      @NonNull SkinCompatTextView tvIssueDateLabel, @NonNull SkinCompatTextView tvLeverage,
      @NonNull SkinCompatTextView tvLeverageLabel, @NonNull SkinCompatTextView tvRateFrequency,
      @NonNull SkinCompatTextView tvRateFrequencyLabel, @NonNull SkinCompatTextView tvTargetIndex,
      @NonNull SkinCompatTextView tvTitle, @NonNull SkinCompatTextView tvTradeUnit,
      @NonNull SkinCompatTextView tvTradeUnitLabel, @NonNull SkinCompatView viewDividerWiki) {
    this.rootView = rootView;
    this.changeRecyclerView = changeRecyclerView;
    this.changeStateLayout = changeStateLayout;
    this.compositionRecyclerView = compositionRecyclerView;
    this.compositionStateLayout = compositionStateLayout;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.imageArrowRight = imageArrowRight;
    this.imageCircle = imageCircle;
    this.layoutWiki = layoutWiki;
    this.textSlogan = textSlogan;
    this.tvChangeCode = tvChangeCode;
    this.tvChangeDate = tvChangeDate;
    this.tvChangeHoldAmount = tvChangeHoldAmount;
    this.tvCompositionChange = tvCompositionChange;
    this.tvCompositionStock = tvCompositionStock;
    this.tvCustodian = tvCustodian;
    this.tvCustodianLabel = tvCustodianLabel;
    this.tvEtfIntroduction = tvEtfIntroduction;
    this.tvEtfIntroductionLabel = tvEtfIntroductionLabel;
    this.tvEtfIssuerLabel = tvEtfIssuerLabel;
    this.tvEtfType = tvEtfType;
    this.tvEtfTypeLabel = tvEtfTypeLabel;
    this.tvFiscalEnd = tvFiscalEnd;
    this.tvFiscalEndLabel = tvFiscalEndLabel;
    this.tvIssueDate = tvIssueDate;
    this.tvIssueDateLabel = tvIssueDateLabel;
    this.tvLeverage = tvLeverage;
    this.tvLeverageLabel = tvLeverageLabel;
    this.tvRateFrequency = tvRateFrequency;
    this.tvRateFrequencyLabel = tvRateFrequencyLabel;
    this.tvTargetIndex = tvTargetIndex;
    this.tvTitle = tvTitle;
    this.tvTradeUnit = tvTradeUnit;
    this.tvTradeUnitLabel = tvTradeUnitLabel;
    this.viewDividerWiki = viewDividerWiki;
  }

  /**
   * Returns the ConstraintLayout passed to bind, whether inflate created it or the caller supplied
   * it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached. The caller must add it somewhere.
   */
  @NonNull
  public static LayoutUsEtfProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUsEtfProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout's own root rather than the
    // parent. Any attaching is done by addView afterwards, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_us_etf_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so it searches the same subtree whether or not the view was
    // attached.
    return bind(root);
  }

  @NonNull
  public static LayoutUsEtfProfileBinding bind(@NonNull View rootView) {
    // id is declared outside the labelled block so its last value survives a break. For example,
    // if both tv_custodian and tv_title are absent, tv_custodian is checked first and is the one
    // reported.
    int id;
    missingId: {
      id = R.id.change_recycler_view;
      // findViewById is generic, so the result is cast to the local's type on assignment. A view
      // of another class under this id throws ClassCastException here instead of taking the break.
      RecyclerView changeRecyclerView = rootView.findViewById(id);
      if (changeRecyclerView == null) {
        break missingId;
      }

      // StateLayout lookups follow the same rule: a null result breaks out, and a view of any
      // other class fails the cast.
      id = R.id.change_state_layout;
      StateLayout changeStateLayout = rootView.findViewById(id);
      if (changeStateLayout == null) {
        break missingId;
      }

      id = R.id.composition_recycler_view;
      RecyclerView compositionRecyclerView = rootView.findViewById(id);
      if (compositionRecyclerView == null) {
        break missingId;
      }

      id = R.id.composition_state_layout;
      StateLayout compositionStateLayout = rootView.findViewById(id);
      if (compositionStateLayout == null) {
        break missingId;
      }

      // divider_1 and divider_2 are separate ids, and both must exist.
      id = R.id.divider_1;
      SkinCompatView divider1 = rootView.findViewById(id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider_2;
      SkinCompatView divider2 = rootView.findViewById(id);
      if (divider2 == null) {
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

      // findViewById searches the root's whole subtree, so this nested ConstraintLayout is found
      // from rootView like any direct child.
      id = R.id.layout_wiki;
      ConstraintLayout layoutWiki = rootView.findViewById(id);
      if (layoutWiki == null) {
        break missingId;
      }

      // text_slogan has a different prefix from the tv_ ids but is required in the same way.
      id = R.id.text_slogan;
      SkinCompatTextView textSlogan = rootView.findViewById(id);
      if (textSlogan == null) {
        break missingId;
      }

      id = R.id.tv_change_code;
      SkinCompatTextView tvChangeCode = rootView.findViewById(id);
      if (tvChangeCode == null) {
        break missingId;
      }

      id = R.id.tv_change_date;
      SkinCompatTextView tvChangeDate = rootView.findViewById(id);
      if (tvChangeDate == null) {
        break missingId;
      }

      id = R.id.tv_change_hold_amount;
      SkinCompatTextView tvChangeHoldAmount = rootView.findViewById(id);
      if (tvChangeHoldAmount == null) {
        break missingId;
      }

      id = R.id.tv_composition_change;
      SkinCompatTextView tvCompositionChange = rootView.findViewById(id);
      if (tvCompositionChange == null) {
        break missingId;
      }

      id = R.id.tv_composition_stock;
      SkinCompatTextView tvCompositionStock = rootView.findViewById(id);
      if (tvCompositionStock == null) {
        break missingId;
      }

      // In each label and value pair the value id is checked before its label. If both
      // tv_custodian and tv_custodian_label are missing, tv_custodian is the one reported.
      id = R.id.tv_custodian;
      SkinCompatTextView tvCustodian = rootView.findViewById(id);
      if (tvCustodian == null) {
        break missingId;
      }

      id = R.id.tv_custodian_label;
      SkinCompatTextView tvCustodianLabel = rootView.findViewById(id);
      if (tvCustodianLabel == null) {
        break missingId;
      }

      // The cast to ExpandableTextView happens here. A plain text view under this id throws
      // instead of breaking.
      id = R.id.tv_etf_introduction;
      ExpandableTextView tvEtfIntroduction = rootView.findViewById(id);
      if (tvEtfIntroduction == null) {
        break missingId;
      }

      id = R.id.tv_etf_introduction_label;
      SkinCompatTextView tvEtfIntroductionLabel = rootView.findViewById(id);
      if (tvEtfIntroductionLabel == null) {
        break missingId;
      }

      id = R.id.tv_etf_issuer_label;
      SkinCompatTextView tvEtfIssuerLabel = rootView.findViewById(id);
      if (tvEtfIssuerLabel == null) {
        break missingId;
      }

      id = R.id.tv_etf_type;
      SkinCompatTextView tvEtfType = rootView.findViewById(id);
      if (tvEtfType == null) {
        break missingId;
      }

      id = R.id.tv_etf_type_label;
      SkinCompatTextView tvEtfTypeLabel = rootView.findViewById(id);
      if (tvEtfTypeLabel == null) {
        break missingId;
      }

      // The fiscal end, issue date, leverage, rate frequency and trade unit pairs keep the
      // value-then-label order, which decides which id appears in the message when both are
      // absent.
      id = R.id.tv_fiscal_end;
      SkinCompatTextView tvFiscalEnd = rootView.findViewById(id);
      if (tvFiscalEnd == null) {
        break missingId;
      }

      id = R.id.tv_fiscal_end_label;
      SkinCompatTextView tvFiscalEndLabel = rootView.findViewById(id);
      if (tvFiscalEndLabel == null) {
        break missingId;
      }

      id = R.id.tv_issue_date;
      SkinCompatTextView tvIssueDate = rootView.findViewById(id);
      if (tvIssueDate == null) {
        break missingId;
      }

      id = R.id.tv_issue_date_label;
      SkinCompatTextView tvIssueDateLabel = rootView.findViewById(id);
      if (tvIssueDateLabel == null) {
        break missingId;
      }

      id = R.id.tv_leverage;
      SkinCompatTextView tvLeverage = rootView.findViewById(id);
      if (tvLeverage == null) {
        break missingId;
      }

      id = R.id.tv_leverage_label;
      SkinCompatTextView tvLeverageLabel = rootView.findViewById(id);
      if (tvLeverageLabel == null) {
        break missingId;
      }

      id = R.id.tv_rate_frequency;
      SkinCompatTextView tvRateFrequency = rootView.findViewById(id);
      if (tvRateFrequency == null) {
        break missingId;
      }

      id = R.id.tv_rate_frequency_label;
      SkinCompatTextView tvRateFrequencyLabel = rootView.findViewById(id);
      if (tvRateFrequencyLabel == null) {
        break missingId;
      }

      id = R.id.tv_target_index;
      SkinCompatTextView tvTargetIndex = rootView.findViewById(id);
      if (tvTargetIndex == null) {
        break missingId;
      }

      id = R.id.tv_title;
      SkinCompatTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_trade_unit;
      SkinCompatTextView tvTradeUnit = rootView.findViewById(id);
      if (tvTradeUnit == null) {
        break missingId;
      }

      id = R.id.tv_trade_unit_label;
      SkinCompatTextView tvTradeUnitLabel = rootView.findViewById(id);
      if (tvTradeUnitLabel == null) {
        break missingId;
      }

      // This is the last lookup. Getting past it means all 35 views were non-null.
      id = R.id.view_divider_wiki;
      SkinCompatView viewDividerWiki = rootView.findViewById(id);
      if (viewDividerWiki == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout comes only after every child lookup succeeded. A missing
      // child is therefore reported before a wrong root type, which would throw ClassCastException
      // here.
      return new LayoutUsEtfProfileBinding((ConstraintLayout) rootView, changeRecyclerView,
          changeStateLayout, compositionRecyclerView, compositionStateLayout, divider1, divider2,
          imageArrowRight, imageCircle, layoutWiki, textSlogan, tvChangeCode, tvChangeDate,
          tvChangeHoldAmount, tvCompositionChange, tvCompositionStock, tvCustodian, tvCustodianLabel,
          tvEtfIntroduction, tvEtfIntroductionLabel, tvEtfIssuerLabel, tvEtfType, tvEtfTypeLabel,
          tvFiscalEnd, tvFiscalEndLabel, tvIssueDate, tvIssueDateLabel, tvLeverage, tvLeverageLabel,
          tvRateFrequency, tvRateFrequencyLabel, tvTargetIndex, tvTitle, tvTradeUnit,
          tvTradeUnitLabel, viewDividerWiki);
    }
    // getResourceName returns the full "package:type/entry" form. For example, a missing tv_title
    // gives "com.fentalor.stock:id/tv_title".
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws instead of returning null, so it never hands back a partly filled binding.
    // Callers that want to recover must catch NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
