/*
 * Holds typed references to each view that the chart settings dialog layout needs: cards, labels,
 * check boxes, radio buttons and ConstraintLayout helpers. Callers can inflate the layout through
 * either inflate method, or pass a view they already have to bind. Both paths end in bind, which
 * looks up each id beneath the root and builds the instance through the private constructor. The
 * fields are final, so a holder stays tied to the single view tree it was bound to. If any id is
 * absent, binding stops with a NullPointerException that names it.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;

/**
 * Implements ViewBinding, so code written for any binding can reach this dialog's root through
 * getRoot.
 */
public final class DialogChartSettingBinding implements ViewBinding {
  /**
   * The dialog's outermost view, exposed only through getRoot. It is typed as ConstraintLayout
   * because bind casts the root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group helper, looked up and stored like any other view even though it is a
   * layout helper rather than visible content.
   */
  @NonNull
  public final Group adjustGroup;

  @NonNull
  public final Barrier barrierCards;

  @NonNull
  public final CardView cardChip;

  @NonNull
  public final CardView cardCompare;

  @NonNull
  public final CardView cardDraw;

  @NonNull
  public final CardView cardSetting;

  @NonNull
  public final TextView chartChipDistribution;

  @NonNull
  public final TextView chartDraw;

  @NonNull
  public final TextView chartKCompare;

  @NonNull
  public final TextView chartSetting;

  @NonNull
  public final CheckBox checkTimeSharingAvgPrice;

  @NonNull
  public final CheckBox checkTsFiveType;

  @NonNull
  public final ImageView ivAvgPriceAbout;

  @NonNull
  public final ImageView ivFullScreen;

  @NonNull
  public final TextView klineTech;

  @NonNull
  public final ConstraintLayout klineTechView;

  @NonNull
  public final ConstraintLayout layoutTsAvgPrice;

  @NonNull
  public final RadioButton powerFormerRadio;

  @NonNull
  public final RadioButton powerNoRadio;

  @NonNull
  public final RadioButton powerRightRadio;

  @NonNull
  public final TextView resetTv;

  @NonNull
  public final ConstraintLayout rgAdjust;

  /**
   * Declared as CheckBox, while the other fields with the same prefix are RadioButtons or
   * ConstraintLayouts. The layout must define this id as a CheckBox or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CheckBox rgCompanyAct;

  @NonNull
  public final RadioButton rgFill;

  /**
   * Also a CheckBox, with the same type requirement on the layout.
   */
  @NonNull
  public final CheckBox rgLinePrice;

  @NonNull
  public final ConstraintLayout rgShape;

  @NonNull
  public final RadioButton rgStroke;

  @NonNull
  public final RadioButton rgUsLine;

  @NonNull
  public final Group shapeGroup;

  @NonNull
  public final TextView tvAdjust;

  @NonNull
  public final TextView tvShape;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * The constructor only stores each reference in its final field.
   */
  private DialogChartSettingBinding(@NonNull ConstraintLayout rootView, @NonNull Group adjustGroup,
      @NonNull Barrier barrierCards, @NonNull CardView cardChip, @NonNull CardView cardCompare,
      @NonNull CardView cardDraw, @NonNull CardView cardSetting,
      @NonNull TextView chartChipDistribution, @NonNull TextView chartDraw,
      @NonNull TextView chartKCompare, @NonNull TextView chartSetting,
      @NonNull CheckBox checkTimeSharingAvgPrice, @NonNull CheckBox checkTsFiveType,
      @NonNull ImageView ivAvgPriceAbout, @NonNull ImageView ivFullScreen,
      @NonNull TextView klineTech, @NonNull ConstraintLayout klineTechView,
      @NonNull ConstraintLayout layoutTsAvgPrice, @NonNull RadioButton powerFormerRadio,
      @NonNull RadioButton powerNoRadio, @NonNull RadioButton powerRightRadio,
      @NonNull TextView resetTv, @NonNull ConstraintLayout rgAdjust,
      @NonNull CheckBox rgCompanyAct, @NonNull RadioButton rgFill, @NonNull CheckBox rgLinePrice,
      @NonNull ConstraintLayout rgShape, @NonNull RadioButton rgStroke,
      @NonNull RadioButton rgUsLine, @NonNull Group shapeGroup, @NonNull TextView tvAdjust,
      @NonNull TextView tvShape) {
    this.rootView = rootView;
    this.adjustGroup = adjustGroup;
    this.barrierCards = barrierCards;
    this.cardChip = cardChip;
    this.cardCompare = cardCompare;
    this.cardDraw = cardDraw;
    this.cardSetting = cardSetting;
    this.chartChipDistribution = chartChipDistribution;
    this.chartDraw = chartDraw;
    this.chartKCompare = chartKCompare;
    this.chartSetting = chartSetting;
    this.checkTimeSharingAvgPrice = checkTimeSharingAvgPrice;
    this.checkTsFiveType = checkTsFiveType;
    this.ivAvgPriceAbout = ivAvgPriceAbout;
    this.ivFullScreen = ivFullScreen;
    this.klineTech = klineTech;
    this.klineTechView = klineTechView;
    this.layoutTsAvgPrice = layoutTsAvgPrice;
    this.powerFormerRadio = powerFormerRadio;
    this.powerNoRadio = powerNoRadio;
    this.powerRightRadio = powerRightRadio;
    this.resetTv = resetTv;
    this.rgAdjust = rgAdjust;
    this.rgCompanyAct = rgCompanyAct;
    this.rgFill = rgFill;
    this.rgLinePrice = rgLinePrice;
    this.rgShape = rgShape;
    this.rgStroke = rgStroke;
    this.rgUsLine = rgUsLine;
    this.shapeGroup = shapeGroup;
    this.tvAdjust = tvAdjust;
    this.tvShape = tvShape;
  }

