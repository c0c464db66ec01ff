/*
 * Exposes the chip detail screen's layout as one typed object: final references to its views, four
 * bindable inputs (chip detail, stock, quote info, chip data) and static factories that inflate or
 * bind R.layout.activity_chip_detail. Every factory ends in ViewDataBinding.inflateInternal or the
 * base bind method, using DataBindingUtil's default component when none is given. The setters are
 * abstract, so the concrete subclass decides how storing an input becomes view updates; the
 * getters only return what those setters stored.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.stockquote.ChipDetail;
import com.fentalor.stock.module.quote.view.chipdistribution.ChipCoincideView;
import com.fentalor.stock.module.quote.view.chipdistribution.ChipDistributionView;
import com.fentalor.stock.views.TitleBar;
import com.fentalor.stock.views.state.StateLayout;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.ChipDistributionData;

/**
 * Subclasses must pass every view through the constructor, because the view fields are final and
 * are set nowhere else.
 */
public abstract class ActivityChipDetailBinding extends ViewDataBinding {
  @NonNull
  public final View bgSeek;

  @NonNull
  public final ChipDistributionView chipDistributionView;

  @NonNull
  public final TextView chipProfitRatio;

  @NonNull
  public final TextView chipDateRange;

  @NonNull
  public final TextView chipAverageLabel;

  @NonNull
  public final TextView chipPeakValue;

  @NonNull
  public final ChipCoincideView chipCoincideView;

  @NonNull
  public final TextView chipDateText;

  @NonNull
  public final TextView chipWinRateValue;

  @NonNull
  public final TextView chipAverageText;

  @NonNull
  public final TextView chipSeekLabel;

  @NonNull
  public final TextView chipPressure;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final StateLayout chipStateLayout;

  @NonNull
  public final TextView chipSupport;

  @NonNull
  public final TextView chipTitle;

  @NonNull
  public final TextView chipTitle70;

  @NonNull
  public final TextView chipTitle90;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView chipTitleCoincide;

  @NonNull
  public final View divider;

  @NonNull
  public final View divider1;

  @NonNull
  public final Guideline guideHorizontalHalf;

  @NonNull
  public final TextView titleChipAverage;

  @NonNull
  public final TextView titleChipPressure;

  @NonNull
  public final TextView titleChipSupport;

  @NonNull
  public final TextView titleChipWinRate;

  @NonNull
  public final TextView tvAnalyzeTitle;

  @NonNull
  public final TextView chipAverageCost;

  @NonNull
  public final TextView chipSupportPrice;

  @NonNull
  public final TextView chipPressurePrice;

  @NonNull
  public final TextView chipProfitPercent;

  @NonNull
  public final TextView chipRangeText;

  @NonNull
  public final TextView chipRangeValue;

  @NonNull
  public final TextView chipRangeTrend;

  @NonNull
  public final TextView tvSectionTitle;

  @NonNull
  public final TextView chipCodeText;

  @NonNull
  public final TextView chipNameText;

  /**
   * The inputs below are written by the subclass setters and read back by the getters; each stays
   * null until its setter runs.
   */
  @Bindable
  protected ChipDetail mChipDetail;

  @Bindable
  protected Stock mStock;

  @Bindable
  protected QuoteInfo mQuoteInfo;

  @Bindable
  protected ChipDistributionData.ListData mChipData;

