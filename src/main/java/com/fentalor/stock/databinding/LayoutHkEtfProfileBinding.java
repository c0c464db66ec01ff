/*
 * Binds the layout_hk_etf_profile layout to thirty-four public view fields under a
 * ConstraintLayout root. Most fields are SkinCompatTextView label and value pairs, alongside two
 * ExpandableTextViews, an income RecyclerView and StateLayout, a nested ConstraintLayout, two
 * images and divider views. Inflation flows through the inflate overloads into bind, which
 * resolves every child by id in field declaration order and only then calls the private
 * constructor, so a binding never exists with a missing view. The fields are final and assigned
 * once, and callers reach the root through getRoot.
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

public final class LayoutHkEtfProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SkinCompatView divider1;

  @NonNull
  public final SkinCompatView divider2;

  @NonNull
  public final ImageView imageArrowRight;

  @NonNull
  public final ImageView imageCircle;

  /**
   * Only the view reference is held; no adapter or layout manager is set anywhere in this class,
   * so whoever uses the binding must attach them.
   */
  @NonNull
  public final RecyclerView incomeRecyclerView;

  @NonNull
  public final StateLayout incomeStateLayout;

  /**
   * Shares its type with the root field but is looked up separately by its own id, layout_wiki.
   */
  @NonNull
  public final ConstraintLayout layoutWiki;

  @NonNull
  public final SkinCompatTextView textSlogan;

  /**
   * Typed as ExpandableTextView, unlike the SkinCompatTextView label beside it;
   * tvInvestmentObjectiveContent follows the same split.
   */
  @NonNull
  public final ExpandableTextView tvDividendPolicy;

  @NonNull
  public final SkinCompatTextView tvDividendPolicyLabel;

  @NonNull
  public final SkinCompatTextView tvEtfType;

  @NonNull
  public final SkinCompatTextView tvEtfTypeLabel;

  @NonNull
  public final SkinCompatTextView tvFeeRatio;

  @NonNull
  public final SkinCompatTextView tvFeeRatioLabel;

  @NonNull
  public final SkinCompatTextView tvFundManager;

  @NonNull
  public final SkinCompatTextView tvFundManagerLabel;

  @NonNull
  public final SkinCompatTextView tvFundScale;

  @NonNull
  public final SkinCompatTextView tvFundScaleLabel;

  @NonNull
  public final SkinCompatTextView tvIncomeRange;

  @NonNull
  public final ExpandableTextView tvInvestmentObjectiveContent;

  @NonNull
  public final SkinCompatTextView tvInvestmentObjectiveLabel;

  @NonNull
  public final SkinCompatTextView tvListingDate;

  @NonNull
  public final SkinCompatTextView tvListingDateLabel;

  @NonNull
  public final SkinCompatTextView tvNetAsset;

  @NonNull
  public final SkinCompatTextView tvNetAssetLabel;

  @NonNull
  public final SkinCompatTextView tvPublisher;

  @NonNull
  public final SkinCompatTextView tvPublisherLabel;

  @NonNull
  public final SkinCompatTextView tvReturnIncome;

  @NonNull
  public final SkinCompatTextView tvStockName;

  @NonNull
  public final SkinCompatTextView tvTargetIndex;

  @NonNull
  public final SkinCompatTextView tvTargetIndexLabel;

  @NonNull
  public final SkinCompatTextView tvTargetName;

  @NonNull
  public final SkinCompatTextView tvTitle;

  @NonNull
  public final SkinCompatView viewDividerWiki;

  /**
   * Takes the root and all thirty-four children in the same order as the fields are declared. A
   * new view must be added to the field list, this parameter list, the assignments and the
   * constructor call in bind at matching positions.
   */
  private LayoutHkEtfProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull SkinCompatView divider1, @NonNull SkinCompatView divider2,
      @NonNull ImageView imageArrowRight, @NonNull ImageView imageCircle,
      @NonNull RecyclerView incomeRecyclerView, @NonNull StateLayout incomeStateLayout,
      @NonNull ConstraintLayout layoutWiki, @NonNull SkinCompatTextView textSlogan,
      @NonNull ExpandableTextView tvDividendPolicy,
      @NonNull SkinCompatTextView tvDividendPolicyLabel, @NonNull SkinCompatTextView tvEtfType,
      @NonNull SkinCompatTextView tvEtfTypeLabel, @NonNull SkinCompatTextView tvFeeRatio,
      @NonNull SkinCompatTextView tvFeeRatioLabel, @NonNull SkinCompatTextView tvFundManager,
      @NonNull SkinCompatTextView tvFundManagerLabel, @NonNull SkinCompatTextView tvFundScale,
      @NonNull SkinCompatTextView tvFundScaleLabel, @NonNull SkinCompatTextView tvIncomeRange,
      @NonNull ExpandableTextView tvInvestmentObjectiveContent,
      @NonNull SkinCompatTextView tvInvestmentObjectiveLabel,
      @NonNull SkinCompatTextView tvListingDate,
      @NonNull SkinCompatTextView tvListingDateLabel, @NonNull SkinCompatTextView tvNetAsset,
      @NonNull SkinCompatTextView tvNetAssetLabel, @NonNull SkinCompatTextView tvPublisher,
      @NonNull SkinCompatTextView tvPublisherLabel, @NonNull SkinCompatTextView tvReturnIncome,
      @NonNull SkinCompatTextView tvStockName, @NonNull SkinCompatTextView tvTargetIndex,
      @NonNull SkinCompatTextView tvTargetIndexLabel, @NonNull SkinCompatTextView tvTargetName,
      @NonNull SkinCompatTextView tvTitle, @NonNull SkinCompatView viewDividerWiki) {
    // Assignments only, with no checks, because bind has already rejected every null before it
    // calls this private constructor.
    this.rootView = rootView;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.imageArrowRight = imageArrowRight;
    this.imageCircle = imageCircle;
    this.incomeRecyclerView = incomeRecyclerView;
    this.incomeStateLayout = incomeStateLayout;
    this.layoutWiki = layoutWiki;
    this.textSlogan = textSlogan;
    this.tvDividendPolicy = tvDividendPolicy;
    this.tvDividendPolicyLabel = tvDividendPolicyLabel;
    this.tvEtfType = tvEtfType;
    this.tvEtfTypeLabel = tvEtfTypeLabel;
    this.tvFeeRatio = tvFeeRatio;
    this.tvFeeRatioLabel = tvFeeRatioLabel;
    this.tvFundManager = tvFundManager;
    this.tvFundManagerLabel = tvFundManagerLabel;
    this.tvFundScale = tvFundScale;
    this.tvFundScaleLabel = tvFundScaleLabel;
    this.tvIncomeRange = tvIncomeRange;
    this.tvInvestmentObjectiveContent = tvInvestmentObjectiveContent;
    this.tvInvestmentObjectiveLabel = tvInvestmentObjectiveLabel;
    this.tvListingDate = tvListingDate;
    this.tvListingDateLabel = tvListingDateLabel;
    this.tvNetAsset = tvNetAsset;
    this.tvNetAssetLabel = tvNetAssetLabel;
    this.tvPublisher = tvPublisher;
    this.tvPublisherLabel = tvPublisherLabel;
    this.tvReturnIncome = tvReturnIncome;
    this.tvStockName = tvStockName;
    this.tvTargetIndex = tvTargetIndex;
    this.tvTargetIndexLabel = tvTargetIndexLabel;
    this.tvTargetName = tvTargetName;
    this.tvTitle = tvTitle;
    this.viewDividerWiki = viewDividerWiki;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Narrows the ViewBinding return type from View to ConstraintLayout, so callers can work with
    // the root's constraints without a cast.
    return rootView;
  }

  @NonNull
  public static LayoutHkEtfProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing no parent and no attach, so the root's layout_* attributes have no parent to
    // build params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHkEtfProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build layout params for that
    // parent while still returning the layout root itself, which bind needs. With attachToRoot
    // true it would return the parent instead.
    View root = inflater.inflate(R.layout.layout_hk_etf_profile, parent, false);
    if (attachToParent) {
      // addView places the root as the parent's last child, using the params the inflater already
      // built from that same parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHkEtfProfileBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so it can be reported.
    int id;
    // id is overwritten just before each lookup, so its value at a break is always the id whose
    // lookup returned null. It is declared outside the block so the code after the block can read
    // it.
    missingId: {
      id = R.id.divider_1;
      // findViewById searches rootView and its descendants, so a matching id anywhere below the
      // root satisfies this lookup.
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

      id = R.id.income_recycler_view;
      // The generic findViewById result is cast to RecyclerView on assignment, so a view with this
      // id of another type throws ClassCastException before the null check runs.
      RecyclerView incomeRecyclerView = rootView.findViewById(id);
      if (incomeRecyclerView == null) {
        break missingId;
      }

      id = R.id.income_state_layout;
      // The same cast rule applies here: the view with this id must be a StateLayout or a subclass
      // of it.
      StateLayout incomeStateLayout = rootView.findViewById(id);
      if (incomeStateLayout == null) {
        break missingId;
      }

      id = R.id.layout_wiki;
      // If the root itself carried the layout_wiki id, findViewById would return the root, because
      // a view checks its own id before searching its children.
      ConstraintLayout layoutWiki = rootView.findViewById(id);
      if (layoutWiki == null) {
        break missingId;
      }

      id = R.id.text_slogan;
      SkinCompatTextView textSlogan = rootView.findViewById(id);
      if (textSlogan == null) {
        break missingId;
      }

      id = R.id.tv_dividend_policy;
      // Declared as ExpandableTextView, so the view with this id must be that class in the layout;
      // a plain or skin text view there fails the cast.
      ExpandableTextView tvDividendPolicy = rootView.findViewById(id);
      if (tvDividendPolicy == null) {
        break missingId;
      }

      id = R.id.tv_dividend_policy_label;
      // Label lookups come right after their matching value lookups only because the fields are in
      // alphabetical order. This order decides which missing id is reported first.
      SkinCompatTextView tvDividendPolicyLabel = rootView.findViewById(id);
      if (tvDividendPolicyLabel == null) {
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

      id = R.id.tv_fee_ratio;
      SkinCompatTextView tvFeeRatio = rootView.findViewById(id);
      if (tvFeeRatio == null) {
        break missingId;
      }

      id = R.id.tv_fee_ratio_label;
      SkinCompatTextView tvFeeRatioLabel = rootView.findViewById(id);
      if (tvFeeRatioLabel == null) {
        break missingId;
      }

      id = R.id.tv_fund_manager;
      SkinCompatTextView tvFundManager = rootView.findViewById(id);
      if (tvFundManager == null) {
        break missingId;
      }

      id = R.id.tv_fund_manager_label;
      SkinCompatTextView tvFundManagerLabel = rootView.findViewById(id);
      if (tvFundManagerLabel == null) {
        break missingId;
      }

      id = R.id.tv_fund_scale;
      SkinCompatTextView tvFundScale = rootView.findViewById(id);
      if (tvFundScale == null) {
        break missingId;
      }

      id = R.id.tv_fund_scale_label;
      SkinCompatTextView tvFundScaleLabel = rootView.findViewById(id);
      if (tvFundScaleLabel == null) {
        break missingId;
      }

      id = R.id.tv_income_range;
      // tvIncomeRange has no paired label field, unlike the fields around it.
      SkinCompatTextView tvIncomeRange = rootView.findViewById(id);
      if (tvIncomeRange == null) {
        break missingId;
      }

      id = R.id.tv_investment_objective_content;
      // Lookups follow alphabetical field order, so this content view is fetched before its label,
      // the reverse of the pairs above.
      ExpandableTextView tvInvestmentObjectiveContent = rootView.findViewById(id);
      if (tvInvestmentObjectiveContent == null) {
        break missingId;
      }

      id = R.id.tv_investment_objective_label;
      SkinCompatTextView tvInvestmentObjectiveLabel = rootView.findViewById(id);
      if (tvInvestmentObjectiveLabel == null) {
        break missingId;
      }

      id = R.id.tv_listing_date;
      SkinCompatTextView tvListingDate = rootView.findViewById(id);
      if (tvListingDate == null) {
        break missingId;
      }

      id = R.id.tv_listing_date_label;
      SkinCompatTextView tvListingDateLabel = rootView.findViewById(id);
      if (tvListingDateLabel == null) {
        break missingId;
      }

      id = R.id.tv_net_asset;
      SkinCompatTextView tvNetAsset = rootView.findViewById(id);
      if (tvNetAsset == null) {
        break missingId;
      }

      id = R.id.tv_net_asset_label;
      SkinCompatTextView tvNetAssetLabel = rootView.findViewById(id);
      if (tvNetAssetLabel == null) {
        break missingId;
      }

      id = R.id.tv_publisher;
      SkinCompatTextView tvPublisher = rootView.findViewById(id);
      if (tvPublisher == null) {
        break missingId;
      }

      id = R.id.tv_publisher_label;
      SkinCompatTextView tvPublisherLabel = rootView.findViewById(id);
      if (tvPublisherLabel == null) {
        break missingId;
      }

      id = R.id.tv_return_income;
      // tvReturnIncome and tvStockName, looked up next, have no label partner either.
      SkinCompatTextView tvReturnIncome = rootView.findViewById(id);
      if (tvReturnIncome == null) {
        break missingId;
      }

      id = R.id.tv_stock_name;
      SkinCompatTextView tvStockName = rootView.findViewById(id);
      if (tvStockName == null) {
        break missingId;
      }

      id = R.id.tv_target_index;
      SkinCompatTextView tvTargetIndex = rootView.findViewById(id);
      if (tvTargetIndex == null) {
        break missingId;
      }

      id = R.id.tv_target_index_label;
      SkinCompatTextView tvTargetIndexLabel = rootView.findViewById(id);
      if (tvTargetIndexLabel == null) {
        break missingId;
      }

      id = R.id.tv_target_name;
      SkinCompatTextView tvTargetName = rootView.findViewById(id);
      if (tvTargetName == null) {
        break missingId;
      }

      id = R.id.tv_title;
      SkinCompatTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_divider_wiki;
      // This is the last required view. Passing this check means all thirty-four lookups returned
      // non-null, so the constructor below receives no null argument.
      SkinCompatView viewDividerWiki = rootView.findViewById(id);
      if (viewDividerWiki == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a ConstraintLayout; otherwise
      // ClassCastException is thrown even though every child was found.
      return new LayoutHkEtfProfileBinding((ConstraintLayout) rootView, divider1, divider2,
          imageArrowRight, imageCircle, incomeRecyclerView, incomeStateLayout, layoutWiki,
          textSlogan, tvDividendPolicy, tvDividendPolicyLabel, tvEtfType, tvEtfTypeLabel, tvFeeRatio,
          tvFeeRatioLabel, tvFundManager, tvFundManagerLabel, tvFundScale, tvFundScaleLabel,
          tvIncomeRange, tvInvestmentObjectiveContent, tvInvestmentObjectiveLabel, tvListingDate,
          tvListingDateLabel, tvNetAsset, tvNetAssetLabel, tvPublisher, tvPublisherLabel,
          tvReturnIncome, tvStockName, tvTargetIndex, tvTargetIndexLabel, tvTargetName, tvTitle,
          viewDividerWiki);
    }
    // This line is reached only through a break, with id naming the first missing view in
    // alphabetical field order. getResourceName gives that view's package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here with the resource name means the caller learns which id the layout lacks,
    // instead of meeting a null dereference later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