  /**
   * Returns the same root view that was passed to bind, whether it was inflated here or supplied
   * by the caller.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root element's own layout attributes are not
   * turned into layout params. The caller must add the root to a window or container itself.
   */
  @NonNull
  public static DialogChartSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the inflater build layout params suited to that parent from the root
   * element's attributes. Attaching is left to the explicit addView below. If attachToParent is
   * true, parent must not be null, or addView throws NullPointerException.
   */
  @NonNull
  public static DialogChartSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, so inflate returns the layout's own root, which bind
    // needs; with true, the inflater would return parent instead.
    View root = inflater.inflate(R.layout.dialog_chart_setting, parent, false);
    if (attachToParent) {
      // Adding the view after inflation gives the same tree as letting the inflater attach it,
      // while keeping root as the value handed to bind.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds the required children by id in a fixed order and builds the binding; the first missing
   * id ends the search. rootView must be the layout's ConstraintLayout root, or the cast before
   * construction throws ClassCastException.
   */
  @NonNull
  public static DialogChartSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the missing view can be named in the exception.
    int id;
    // A break from this labelled block skips the constructor call and reaches the error path with
    // id still holding the failing value. For example, if card_chip is absent, the lookups for
    // adjust_group and barrier_cards succeed, id becomes R.id.card_chip, findViewById returns null
    // and the break leaves id at that value.
    missingId: {
      id = R.id.adjust_group;
      Group adjustGroup = rootView.findViewById(id);
      if (adjustGroup == null) {
        break missingId;
      }

      id = R.id.barrier_cards;
      Barrier barrierCards = rootView.findViewById(id);
      if (barrierCards == null) {
        break missingId;
      }

      id = R.id.card_chip;
      CardView cardChip = rootView.findViewById(id);
      if (cardChip == null) {
        break missingId;
      }

      id = R.id.card_compare;
      CardView cardCompare = rootView.findViewById(id);
      if (cardCompare == null) {
        break missingId;
      }

      id = R.id.card_draw;
      CardView cardDraw = rootView.findViewById(id);
      if (cardDraw == null) {
        break missingId;
      }

      id = R.id.card_setting;
      CardView cardSetting = rootView.findViewById(id);
      if (cardSetting == null) {
        break missingId;
      }

      id = R.id.chart_chip_distribution;
      TextView chartChipDistribution = rootView.findViewById(id);
      if (chartChipDistribution == null) {
        break missingId;
      }

      id = R.id.chart_draw;
      TextView chartDraw = rootView.findViewById(id);
      if (chartDraw == null) {
        break missingId;
      }

      id = R.id.chart_k_compare;
      TextView chartKCompare = rootView.findViewById(id);
      if (chartKCompare == null) {
        break missingId;
      }

      id = R.id.chart_setting;
      TextView chartSetting = rootView.findViewById(id);
      if (chartSetting == null) {
        break missingId;
      }

      id = R.id.check_time_sharing_avg_price;
      CheckBox checkTimeSharingAvgPrice = rootView.findViewById(id);
      if (checkTimeSharingAvgPrice == null) {
        break missingId;
      }

      id = R.id.check_ts_five_type;
      CheckBox checkTsFiveType = rootView.findViewById(id);
      if (checkTsFiveType == null) {
        break missingId;
      }

      id = R.id.iv_avg_price_about;
      ImageView ivAvgPriceAbout = rootView.findViewById(id);
      if (ivAvgPriceAbout == null) {
        break missingId;
      }

      id = R.id.iv_full_screen;
      ImageView ivFullScreen = rootView.findViewById(id);
      if (ivFullScreen == null) {
        break missingId;
      }

      id = R.id.kline_tech;
      TextView klineTech = rootView.findViewById(id);
      if (klineTech == null) {
        break missingId;
      }

      id = R.id.kline_tech_view;
      ConstraintLayout klineTechView = rootView.findViewById(id);
      if (klineTechView == null) {
        break missingId;
      }

      id = R.id.layout_ts_avg_price;
      ConstraintLayout layoutTsAvgPrice = rootView.findViewById(id);
      if (layoutTsAvgPrice == null) {
        break missingId;
      }

      id = R.id.power_former_radio;
      RadioButton powerFormerRadio = rootView.findViewById(id);
      if (powerFormerRadio == null) {
        break missingId;
      }

      id = R.id.power_no_radio;
      RadioButton powerNoRadio = rootView.findViewById(id);
      if (powerNoRadio == null) {
        break missingId;
      }

      id = R.id.power_right_radio;
      RadioButton powerRightRadio = rootView.findViewById(id);
      if (powerRightRadio == null) {
        break missingId;
      }

      id = R.id.reset_tv;
      TextView resetTv = rootView.findViewById(id);
      if (resetTv == null) {
        break missingId;
      }

      id = R.id.rg_adjust;
      ConstraintLayout rgAdjust = rootView.findViewById(id);
      if (rgAdjust == null) {
        break missingId;
      }

      id = R.id.rg_company_act;
      CheckBox rgCompanyAct = rootView.findViewById(id);
      if (rgCompanyAct == null) {
        break missingId;
      }

      id = R.id.rg_fill;
      RadioButton rgFill = rootView.findViewById(id);
      if (rgFill == null) {
        break missingId;
      }

      id = R.id.rg_line_price;
      CheckBox rgLinePrice = rootView.findViewById(id);
      if (rgLinePrice == null) {
        break missingId;
      }

      id = R.id.rg_shape;
      ConstraintLayout rgShape = rootView.findViewById(id);
      if (rgShape == null) {
        break missingId;
      }

      id = R.id.rg_stroke;
      RadioButton rgStroke = rootView.findViewById(id);
      if (rgStroke == null) {
        break missingId;
      }

      id = R.id.rg_us_line;
      RadioButton rgUsLine = rootView.findViewById(id);
      if (rgUsLine == null) {
        break missingId;
      }

      id = R.id.shape_group;
      Group shapeGroup = rootView.findViewById(id);
      if (shapeGroup == null) {
        break missingId;
      }

      id = R.id.tv_adjust;
      TextView tvAdjust = rootView.findViewById(id);
      if (tvAdjust == null) {
        break missingId;
      }

      id = R.id.tv_shape;
      TextView tvShape = rootView.findViewById(id);
      if (tvShape == null) {
        break missingId;
      }

      // Reached only when all thirty-one lookups returned non-null, which is what keeps the
      // constructor's NonNull parameters true.
      return new DialogChartSettingBinding((ConstraintLayout) rootView, adjustGroup, barrierCards,
          cardChip, cardCompare, cardDraw, cardSetting, chartChipDistribution, chartDraw,
          chartKCompare, chartSetting, checkTimeSharingAvgPrice, checkTsFiveType, ivAvgPriceAbout,
          ivFullScreen, klineTech, klineTechView, layoutTsAvgPrice, powerFormerRadio, powerNoRadio,
          powerRightRadio, resetTv, rgAdjust, rgCompanyAct, rgFill, rgLinePrice, rgShape, rgStroke,
          rgUsLine, shapeGroup, tvAdjust, tvShape);
    }
    // Turns the numeric id into its full package:type/entry resource name so the message is
    // readable. getResourceName throws Resources.NotFoundException if these resources do not know
    // the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Binding fails at once rather than returning a partly filled holder, so callers never see a
    // null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
