/*
 * Shows a date on year, month (1-12) and day NumberPicker wheels and keeps it inside
 * minDate..maxDate. Every change, from code or from a wheel, goes through setCurrentDate, which
 * clamps the date, stores it in current and rebuilds each wheel's bounds from it. The listener
 * hears only wheel changes. The range starts at ten years either side of construction time.
 */
package com.fentalor.stock.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Year, month and day wheels limited to a date range (setDateRange); the chosen date is read
 * as "yyyy-MM-dd".
 */
public class LimitDatePickView extends LinearLayout {

    public interface OnDateChangedListener {
        void onDateChanged(int year, int monthOfYear, int dayOfMonth);
    }

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    /**
     * Color of the two lines around the middle row; setting it to 0 stops them being drawn.
     */
    private final Paint dividerPaint = new Paint();
    private final Calendar current = Calendar.getInstance();
    private Date minDate;
    private Date maxDate;
    private OnDateChangedListener listener;

    public LimitDatePickView(Context context) {
        this(context, null);
    }

    public LimitDatePickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // ViewGroups skip onDraw by default, and onDraw is where the divider lines are drawn.
        setWillNotDraw(false);
        yearPicker = addPicker(context);
        monthPicker = addPicker(context);
        dayPicker = addPicker(context);
        Calendar today = Calendar.getInstance();
        today.add(Calendar.YEAR, -10);
        Date start = today.getTime();
        today.add(Calendar.YEAR, 20);
        setDateRange(start, today.getTime());
    }

    private NumberPicker addPicker(Context context) {
        NumberPicker picker = new NumberPicker(context);
        // Keeps focus off the picker's inner text field, so values change by scrolling rather than
        // typing.
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener((p, oldVal, newVal) -> onWheelChanged());
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /**
     * A null bound keeps the picker's own.
     */
    public void setDateRange(Date start, Date end) {
        minDate = start != null ? start : minDate;
        maxDate = end != null ? end : maxDate;
        // Re-applying the current date clamps it into the new range and refreshes the wheels.
        setCurrentDate(current.getTime());
    }

    public Date getMinDate() {
        return minDate;
    }

    public Date getMaxDate() {
        return maxDate;
    }

    public void setCyclic(boolean cyclic) {
        yearPicker.setWrapSelectorWheel(cyclic);
        monthPicker.setWrapSelectorWheel(cyclic);
        dayPicker.setWrapSelectorWheel(cyclic);
    }

    /**
     * Shows the date, moved into the range when it lies outside.
     */
    public void setCurrentDate(Date date) {
        Date clamped = date;
        if (minDate != null && clamped.before(minDate)) {
            clamped = minDate;
        }
        if (maxDate != null && clamped.after(maxDate)) {
            clamped = maxDate;
        }
        current.setTime(clamped);
        updateWheels();
    }

    /**
     * Back to today (within the range).
     */
    public void resetCurrentDate() {
        setCurrentDate(new Date());
    }

    public String getCurrentDateString() {
        // Locale.US keeps the digits ASCII whatever the device language.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(current.getTime());
    }

    public void setOnDateChangedListener(OnDateChangedListener listener) {
        this.listener = listener;
    }

    public void setTextStyle(ColorStateList textColor, int textSizeSp, int dividerColor) {
        // Converts sp to pixels by the user's font scale, because NumberPicker.setTextSize takes
        // pixels.
        float px = textSizeSp * getResources().getDisplayMetrics().scaledDensity;
        for (NumberPicker picker : new NumberPicker[]{yearPicker, monthPicker, dayPicker}) {
            picker.setTextColor(textColor.getDefaultColor());
            picker.setTextSize(px);
        }
        dividerPaint.setColor(dividerColor);
        invalidate();
    }

    private void onWheelChanged() {
        // The date is built from the wheels with the time fields cleared, and the day is cut to
        // the month's length: day 31, after moving from January to February, becomes 28 or 29. A
        // result on minDate's day falls before minDate's time of day, so setCurrentDate moves it
        // back to minDate.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        c.set(Calendar.DAY_OF_MONTH, Math.min(dayPicker.getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        setCurrentDate(c.getTime());
        if (listener != null) {
            // The month is zero-based here, as in Calendar.MONTH, while the month wheel shows
            // 1-12.
            listener.onDateChanged(current.get(Calendar.YEAR), current.get(Calendar.MONTH), current.get(Calendar.DAY_OF_MONTH));
        }
    }

    private void updateWheels() {
        Calendar min = Calendar.getInstance();
        min.setTime(minDate);
        Calendar max = Calendar.getInstance();
        max.setTime(maxDate);
        int year = current.get(Calendar.YEAR);
        int month = current.get(Calendar.MONTH) + 1;
        setRange(yearPicker, min.get(Calendar.YEAR), max.get(Calendar.YEAR), year);
        // Months are limited only in the range's first and last year, and days only in its first
        // and last month. With minDate on the 10th of March and current in that same March, the
        // month wheel runs 3-12 and the day wheel 10-31.
        int firstMonth = year == min.get(Calendar.YEAR) ? min.get(Calendar.MONTH) + 1 : 1;
        int lastMonth = year == max.get(Calendar.YEAR) ? max.get(Calendar.MONTH) + 1 : 12;
        setRange(monthPicker, firstMonth, lastMonth, month);
        boolean firstMonthOfRange = year == min.get(Calendar.YEAR) && month == min.get(Calendar.MONTH) + 1;
        boolean lastMonthOfRange = year == max.get(Calendar.YEAR) && month == max.get(Calendar.MONTH) + 1;
        int firstDay = firstMonthOfRange ? min.get(Calendar.DAY_OF_MONTH) : 1;
        int lastDay = lastMonthOfRange ? max.get(Calendar.DAY_OF_MONTH) : current.getActualMaximum(Calendar.DAY_OF_MONTH);
        setRange(dayPicker, firstDay, lastDay, current.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * The bounds are set before the value, so the value is placed within the new range.
     */
    private static void setRange(NumberPicker picker, int from, int to, int value) {
        picker.setMinValue(from);
        picker.setMaxValue(to);
        picker.setValue(value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dividerPaint.getColor() != 0) {
            // Lines at one and two thirds of the height frame the middle row.
            float rowHeight = getHeight() / 3f;
            canvas.drawLine(0, rowHeight, getWidth(), rowHeight, dividerPaint);
            canvas.drawLine(0, rowHeight * 2, getWidth(), rowHeight * 2, dividerPaint);
        }
    }
}
