/*
 * Builds a popup window where the user picks a date filter, either from a grid of quick options or
 * as a custom start and end range set on a date wheel, and reports the choice to an
 * OnDateSelectedListener. A Builder gathers the styling, the option labels, the allowed wheel
 * span, a default range, a day limit and the listener, and its build() passes them to a
 * constructor that applies them through the public setters. Taps on a grid cell and on the start
 * or end field all go to onItemClick. That method switches between quick mode and range mode
 * through the quickSelectMode flag and rewires the wheel's change listener to the side being
 * edited. Confirm reads the same flag: in quick mode it passes the selected index and label, and
 * in range mode it checks the two dates for emptiness, order and the day limit before passing them
 * on. selectRange puts an earlier choice back into the views and returns the popup for chaining.
 */
package com.fentalor.stock.module.trade.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.LimitDatePickView;
import com.yx.basic.util.DateUtils;
import com.yx.basic.util.UIUtil;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DateFilterPopup extends PopupWindow {

    static String TAG = DateFilterPopup.class.getSimpleName();
    private Context context;
    private View popupView;
    private View container;
    private GridLayout quickSelectGrid;
    private TextView quickTitle;
    private TextView diyTitle;
    private TextView tipsText;
    private View datePickerLayout;
    private LimitDatePickView datePicker;
    private View topDivider;
    private View bottomDivider;
    private Button cancelButton;
    private Button confirmButton;
    private TextView startDateView;
    private TextView endDateView;
    /**
     * Label put into the start and end placeholder strings by selectRange; set from the builder's
     * unit.
     */
    private String unit;

    /**
     * Range-field backgrounds split out of the range selector by setRangeStyle. Unselected is used
     * while no side is being edited, on for the idle side in range mode, and selected for the side
     * being edited; getRangeBackground falls back to bundled drawables when one of them is null.
     */
    private Drawable unselectedBackground;
    private Drawable onBackground;
    private Drawable selectedBackground;
    /**
     * Default color of the range text state list, given to the idle side, while selectedTextColor
     * is set by hand on the side being edited.
     */
    private int defaultTextColor;

    protected int selectedTextColor;
    /**
     * Starts true. Tapping a range field sets it false and tapping a quick cell sets it true
     * again; confirm branches on it.
     */
    private boolean quickSelectMode = true;
    //0,开始，1 结束
    private int editingSide = 0;
    /**
     * Dates the wheel jumps to when a side is opened without a parsable date. The start is used
     * only if it is not before the wheel's minimum, and the end only if it is not after the
     * wheel's maximum.
     */
    private Date defaultStartDate;
    private Date defaultEndDate;
    /**
     * When set, selectRange shows defaultEndDate in the end field after a quick selection instead
     * of the end placeholder.
     */
    private boolean useDefaultEnd;
    /**
     * Largest allowed span in whole days. Zero or a negative value turns the check off, and the
     * builder default is -1.
     */
    private long maxDays;
    /**
     * When set, confirming with an empty side opens that side on the wheel and marks it in the
     * error style instead of only showing a toast.
     */
    private boolean autoFillEmpty;
    /**
     * When set, the start-after-end toast names the side being edited instead of always using the
     * start wording.
     */
    private boolean reverseTipOrder;

    /**
     * Inflates the layout, binds every view reference and applies the window settings; the builder
     * constructor relies on all of these references being set. itemClickListener is already
     * non-null here because instance field initializers run before this body.
     */
    public DateFilterPopup(Context context) {
        super(context);
        this.context = context;
        popupView = LayoutInflater.from(context).inflate(R.layout.pop_date_filter, null);
        ViewGroup parentView = popupView.findViewById(R.id.fragment_container);
        // A dimmed full-size view goes in at child index 0, so it lies beneath the container's
        // other children, and tapping it dismisses the popup.
        View background = new View(context);
        background.setBackgroundResource(R.color.half_transparent_dark);
        background.setOnClickListener(this::onBackgroundClick);
        parentView.addView(background, 0, new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.container = popupView.findViewById(R.id.container);
        this.quickTitle = popupView.findViewById(R.id.quick_name);
        this.quickSelectGrid = popupView.findViewById(R.id.quick_select);
        this.diyTitle = popupView.findViewById(R.id.diy_name);
        this.tipsText = popupView.findViewById(R.id.tips_name);
        this.datePickerLayout = popupView.findViewById(R.id.layout_date_picker);
        this.topDivider = popupView.findViewById(R.id.view_divider_t);
        this.bottomDivider = popupView.findViewById(R.id.view_divider_b);
        this.datePicker = popupView.findViewById(R.id.wheelview);
        this.cancelButton = popupView.findViewById(R.id.btn_cancel);
        this.confirmButton = popupView.findViewById(R.id.btn_confirm);
        this.startDateView = popupView.findViewById(R.id.range_from);
        this.startDateView.setOnClickListener(itemClickListener);
        this.endDateView = popupView.findViewById(R.id.range_to);
        this.endDateView.setOnClickListener(itemClickListener);
        // getRangeBackground reads getContentView(), so the content view has to be set before any
        // range styling runs.
        setContentView(popupView);
        setupPopup();
    }

    /**
     * Applies every builder value through the public setters once the plain constructor has bound
     * the views. The listener reaches the confirm button only through setConfirmButton, and the
     * wheel limits set by setDateRange are what onItemClick and selectRange later compare the
     * defaults against.
     */
    public DateFilterPopup(Context context, Builder builder) {
        this(context);
        this.container.setBackground(builder.background);
        setQuickTitle(builder.title,
                builder.titleColor,
                builder.titleSize,
                builder.titleBold);
        setQuickItems(builder.columnCount,
                builder.quickItems,
                builder.quickTextColor,
                builder.quickTextSize,
                builder.quickBackground
        );
        setDiyTitle(builder.diyText, builder.diyTextColor,
                builder.diyTextSize,
                builder.diyBold
        );
        setTipsText(builder.tipsText, builder.tipsColor, builder.tipsSize);
        setDefaultRange(builder.defaultStart, builder.defaultEnd, builder.useDefaultEnd);
        setDateRange(builder.minDate, builder.maxDate, builder.cyclic);
        setMaxDays(builder.maxDays);
        setAutoFillEmpty(builder.autoFillEmpty);
        setReverseTipOrder(builder.reverseTipOrder);
        setRangeStyle(builder.rangeTextColor, builder.rangeTextSize, builder.rangeBackground, builder.unit);
        setDividerStyle(builder.pickTextColor, builder.pickTextSize,
                builder.dividerStyle, builder.dividerColor);
        setCancelButton(builder.cancelText,
                builder.cancelTextSize,
                builder.cancelTextColor,
                builder.cancelBackground);
        setConfirmButton(builder.confirmText,
                builder.confirmTextSize,
                builder.confirmTextColor,
                builder.confirmBackground, builder.listener);
    }

    /**
     * Marks only cell index as selected. Passing -1, or any index past the last cell, clears the
     * selection.
     */
    private void selectQuickIndex(int index) {
        // Compares positions here, whereas onItemClick compares view identity.
        for (int j = 0; j < quickSelectGrid.getChildCount(); j++) {
            View childAt = quickSelectGrid.getChildAt(j);
            if (j != index) {
                childAt.setSelected(false);
            } else {
                childAt.setSelected(true);
            }
        }
    }

    /**
     * Reads a range field in yyyy-MM-dd form. It returns null for a missing view or empty text,
     * and otherwise whatever DateUtils.parse gives. Confirm treats a side as empty when this
     * returns null.
     */
    private Date parseDate(TextView textView) {
        if (textView == null) {
            return null;
        }
        String endStr = textView.getText().toString();
        if (!TextUtils.isEmpty(endStr)) {
            return DateUtils.parse(endStr, "yyyy-MM-dd");
        } else {
            return null;
        }
    }

    /**
     * Index 0 is unselected, 1 is on and 2 is selected, each falling back to its bundled drawable
     * when the style did not supply one. Any other index gives null.
     */
    private Drawable getRangeBackground(int index) {
        if (index == 0) {
            return unselectedBackground == null ? ResourceUtils.getDrawableFrom(getContentView().getContext(), R.drawable.shape_border_date_filter_un) : unselectedBackground;
        } else if (index == 1) {
            return onBackground == null ? ResourceUtils.getDrawableFrom(getContentView().getContext(), R.drawable.shape_border_date_filter_on) : onBackground;
        } else if (index == 2) {
            return selectedBackground == null ? ResourceUtils.getDrawableFrom(getContentView().getContext(), R.drawable.shape_border_date_filter_selected) : selectedBackground;
        }
        return null;
    }

    /**
     * The window spans the full width and wraps its height. The interceptor consumes
     * ACTION_OUTSIDE and dismisses, while returning false for every other event lets it reach the
     * content views.
     */
    private void setupPopup() {
        // 弹窗的宽度和高度
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 弹窗获得焦点，点击外部时消失
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.half_transparent_dark)));
        setFocusable(true);
        // 弹窗消失的监听事件
        setTouchInterceptor((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                dismiss();
                return true;
            } else {
                return false;
            }
        });
    }

    private void onBackgroundClick(View v) {
        dismiss();
    }

    /**
     * Ignores the wheel's numeric arguments and copies the wheel's own formatted string, so the
     * start field always mirrors the wheel while it is being edited.
     */
    private void onStartDateChanged(int year, int monthOfYear, int dayOfMonth) {
        startDateView.setText(datePicker.getCurrentDateString());
    }

    /**
     * Same as the start handler, but for the end field; onItemClick installs only one of the two
     * at a time.
     */
    private void onEndDateChanged(int year, int monthOfYear, int dayOfMonth) {
        endDateView.setText(datePicker.getCurrentDateString());
    }

    /**
     * Shared click handler for quick cells and both range fields. A range tap enters range mode,
     * marks the tapped side as selected and the other as on, points the wheel's listener at that
     * side and syncs the wheel and field. A quick-cell tap returns to quick mode.
     */
    private void onItemClick(View v) {
        // When a range field is tapped, v is not a grid child, so this loop deselects every quick
        // cell. Confirm then cannot report a quick option left over from before.
        for (int k = 0; k < quickSelectGrid.getChildCount(); k++) {
            View childAt = quickSelectGrid.getChildAt(k);
            if (childAt != v) {
                childAt.setSelected(false);
            } else {
                childAt.setSelected(true);
            }
        }
        // setRangeMode(true) first sets both sides to on, and the lines below then override the
        // edited side with the selected background and color.
        if (v.getId() == R.id.range_from) {
            editingSide = 0;
            setRangeMode(true);
            startDateView.setTextColor(selectedTextColor);
            startDateView.setBackground(getRangeBackground(2));
            endDateView.setBackground(getRangeBackground(1));
            endDateView.setTextColor(defaultTextColor);
            datePicker.setOnDateChangedListener((year, monthOfYear, dayOfMonth) -> onStartDateChanged(year, monthOfYear, dayOfMonth));
            datePickerLayout.setVisibility(View.VISIBLE);
            // If the field already holds a parsable date, the wheel moves there and the method
            // returns early, because the text needs no rewrite.
            Date startDate = DateUtils.parse(startDateView.getText().toString(), "yyyy-MM-dd");
            if (startDate != null) {
                datePicker.setCurrentDate(startDate);
                return;
            } else if (defaultStartDate != null && defaultStartDate.getTime() >= datePicker.getMinDate().getTime()) {
                datePicker.setCurrentDate(defaultStartDate);
            } else {
                datePicker.resetCurrentDate();
            }
            startDateView.setText(datePicker.getCurrentDateString());
        } else if (v.getId() == R.id.range_to) {
            editingSide = 1;
            setRangeMode(true);
            endDateView.setBackground(getRangeBackground(2));
            endDateView.setTextColor(selectedTextColor);
            startDateView.setBackground(getRangeBackground(1));
            startDateView.setTextColor(defaultTextColor);
            datePicker.setOnDateChangedListener((year, monthOfYear, dayOfMonth) -> onEndDateChanged(year, monthOfYear, dayOfMonth));
            Date endDate = DateUtils.parse(endDateView.getText().toString(), "yyyy-MM-dd");
            if (endDate != null) {
                datePicker.setCurrentDate(endDate);
                return;
            } else if (defaultEndDate != null && defaultEndDate.getTime() <= datePicker.getMaxDate().getTime()) {
                datePicker.setCurrentDate(defaultEndDate);
            } else {
                datePicker.resetCurrentDate();
            }
            endDateView.setText(datePicker.getCurrentDateString());
        } else {
            // A quick cell was tapped. Quick mode restores the idle range styles and hides the
            // wheel.
            setRangeMode(false);
        }
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    /**
     * Reports a result and dismisses only on success. In range mode, each failed check shows a
     * message or the error style and leaves the popup open.
     */
    private void onConfirmClick(OnDateSelectedListener listener, View v) {
            if (quickSelectMode) {
                String quickSelected = getSelectedText();
                int index = -1;
                if (!TextUtils.isEmpty(quickSelected)) {
                    // getSelectedText yields the position, a bar, then the label; for the third
                    // cell labelled L, "2|L" splits into index 2 and label L. A label that itself
                    // contains a bar keeps only its text before that bar.
                    index = Integer.parseInt(quickSelected.split("\\|")[0]);
                    quickSelected = quickSelected.split("\\|")[1];
                }
                // With no cell selected, index stays -1 and the label null, and the popup still
                // dismisses.
                if (listener != null) {
                    listener.onSelected(index, quickSelected, null, null);
                }
                dismiss();
            } else {
                Date startDate = parseDate(startDateView);
                Date endDate = parseDate(endDateView);
                // Checks run in a fixed order: missing start, missing end, start after end, then
                // span over maxDays. Only the first failure is reported.
                if (startDate == null) {
                    if (autoFillEmpty) {
                        // The click runs onItemClick, which restyles that side and fills it from
                        // the wheel. The error style has to be applied after the click, or
                        // onItemClick would overwrite it.
                        clickRangeSide(0);
                        showRangeError(0);
                    } else {
                        DialogHelper.showToastResId(R.string.choose_start_date);
                    }
                } else if (endDate == null) {
                    if (autoFillEmpty) {
                        clickRangeSide(1);
                        showRangeError(1);
                    } else {
                        DialogHelper.showToastResId(R.string.choose_end_date);
                    }
                } else if (startDate.getTime() - endDate.getTime() > 0) {
                    if (reverseTipOrder) {
                        // editingSide is 1 after the end field was last opened, giving
                        // tip_end_lt_start, and 0 after the start field, giving tip_start_gt_end.
                        DialogHelper.showToastResId(editingSide != 0 ? R.string.tip_end_lt_start : R.string.tip_start_gt_end);
                    } else {
                        DialogHelper.showToastResId(R.string.tip_start_gt_end);
                    }
                } else if (maxDays > 0 && (endDate.getTime() - startDate.getTime()) / (1000 * 60 * 60 * 24) > maxDays) {
                    StringBuilder builder = new StringBuilder();
                    // Limits of a year or more are stated in whole years, and shorter ones in
                    // days. For example, 730 gives 2 through prefix_year, 90 gives 90 through
                    // prefix_day, and 400 is shown as 1 year.
                    long years = maxDays / 365;
                    if (years > 0) {
                        builder.append(String.format(context.getString(R.string.prefix_year), years));
                    } else if (maxDays > 0) {
                        builder.append(String.format(context.getString(R.string.prefix_day), maxDays));
                    }
                    DialogHelper.showToastLong(String.format(context.getString(R.string.tip_date_range_over_pl), builder.toString()));
                } else {
                    // The start moves to the first second of its day and the end to the last
                    // second of its day, so the listener gets a range that covers the whole end
                    // day.
                    startDate.setHours(0);
                    startDate.setMinutes(0);
                    startDate.setSeconds(0);
                    endDate.setHours(23);
                    endDate.setMinutes(59);
                    endDate.setSeconds(59);
                    if (listener != null) {
                        // Range results carry index -1 and a null label, which is how a listener
                        // tells them apart from quick results.
                        listener.onSelected(-1, null, startDate, endDate);
                    }
                    dismiss();
                }
            }
    }

    /**
     * Goes through performClick so the full onItemClick path runs: mode switch, styling, wheel
     * listener and field fill.
     */
    private void clickRangeSide(int side) {
        if (side == 0) {
            startDateView.performClick();
        } else {
            endDateView.performClick();
        }
    }

    /**
     * Uses fixed error resources rather than the configured range style; the next onItemClick or
     * setRangeMode call replaces them.
     */
    private void showRangeError(int side) {
        if (side == 0) {
            startDateView.setBackground(ResourceUtils.getDrawableFrom(context, R.drawable.shape_border_date_error));
            startDateView.setTextColor(ResourceUtils.getColorFrom(context, R.color.textColorWarring));
        } else {
            endDateView.setBackground(ResourceUtils.getDrawableFrom(context, R.drawable.shape_border_date_error));
            endDateView.setTextColor(ResourceUtils.getColorFrom(context, R.color.textColorWarring));
        }
    }

    /**
     * Range mode gives both fields the on background and shows the wheel, and the caller then
     * marks the edited side. Quick mode resets both fields to unselected with the default text
     * color and hides the wheel.
     */
    private void setRangeMode(boolean selectRange) {
        if (selectRange) {
            quickSelectMode = false;
            startDateView.setBackground(getRangeBackground(1));
            endDateView.setBackground(getRangeBackground(1));
            datePickerLayout.setVisibility(View.VISIBLE);
        } else {
            quickSelectMode = true;
            startDateView.setBackground(getRangeBackground(0));
            startDateView.setTextColor(defaultTextColor);
            endDateView.setBackground(getRangeBackground(0));
            endDateView.setTextColor(defaultTextColor);
            datePickerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Cancel only dismisses; no listener is called.
     */
    public void setCancelButton(String cancelText, float cancelTextSize, @ColorInt int cancelTextColor, Drawable cancelBackground) {
        cancelButton.setText(cancelText);
        cancelButton.setTextSize(cancelTextSize);
        cancelButton.setTextColor(cancelTextColor);
        cancelButton.setBackground(cancelBackground);
        cancelButton.setOnClickListener(this::onCancelClick);
    }

    public void setReverseTipOrder(boolean reverseTipOrder) {
        this.reverseTipOrder = reverseTipOrder;
    }

    /**
     * Style 0 hides both dividers, 1 shows only the top, 2 shows only the bottom, and any other
     * value shows both. The builder default is 3.
     */
    public void setDividerStyle(@NonNull ColorStateList pickTextColor, float pickTextSize, int dividerStyle, @ColorInt int dividerColor) {
        if (dividerStyle == 0) {
            // An ARGB value of 0 is fully transparent, and this zeroed color also reaches the
            // wheel's own text style.
            dividerColor = 0;
            topDivider.setVisibility(View.GONE);
            bottomDivider.setVisibility(View.GONE);
        } else if (dividerStyle == 1) {
            this.topDivider.setVisibility(View.VISIBLE);
            this.bottomDivider.setVisibility(View.GONE);
        } else if (dividerStyle == 2) {
            this.topDivider.setVisibility(View.GONE);
            this.bottomDivider.setVisibility(View.VISIBLE);
        } else {
            this.topDivider.setVisibility(View.VISIBLE);
            this.bottomDivider.setVisibility(View.VISIBLE);
        }
        this.topDivider.setBackgroundColor(dividerColor);
        this.bottomDivider.setBackgroundColor(dividerColor);
        datePicker.setTextStyle(pickTextColor, (int) pickTextSize, dividerColor);
    }

    /**
     * The fields are never put into a selected state, so selectedTextColor is applied by hand to
     * the edited side while defaultTextColor goes to the idle one.
     */
    public void setRangeStyle(@NonNull ColorStateList rangeTextColor, float rangeTextSize, @NonNull StateListDrawable rangeBackground, String unit) {
        this.defaultTextColor = rangeTextColor.getDefaultColor();
        this.selectedTextColor = ResourceUtils.getStateColor(rangeTextColor);
        startDateView.setTextSize(rangeTextSize);
        startDateView.setTextColor(rangeTextColor);
        endDateView.setTextSize(rangeTextSize);
        endDateView.setTextColor(rangeTextColor);
        // The extracted array must hold at least three drawables, read as unselected, on and
        // selected, which getRangeBackground serves by index 0 to 2.
        Drawable[] multiStateBackground = ResourceUtils.extractStateDrawables(rangeBackground);
        this.unselectedBackground = multiStateBackground[0];
        this.onBackground = multiStateBackground[1];
        this.selectedBackground = multiStateBackground[2];
        this.unit = unit;
    }

    /**
     * The listener is captured in the click lambda, so a later call replaces the confirm handler
     * and its listener together.
     */
    public void setConfirmButton(String confirmText, float confirmTextSize, @ColorInt int confirmTextColor, Drawable confirmBackground, OnDateSelectedListener listener) {
        confirmButton.setText(confirmText);
        confirmButton.setTextSize(confirmTextSize);
        confirmButton.setTextColor(confirmTextColor);
        confirmButton.setBackground(confirmBackground);
        confirmButton.setOnClickListener(v -> onConfirmClick(listener, v));
    }

    /**
     * Set during instance initialization, before the constructor body, so the constructor can
     * attach it to the range fields.
     */
    private View.OnClickListener itemClickListener = this::onItemClick;

    /**
     * Adds one single-line, centered cell per label and lays them out row by row. columnCount must
     * be positive, since it divides the item position. New cells are added after any children the
     * grid already holds.
     */
    @SuppressLint({"RestrictedApi", "WrongConstant"})
    public void setQuickItems(int columnCount, List<String> quickItems, ColorStateList quickTextColor, float quickTextSize, @DrawableRes int background) {
        quickSelectGrid.requestLayout();
        quickSelectGrid.setColumnCount(columnCount);
        for (int i = 0; i < quickItems.size(); i++) {
            String item = quickItems.get(i);
            TextView textView = new AppCompatTextView(context);
            // Position i goes to row i / columnCount and column i % columnCount. With four
            // columns, i = 5 lands in row 1, column 1 and gets both the left and the top margin.
            GridLayout.Spec row = GridLayout.spec(i / columnCount, 1.0f);
            int col = i % columnCount;
            GridLayout.Spec colSpec = GridLayout.spec(col, 1.0f);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(row, colSpec);
            params.height = UIUtil.dpToPx(32.0f);
            // Zero width with a column weight of 1 and FILL_HORIZONTAL makes the cells in a row
            // share its width equally.
            params.width = 0;
            params.setGravity(Gravity.FILL_HORIZONTAL);
            // Gaps of 16 dp go only between cells: a left margin except in the first column, and a
            // top margin except in the first row.
            if (col != 0) {
                params.leftMargin = UIUtil.dpToPx(16.0f);
            }
            if (i >= columnCount) {
                params.topMargin = UIUtil.dpToPx(16.0f);
            }
            textView.setText(item);
            textView.setTextColor(quickTextColor);
            textView.setLines(1);
            // Text shrinks from quickTextSize down to 8 sp in steps of 1, so a label stays on its
            // single line.
            TextViewCompat.setAutoSizeTextTypeWithDefaults(textView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textView, 8, (int) quickTextSize, 1, TypedValue.COMPLEX_UNIT_SP);
            textView.setGravity(Gravity.CENTER);
            // Each cell loads its own drawable from the resource id.
            textView.setBackground(ResourceUtils.getDrawableFrom(context, background));
            quickSelectGrid.addView(textView, params);
        }
        // Every grid child gets the shared listener, including any that were there before this
        // call.
        for (int i = 0; i < quickSelectGrid.getChildCount(); i++) {
            quickSelectGrid.getChildAt(i).setOnClickListener(itemClickListener);
        }
    }

    public void setQuickTitle(String title, @ColorInt int titleColor, float titleSize, boolean bold) {
        this.quickTitle.setText(title);
        this.quickTitle.setTextColor(titleColor);
        this.quickTitle.setTextSize(titleSize);
        this.quickTitle.setTypeface(bold ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    /**
     * Restores a prior choice. A valid quick index wins and any dates are ignored; otherwise two
     * non-null dates reopen range mode; otherwise everything is cleared to placeholders. It
     * returns this popup for chaining.
     */
    public DateFilterPopup selectRange(int quickIndex, Date startDate, Date endDate) {
        if (quickIndex >= 0 && quickIndex < quickSelectGrid.getChildCount()) {
            selectQuickIndex(quickIndex);
            setRangeMode(false);
            // After a quick selection, the end field shows the default end only if useDefaultEnd
            // is set and that date is within the wheel's maximum; the start always shows its
            // placeholder.
            if (useDefaultEnd) {
                if (defaultEndDate != null && defaultEndDate.getTime() <= datePicker.getMaxDate().getTime()) {
                    endDateView.setText(DateUtils.format(defaultEndDate, "yyyy-MM-dd"));
                } else {
                    endDateView.setText(String.format(context.getString(R.string.end_time_pl), unit));
                }
            } else {
                endDateView.setText(String.format(context.getString(R.string.end_time_pl), unit));
            }
            startDateView.setText(String.format(context.getString(R.string.start_time_pl), unit));
        } else if (startDate != null && endDate != null) {
            startDateView.setText(DateUtils.format(startDate, "yyyy-MM-dd"));
            endDateView.setText(DateUtils.format(endDate, "yyyy-MM-dd"));
            clickRangeSide(editingSide);
        } else {
            // -1 matches no cell, so every quick cell is deselected.
            selectQuickIndex(-1);
            setRangeMode(false);
            startDateView.setText(String.format(context.getString(R.string.start_time_pl), unit));
            endDateView.setText(String.format(context.getString(R.string.end_time_pl), unit));
        }
        return this;
    }

    /**
     * Takes days directly; the builder's version converts from a TimeUnit.
     */
    public void setMaxDays(long maxDays) {
        this.maxDays = maxDays;
    }

    public void setTipsText(String tipsText, @ColorInt int tipsColor, float tipsSize) {
        this.tipsText.setText(tipsText);
        this.tipsText.setTextColor(tipsColor);
        this.tipsText.setTextSize(tipsSize);
    }

    /**
     * Returns the first selected cell as its position, a bar and its label, or null when none is
     * selected. The cast requires every grid child to be a TextView.
     */
    public String getSelectedText() {
        for (int i = 0; i < quickSelectGrid.getChildCount(); i++) {
            TextView textView = (TextView) quickSelectGrid.getChildAt(i);
            if (textView.isSelected()) {
                return i + "|" + textView.getText();
            }
        }
        return null;
    }

    public void setAutoFillEmpty(boolean autoFillEmpty) {
        this.autoFillEmpty = autoFillEmpty;
    }

    /**
     * Only stores the values. They take effect when a range side is opened or when selectRange
     * runs.
     */
    public void setDefaultRange(Date defaultStart, Date defaultEnd, boolean useDefaultEnd) {
        this.defaultStartDate = defaultStart;
        this.defaultEndDate = defaultEnd;
        this.useDefaultEnd = useDefaultEnd;
    }

    public void setDiyTitle(String diyText, @ColorInt int diyTextColor, float diyTextSize, boolean diyBold) {
        this.diyTitle.setText(diyText);
        this.diyTitle.setTextColor(diyTextColor);
        this.diyTitle.setTextSize(diyTextSize);
        this.diyTitle.setTypeface(diyBold ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    /**
     * Bounds come as compact yyyyMMdd strings, unlike the yyyy-MM-dd text the range fields hold.
     */
    public void setDateRangeStrings(String start, String end, boolean cyclic) {
        datePicker.setDateRange(DateUtils.parse(start, "yyyyMMdd"), DateUtils.parse(end, "yyyyMMdd"));
        this.datePicker.setCyclic(cyclic);
    }

    public void setDateRange(Date start, Date end, boolean cyclic) {
        datePicker.setDateRange(start, end);
        this.datePicker.setCyclic(cyclic);
    }

    /**
     * Every field is seeded in the constructor, so build() works without any setter being called.
     * Style setters take resource ids and resolve them at once against the builder's context.
     */
    public static class Builder {
        private Context context;
        private boolean cyclic;
        private Drawable background;
        private Date defaultStart;
        private Date defaultEnd;
        private String title;
        private float titleSize;
        private int titleColor;
        private int columnCount;
        private List<String> quickItems;
        private ColorStateList quickTextColor;
        /**
         * Kept as a resource id because setQuickItems loads a drawable for each cell.
         */
        private @DrawableRes int quickBackground;
        private float quickTextSize;
        private boolean autoFillEmpty;
        private String tipsText;
        private float tipsSize;
        private int tipsColor;
        private ColorStateList rangeTextColor;
        private float rangeTextSize;
        private StateListDrawable rangeBackground;
        private String unit;
        private float pickTextSize;
        private ColorStateList pickTextColor;
        private int dividerStyle;
        private Date minDate;
        private Date maxDate;
        /**
         * Stays null unless setConfirmStyle is called; confirm then dismisses without reporting
         * anything.
         */
        private OnDateSelectedListener listener;
        private String diyText;
        private int diyTextColor;
        private float diyTextSize;
        private long maxDays;
        private String confirmText;
        private int confirmTextColor;
        private float confirmTextSize;
        private int dividerColor;
        private Drawable confirmBackground;
        private String cancelText;
        private float cancelTextSize;
        private int cancelTextColor;
        private Drawable cancelBackground;
        private boolean titleBold;
        private boolean diyBold;
        private boolean reverseTipOrder;
        private boolean useDefaultEnd;

        /**
         * Defaults: four columns, labels from the type_filter array, dividers at both top and
         * bottom (style 3), no day limit (-1), and auto-fill, default end and reversed tips all
         * off.
         */
        public Builder(Context context) {
            this.context = context;
            this.background = ResourceUtils.getDrawableFrom(context, R.color.white);
            this.title = context.getString(R.string.filter);
            this.titleSize = 16;
            this.titleColor = ResourceUtils.getColorFrom(context, R.color.informationTextColor);
            this.columnCount = 4;
            this.quickItems = Arrays.asList(context.getResources().getStringArray(R.array.type_filter));
            this.quickTextColor = ResourceUtils.getColorStateList(context, R.color.selector_textcolor_inverse_feedback);
            this.quickBackground = R.drawable.selector_bg_range_filter;
            this.quickTextSize = 14;
            this.diyText = context.getString(R.string.diy);
            this.diyTextSize = 16;
            this.diyTextColor = ResourceUtils.getColorFrom(context, R.color.informationTextColor);
            this.tipsText = "";
            // The resource must be a state-list selector or this cast fails; the popup's
            // setRangeStyle later splits it into its three states.
            this.rangeBackground = (StateListDrawable) ResourceUtils.getDrawableFrom(context, R.drawable.selector_bg_pick_filter);
            this.pickTextSize = 14;
            this.pickTextColor = ContextCompat.getColorStateList(context, R.color.selector_textcolor_pickview);
            this.rangeTextColor = ContextCompat.getColorStateList(context, R.color.selector_textcolor_date_filter);
            this.rangeTextSize = 14;
            this.dividerStyle = 3;
            this.dividerColor = Color.parseColor("#109FB0CA");
            this.cancelText = context.getString(R.string.cancel);
            this.cancelTextSize = 16;
            this.cancelTextColor = ResourceUtils.getColorFrom(context, R.color.informationTextColor);
            this.cancelBackground = ResourceUtils.getDrawableFrom(context, R.drawable.shape_border_btn_un);
            this.confirmText = context.getString(R.string.confirm);
            this.confirmTextSize = 16;
            this.confirmTextColor = ResourceUtils.getColorFrom(context, R.color.white);
            this.confirmBackground = ResourceUtils.getDrawableFrom(context, R.drawable.shape_bg_order_confirm);
            this.unit = context.getString(R.string.date);
            this.maxDays = -1;
            this.autoFillEmpty = false;
            this.useDefaultEnd = false;
            this.reverseTipOrder = false;
        }

        public Builder setAutoFillEmpty(boolean autoFillEmpty) {
            this.autoFillEmpty = autoFillEmpty;
            return this;
        }

        public Builder setUseDefaultEnd(boolean useDefaultEnd) {
            this.useDefaultEnd = useDefaultEnd;
            return this;
        }

        /**
         * Each call makes a new popup from the current values.
         */
        public DateFilterPopup build() {
            return new DateFilterPopup(context, this);
        }

        public Builder setDiyStyle(String title, float titleSize, @ColorRes int titleColor, boolean bold) {
            this.diyText = title;
            this.diyTextSize = titleSize;
            this.diyTextColor = ResourceUtils.getColorFrom(context, titleColor);
            this.diyBold = bold;
            return this;
        }

        public Builder setReverseTipOrder(boolean reverseTipOrder) {
            this.reverseTipOrder = reverseTipOrder;
            return this;
        }

        public Builder setCancelStyle(String cancelText, float cancelTextSize, @ColorRes int cancelTextColor, @DrawableRes int cancelBackground) {
            this.cancelText = cancelText;
            this.cancelTextSize = cancelTextSize;
            this.cancelTextColor = ResourceUtils.getColorFrom(context, cancelTextColor);
            this.cancelBackground = ResourceUtils.getDrawableFrom(context, cancelBackground);
            return this;
        }

        public Builder setUnit(String unit) {
            this.unit = unit;
            return this;
        }

        /**
         * colors is a color resource turned into a state list, while dividerColor is taken as a
         * raw ARGB value, not a resource.
         */
        public Builder setPickStyle(float textSize, @ColorRes int colors, int dividerStyle, @ColorInt int dividerColor) {
            this.pickTextColor = ResourceUtils.getColorStateList(context, colors);
            this.pickTextSize = textSize;
            this.dividerStyle = dividerStyle;
            this.dividerColor = dividerColor;
            return this;
        }

        /**
         * As in the constructor, the background resource must be a state-list selector for this
         * cast.
         */
        public Builder setRangeStyle(float rangeTextSize, @ColorRes int rangeTextColor, @DrawableRes int rangeBackground) {
            this.rangeTextSize = rangeTextSize;
            this.rangeTextColor = ResourceUtils.getColorStateList(context, rangeTextColor);
            this.rangeBackground = (StateListDrawable) ResourceUtils.getDrawableFrom(context, rangeBackground);
            return this;
        }

        public Builder setBackground(@ColorRes int resId) {
            background = ResourceUtils.getDrawableFrom(context, resId);
            return this;
        }

        public Builder setConfirmStyle(String confirmText, float confirmTextSize, @ColorRes int confirmTextColor, @DrawableRes int confirmBackground, OnDateSelectedListener listener) {
            this.confirmText = confirmText;
            this.confirmTextSize = confirmTextSize;
            this.confirmTextColor = ResourceUtils.getColorFrom(context, confirmTextColor);
            this.confirmBackground = ResourceUtils.getDrawableFrom(context, confirmBackground);
            this.listener = listener;
            return this;
        }

        public Builder setQuickItems(int columnCount, List<String> quickItems) {
            this.columnCount = columnCount;
            this.quickItems = quickItems;
            return this;
        }

        public Builder setQuickStyle(@ColorRes int quickTextColor, float quickTextSize, @DrawableRes int quickBackground) {
            this.quickTextColor = ResourceUtils.getColorStateList(context, quickTextColor);
            this.quickTextSize = quickTextSize;
            this.quickBackground = quickBackground;
            return this;
        }

        public Builder setTitleStyle(String title, float titleSize, @ColorRes int titleColor, boolean bold) {
            this.title = title;
            this.titleSize = titleSize;
            this.titleColor = ResourceUtils.getColorFrom(context, titleColor);
            this.titleBold = bold;
            return this;
        }

        /**
         * TimeUnit.toDays truncates, so 36 hours becomes 1 day and anything under a day becomes 0,
         * which turns the limit off.
         */
        public Builder setMaxDays(long maxDays, TimeUnit unit) {
            this.maxDays = unit.toDays(maxDays);
            return this;
        }

        public Builder setTipsStyle(String tipsText, float tipsTextSize, @ColorRes int tipsColor) {
            this.tipsText = tipsText;
            this.tipsSize = tipsTextSize;
            this.tipsColor = ResourceUtils.getColorFrom(context, tipsColor);
            return this;
        }

        /**
         * The names the statements screen builds the popup with; each sets what the one it calls
         * sets.
         */
        public Builder setBackgroundColor(@ColorRes int resId) {
            return setBackground(resId);
        }

        public Builder setTitle(String title, float titleSize, @ColorRes int titleColor, boolean bold) {
            return setTitleStyle(title, titleSize, titleColor, bold);
        }

        public Builder setOptions(int columnCount, List<String> quickItems) {
            return setQuickItems(columnCount, quickItems);
        }

        public Builder setOptionStyle(@ColorRes int quickTextColor, float quickTextSize, @DrawableRes int quickBackground) {
            return setQuickStyle(quickTextColor, quickTextSize, quickBackground);
        }

        public Builder setCustomTitle(String title, float titleSize, @ColorRes int titleColor, boolean bold) {
            return setDiyStyle(title, titleSize, titleColor, bold);
        }

        public Builder setTips(String tipsText, float tipsTextSize, @ColorRes int tipsColor) {
            return setTipsStyle(tipsText, tipsTextSize, tipsColor);
        }

        public Builder setDateButtonStyle(float rangeTextSize, @ColorRes int rangeTextColor, @DrawableRes int rangeBackground) {
            return setRangeStyle(rangeTextSize, rangeTextColor, rangeBackground);
        }

        public Builder setDateLabel(String unit) {
            return setUnit(unit);
        }

        public Builder setMaxRange(long maxDays, TimeUnit unit) {
            return setMaxDays(maxDays, unit);
        }

        public Builder setWheelStyle(float textSize, @ColorRes int colors, int dividerStyle, @ColorInt int dividerColor) {
            return setPickStyle(textSize, colors, dividerStyle, dividerColor);
        }

        public Builder setNegativeButton(String cancelText, float cancelTextSize, @ColorRes int cancelTextColor, @DrawableRes int cancelBackground) {
            return setCancelStyle(cancelText, cancelTextSize, cancelTextColor, cancelBackground);
        }

        public Builder setPositiveButton(String confirmText, float confirmTextSize, @ColorRes int confirmTextColor, @DrawableRes int confirmBackground, OnDateSelectedListener listener) {
            return setConfirmStyle(confirmText, confirmTextSize, confirmTextColor, confirmBackground, listener);
        }
    }


    /**
     * Quick results arrive as the cell index and label with null dates, or as -1 and a null label
     * when no cell was selected. Range results arrive as -1, a null label, the start at 00:00:00
     * and the end at 23:59:59.
     */
    public interface OnDateSelectedListener {
        void onSelected(int index, String quickText, Date start, Date end);
    }

    /**
     * The names the statements screen calls these by.
     */
    public void setSelectedDate(String start, String end, boolean cyclic) {
        setDateRangeStrings(start, end, cyclic);
    }

    /**
     * Returns this same popup after selectRange has updated it; no new window is made.
     */
    public DateFilterPopup getPopupWindow(int quickIndex, Date startDate, Date endDate) {
        return selectRange(quickIndex, startDate, endDate);
    }
}