  /**
   * The view parameters are assigned to the matching fields in declaration order, so a caller must
   * pass them in exactly this order; two views of the same type swapped here would still compile
   * but bind the wrong widget. _localFieldCount goes to the base class, which uses it as the
   * number of observable slots.
   */
  protected ActivityChipDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bgSeek, ChipDistributionView chipDistributionView, TextView chipProfitRatio,
      TextView chipDateRange, TextView chipAverageLabel, TextView chipPeakValue,
      ChipCoincideView chipCoincideView, TextView chipDateText, TextView chipWinRateValue,
      TextView chipAverageText, TextView chipSeekLabel, TextView chipPressure, SeekBar seekBar,
      StateLayout chipStateLayout, TextView chipSupport, TextView chipTitle, TextView chipTitle70,
      TextView chipTitle90, TitleBar titleBar, TextView chipTitleCoincide, View divider,
      View divider1, Guideline guideHorizontalHalf, TextView titleChipAverage,
      TextView titleChipPressure, TextView titleChipSupport, TextView titleChipWinRate,
      TextView tvAnalyzeTitle, TextView chipAverageCost, TextView chipSupportPrice,
      TextView chipPressurePrice, TextView chipProfitPercent, TextView chipRangeText,
      TextView chipRangeValue, TextView chipRangeTrend, TextView tvSectionTitle,
      TextView chipCodeText, TextView chipNameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bgSeek = bgSeek;
    this.chipDistributionView = chipDistributionView;
    this.chipProfitRatio = chipProfitRatio;
    this.chipDateRange = chipDateRange;
    this.chipAverageLabel = chipAverageLabel;
    this.chipPeakValue = chipPeakValue;
    this.chipCoincideView = chipCoincideView;
    this.chipDateText = chipDateText;
    this.chipWinRateValue = chipWinRateValue;
    this.chipAverageText = chipAverageText;
    this.chipSeekLabel = chipSeekLabel;
    this.chipPressure = chipPressure;
    this.seekBar = seekBar;
    this.chipStateLayout = chipStateLayout;
    this.chipSupport = chipSupport;
    this.chipTitle = chipTitle;
    this.chipTitle70 = chipTitle70;
    this.chipTitle90 = chipTitle90;
    this.titleBar = titleBar;
    this.chipTitleCoincide = chipTitleCoincide;
    this.divider = divider;
    this.divider1 = divider1;
    this.guideHorizontalHalf = guideHorizontalHalf;
    this.titleChipAverage = titleChipAverage;
    this.titleChipPressure = titleChipPressure;
    this.titleChipSupport = titleChipSupport;
    this.titleChipWinRate = titleChipWinRate;
    this.tvAnalyzeTitle = tvAnalyzeTitle;
    this.chipAverageCost = chipAverageCost;
    this.chipSupportPrice = chipSupportPrice;
    this.chipPressurePrice = chipPressurePrice;
    this.chipProfitPercent = chipProfitPercent;
    this.chipRangeText = chipRangeText;
    this.chipRangeValue = chipRangeValue;
    this.chipRangeTrend = chipRangeTrend;
    this.tvSectionTitle = tvSectionTitle;
    this.chipCodeText = chipCodeText;
    this.chipNameText = chipNameText;
  }

  /**
   * The implementation stores the value in mChipDetail, marks it dirty and requests a rebind, so
   * the views change on the next binding pass rather than at once.
   */
  public abstract void setChipDetail(@Nullable ChipDetail chipDetail);

  /**
   * Returns null until setChipDetail has been called, or after it was called with null.
   */
  @Nullable
  public ChipDetail getChipDetail() {
    return mChipDetail;
  }

  /**
   * The stock feeds the code and name text views once bound.
   */
  public abstract void setStock(@Nullable Stock stock);

  @Nullable
  public Stock getStock() {
    return mStock;
  }

  /**
   * Quote info drives only the range title, value and trend texts and their colors in the
   * subclass.
   */
  public abstract void setQuoteInfo(@Nullable QuoteInfo quoteInfo);

  @Nullable
  public QuoteInfo getQuoteInfo() {
    return mQuoteInfo;
  }

  /**
   * Chip data feeds both chart views and most of the price and ratio texts.
   */
  public abstract void setChipData(@Nullable ChipDistributionData.ListData chipData);

  @Nullable
  public ChipDistributionData.ListData getChipData() {
    return mChipData;
  }

  /**
   * Inflates with no parent and without attaching, by delegating to the two-argument overload with
   * the default component.
   */
  @NonNull
  public static ActivityChipDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passing a root with attachToRoot false still lets the inflated views take layout parameters
   * from that root without being added to it.
   */
  @NonNull
  public static ActivityChipDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChipDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_chip_detail and returns the binding created for
    // it, typed as this class.
    return ViewDataBinding.<ActivityChipDetailBinding>inflateInternal(inflater, R.layout.activity_chip_detail, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityChipDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument overload with no root, so the returned views have no parent.
    return ViewDataBinding.<ActivityChipDetailBinding>inflateInternal(inflater, R.layout.activity_chip_detail, null, false, component);
  }

  /**
   * Binds an already inflated view of this layout instead of inflating a new one.
   */
  public static ActivityChipDetailBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityChipDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind method looks up the binding for the given layout id; the cast relies on the
    // view having come from activity_chip_detail.
    return (ActivityChipDetailBinding)bind(component, view, R.layout.activity_chip_detail);
  }
}
