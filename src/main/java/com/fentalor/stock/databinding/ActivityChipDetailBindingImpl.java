/*
 * Implements the chip detail binding by keeping one dirty bitmask for all inputs and replaying
 * only the changed parts onto the views. Each setter, and each change in the five observables read
 * from ChipDetail, sets its bit and schedules a rebind; executeBindings then takes and clears the
 * mask under the lock, reads the inputs whose bits are set, formats them through QuoteFormatter,
 * QuoteDisplayHelper and string resources, and writes the results to the views. The observables
 * are re-registered in local slots 0 to 4 on each read, so onFieldChange can tell which one fired.
 * The constructor calls invalidateAll, so the first pass binds everything.
 */
package com.fentalor.stock.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.QuoteFormatter;
import com.fentalor.stock.module.quote.stockquote.ChipDetail;
import com.fentalor.stock.module.quote.stockquote.QuoteDisplayHelper;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.ChipDistributionData;

import java.util.Locale;

public class ActivityChipDetailBindingImpl extends ActivityChipDetailBinding {

    /**
     * There are no included layouts, so mapBindings has no nested bindings to create.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 20 to 38 of the bindings array, for views found by id that carry no
     * binding expression; slots 0 to 19 are filled from the views' binding tags instead.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.chip_title_bar, 20);
        sViewsWithIds.put(R.id.divider, 21);
        sViewsWithIds.put(R.id.chip_state, 22);
        sViewsWithIds.put(R.id.chip_title, 23);
        sViewsWithIds.put(R.id.chip_average, 24);
        sViewsWithIds.put(R.id.chip_support, 25);
        sViewsWithIds.put(R.id.chip_pressure, 26);
        sViewsWithIds.put(R.id.divider1, 27);
        sViewsWithIds.put(R.id.tv_analyze_title, 28);
        sViewsWithIds.put(R.id.title_chip_win_rate, 29);
        sViewsWithIds.put(R.id.title_chip_average, 30);
        sViewsWithIds.put(R.id.title_chip_pressure, 31);
        sViewsWithIds.put(R.id.title_chip_support, 32);
        sViewsWithIds.put(R.id.tv_section_title, 33);
        sViewsWithIds.put(R.id.guide_horizontal_half, 34);
        sViewsWithIds.put(R.id.chip_title_90, 35);
        sViewsWithIds.put(R.id.chip_title_70, 36);
        sViewsWithIds.put(R.id.chip_title_coincide, 37);
        sViewsWithIds.put(R.id.bg_seek, 38);
    }
    /**
     * The ConstraintLayout root in slot 0; it is kept private while the child views are exposed as
     * fields.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * mapBindings walks the view tree once and returns 39 slots, one more than the highest index
     * 38 used above.
     */
    public ActivityChipDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 39, sIncludes, sViewsWithIds));
    }
    private ActivityChipDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 tells the base class how many observable slots to keep, matching cases 0 to 4 in
        // onFieldChange. Each cast must match its slot's view type and the parent constructor's
        // parameter order.
        super(bindingComponent, root, 5
            , (android.view.View) bindings[38]
            , (com.fentalor.stock.module.quote.view.chipdistribution.ChipDistributionView) bindings[7]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[14]
            , (com.fentalor.stock.module.quote.view.chipdistribution.ChipCoincideView) bindings[15]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[26]
            , (android.widget.SeekBar) bindings[17]
            , (com.fentalor.stock.views.state.StateLayout) bindings[22]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[35]
            , (com.fentalor.stock.views.TitleBar) bindings[20]
            , (android.widget.TextView) bindings[37]
            , (android.view.View) bindings[21]
            , (android.view.View) bindings[27]
            , (androidx.constraintlayout.widget.Guideline) bindings[34]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // Views that were found through binding tags get their tag reset to null after mapping;
        // the id-mapped views such as divider are left alone.
        this.chipDistributionView.setTag(null);
        this.chipProfitRatio.setTag(null);
        this.chipDateRange.setTag(null);
        this.chipPeakValue.setTag(null);
        this.chipCoincideView.setTag(null);
        this.chipDateText.setTag(null);
        this.chipWinRateValue.setTag(null);
        this.chipAverageText.setTag(null);
        this.chipSeekLabel.setTag(null);
        this.seekBar.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.chipAverageCost.setTag(null);
        this.chipSupportPrice.setTag(null);
        this.chipPressurePrice.setTag(null);
        this.chipProfitPercent.setTag(null);
        this.chipRangeText.setTag(null);
        this.chipRangeValue.setTag(null);
        this.chipRangeTrend.setTag(null);
        this.chipCodeText.setTag(null);
        this.chipNameText.setTag(null);
        // setRootTag links the root view to this binding, so a later bind on the same view can
        // find it.
        setRootTag(root);
        // Forces the first pass to bind every view rather than waiting for a setter.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing drops any pending bits, which is fine because bit 9
                // already covers them.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock the setters use, so a flag set on another thread is seen.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setChipDetail((com.fentalor.stock.module.quote.stockquote.ChipDetail) variable);
        }
        else if (6 == variableId) {
            setQuoteInfo((com.yx.quote.domainmodel.model.quote.QuoteInfo) variable);
        }
        else if (1 == variableId) {
            setChipData((com.yx.quote.domainmodel.model.quote.data.ChipDistributionData.ListData) variable);
        }
        else if (7 == variableId) {
            setStock((com.yx.quote.domainmodel.model.Stock) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setChipDetail(@Nullable com.fentalor.stock.module.quote.stockquote.ChipDetail ChipDetail) {
        this.mChipDetail = ChipDetail;
        // The lock guards mDirtyFlags against executeBindings, which reads and clears it in one
        // step.
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        // notifyPropertyChanged lets callbacks registered on this binding react to variable id 2
        // before the rebind is scheduled.
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setStock(@Nullable com.yx.quote.domainmodel.model.Stock Stock) {
        this.mStock = Stock;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setQuoteInfo(@Nullable com.yx.quote.domainmodel.model.quote.QuoteInfo QuoteInfo) {
        this.mQuoteInfo = QuoteInfo;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setChipData(@Nullable com.yx.quote.domainmodel.model.quote.data.ChipDistributionData.ListData ChipData) {
        this.mChipData = ChipData;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeChipDetailSeekBarVisibility((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeChipDetailDateStart((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeChipDetailSeekBarMax((androidx.databinding.ObservableInt) object, fieldId);
            case 3 :
                return onChangeChipDetailDateEnd((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeChipDetailSeekBarProgress((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeChipDetailSeekBarVisibility(androidx.databinding.ObservableInt ChipDetailSeekBarVisibility, int fieldId) {
        // fieldId 0 stands for the observable as a whole, which is what its set raises; other ids
        // are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0 is in mask 0x221, so only the seek bar visibility is re-read and
                    // reapplied.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeChipDetailSeekBarProgress(androidx.databinding.ObservableInt ChipDetailSeekBarProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 4 maps to mask 0x230, the seek bar progress.
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeChipDetailDateStart(androidx.databinding.ObservableField<java.lang.String> ChipDetailDateStart, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 1 maps to mask 0x222, the chipSeekLabel text.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeChipDetailSeekBarMax(androidx.databinding.ObservableInt ChipDetailSeekBarMax, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 2 maps to mask 0x224, the seek bar max.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeChipDetailDateEnd(androidx.databinding.ObservableField<java.lang.String> ChipDetailDateEnd, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 3 maps to mask 0x228, the chipWinRateValue text.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and zeroing the flags in one locked step means a change arriving mid-pass sets a
        // fresh bit and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ChipDetail chipDetail = mChipDetail;
        QuoteInfo quoteInfo = mQuoteInfo;
        ChipDistributionData.ListData chipData = mChipData;
        Stock stock = mStock;
        // These defaults are what the views receive when ChipDetail or one of its observables is
        // null: 0 for ints and null for strings.
        int chipDetailSeekBarVisibilityGet = 0;
        java.lang.String chipDetailDateStartGet = null;
        int chipDetailSeekBarMaxGet = 0;
        java.lang.String chipDetailDateEndGet = null;
        int chipDetailSeekBarProgressGet = 0;

        // 0x23f covers bits 0 to 5 and bit 9, that is any ChipDetail-related change; all five
        // reads are skipped when only other inputs changed.
        if ((dirtyFlags & 0x23fL) != 0) {

            if ((dirtyFlags & 0x221L) != 0) {
                ObservableInt chipDetailSeekBarVisibility = null;
                if (chipDetail != null) {
                    // read chipDetail.seekBarVisibility
                    chipDetailSeekBarVisibility = chipDetail.getSeekBarVisibility();
                }
                // updateRegistration moves slot 0's listener to the current observable, or drops
                // it when that is null, so a replaced ChipDetail stops driving the seek bar.
                updateRegistration(0, chipDetailSeekBarVisibility);

                // With a null ChipDetail the visibility stays 0, which is View.VISIBLE, so the
                // seek bar is shown.
                if (chipDetailSeekBarVisibility != null) {
                    // read chipDetail.seekBarVisibility.get()
                    chipDetailSeekBarVisibilityGet = chipDetailSeekBarVisibility.get();
                }
            }

            if ((dirtyFlags & 0x222L) != 0) {
                ObservableField<java.lang.String> chipDetailDateStart = null;
                if (chipDetail != null) {
                    // read chipDetail.dateStart
                    chipDetailDateStart = chipDetail.getDateStart();
                }
                // Slot 1 must match case 1 in onFieldChange, or date start changes would set the
                // wrong bit.
                updateRegistration(1, chipDetailDateStart);

                if (chipDetailDateStart != null) {
                    // read chipDetail.dateStart.get()
                    chipDetailDateStartGet = chipDetailDateStart.get();
                }
            }

            if ((dirtyFlags & 0x224L) != 0) {
                ObservableInt chipDetailSeekBarMax = null;
                if (chipDetail != null) {
                    // read chipDetail.seekBarMax
                    chipDetailSeekBarMax = chipDetail.getSeekBarMax();
                }
                updateRegistration(2, chipDetailSeekBarMax);

                if (chipDetailSeekBarMax != null) {
                    // read chipDetail.seekBarMax.get()
                    chipDetailSeekBarMaxGet = chipDetailSeekBarMax.get();
                }
            }

            if ((dirtyFlags & 0x228L) != 0) {
                ObservableField<java.lang.String> chipDetailDateEnd = null;
                if (chipDetail != null) {
                    // read chipDetail.dateEnd
                    chipDetailDateEnd = chipDetail.getDateEnd();
                }
                updateRegistration(3, chipDetailDateEnd);

                if (chipDetailDateEnd != null) {
                    // read chipDetail.dateEnd.get()
                    chipDetailDateEndGet = chipDetailDateEnd.get();
                }
            }

            if ((dirtyFlags & 0x230L) != 0) {
                ObservableInt chipDetailSeekBarProgress = null;
                if (chipDetail != null) {
                    // read chipDetail.seekBarProgress
                    chipDetailSeekBarProgress = chipDetail.getSeekBarProgress();
                }
                updateRegistration(4, chipDetailSeekBarProgress);

                if (chipDetailSeekBarProgress != null) {
                    // read chipDetail.seekBarProgress.get()
                    chipDetailSeekBarProgressGet = chipDetailSeekBarProgress.get();
                }
            }
        }

        java.lang.String chipRangeTitle = null;
        java.lang.String chipRangeValueText = null;
        java.lang.String chipRangeTrendText = null;
        int chipRangeValueColor = 0;
        int chipRangeTitleColor = 0;
        // Runs only when quoteInfo changed or everything is invalidated; quoteInfo is passed on
        // even when null, so the QuoteFormatter calls decide what null shows.
        if ((dirtyFlags & 0x240L) != 0) {
            chipRangeTitle = QuoteFormatter.getRangeTitle(quoteInfo);
            chipRangeValueText = QuoteFormatter.getRangeValue(quoteInfo);
            chipRangeValueColor = QuoteFormatter.getRangeValueColor(quoteInfo);
            chipRangeTitleColor = QuoteFormatter.getRangeTitleColor(quoteInfo);
            chipRangeTrendText = QuoteFormatter.getRangeTrendText(quoteInfo);
        }

        java.lang.String pressurePriceText = null;
        java.lang.String dateRangeText = null;
        java.lang.String supportPriceText = null;
        java.lang.String averageText = null;
        java.lang.String profitRatioText = null;
        java.lang.String profitPercentText = null;
        java.lang.String averageCostText = null;
        java.lang.String peakValueText = null;
        java.lang.String chipDateString = null;
        // All chip data texts are built together; chipData is handed to each QuoteDisplayHelper
        // call as is, null included.
        if ((dirtyFlags & 0x280L) != 0) {
            pressurePriceText = QuoteDisplayHelper.getPressurePrice(chipData);
            java.lang.String tradeDate = QuoteDisplayHelper.getTradeDate(chipData);
            dateRangeText = QuoteDisplayHelper.getDateRange(chipData);
            supportPriceText = QuoteDisplayHelper.getSupportPrice(chipData);
            averageText = QuoteDisplayHelper.getAverage(chipData);
            profitRatioText = QuoteDisplayHelper.getProfitRatio(chipData);
            profitPercentText = QuoteDisplayHelper.getProfitPercent(chipData);
            averageCostText = QuoteDisplayHelper.getAverageCost(chipData);
            peakValueText = QuoteDisplayHelper.getPeakValue(chipData);
            // The trade date is inserted into the R.string.date format through Resources.getString
            // with a format argument, using the text view's resources.
            chipDateString = this.chipDateText.getResources().getString(R.string.date, tradeDate);
        }

        java.lang.String stockCodeText = null;
        java.lang.String stockName = null;
        if ((dirtyFlags & 0x300L) != 0) {
            java.lang.String stockCode = null;
            java.lang.String stockMarket = null;
            // With a null stock, the market, name and code all stay null.
            if (stock != null) {
                // read Stock.getMarket()
                stockMarket = stock.getMarket();
                // read Stock.getName()
                stockName = stock.getName();
                // read Stock.getCode()
                stockCode = stock.getCode();
            }
            // Upper-casing uses the default locale; a null market stays null instead of throwing.
            java.lang.String stockMarketUpper = stockMarket != null ? stockMarket.toUpperCase(Locale.getDefault()) : null;
            // Java string concatenation turns null into "null": code 00700 with market hk gives
            // "00700.HK", while a null stock gives "null.null".
            stockCodeText = stockCode + "." + stockMarketUpper;
        }

        // Both chart views receive the same chipData object, followed by the formatted texts
        // computed above.
        if ((dirtyFlags & 0x280L) != 0) {
            this.chipDistributionView.setData(chipData);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.chipProfitRatio, profitRatioText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.chipDateRange, dateRangeText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.chipPeakValue, peakValueText);
            this.chipCoincideView.setData(chipData);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.chipDateText, chipDateString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.chipAverageText, averageText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.chipAverageCost, averageCostText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.chipSupportPrice, supportPriceText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.chipPressurePrice, pressurePriceText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.chipProfitPercent, profitPercentText);
        }
        if ((dirtyFlags & 0x228L) != 0) {
            // chipWinRateValue shows the string from the dateEnd observable.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.chipWinRateValue, chipDetailDateEndGet);
        }
        if ((dirtyFlags & 0x222L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.chipSeekLabel, chipDetailDateStartGet);
        }
        // setVisibility takes the raw int from ChipDetail, so that int must be one of
        // View.VISIBLE, INVISIBLE or GONE.
        if ((dirtyFlags & 0x221L) != 0) {
            this.seekBar.setVisibility(chipDetailSeekBarVisibilityGet);
        }
        // Max is applied before progress because ProgressBar clamps progress to its max: with an
        // old max of 50, a new max of 100 and a new progress of 80, setting progress first would
        // leave 50, while this order keeps 80.
        if ((dirtyFlags & 0x224L) != 0) {
            this.seekBar.setMax(chipDetailSeekBarMaxGet);
        }
        if ((dirtyFlags & 0x230L) != 0) {
            // The adapter calls setProgress only when the value differs from the current progress,
            // which avoids a redundant change event.
            androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.seekBar, chipDetailSeekBarProgressGet);
        }
        if ((dirtyFlags & 0x240L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.chipRangeText, chipRangeTitle);
            this.chipRangeText.setTextColor(chipRangeTitleColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.chipRangeValue, chipRangeValueText);
            this.chipRangeValue.setTextColor(chipRangeValueColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.chipRangeTrend, chipRangeTrendText);
            // The trend text reuses the value color, not the title color, so it always matches
            // chipRangeValue.
            this.chipRangeTrend.setTextColor(chipRangeValueColor);
        }
        if ((dirtyFlags & 0x300L) != 0) {
            // stockName may be null, and a null text shows as empty in the TextView.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.chipCodeText, stockCodeText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.chipNameText, stockName);
        }
    }
    // dirty flag: bits 0-4 chipDetail observables, 5 chipDetail, 6 quoteInfo,
    // 7 chipData, 8 stock, 9 invalidate all
    private  long mDirtyFlags = -1L;
}
