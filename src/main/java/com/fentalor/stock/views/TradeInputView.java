/*
 * A combined input for a trade price or quantity, made of a title, an edit box, a unit label and
 * add and subtract buttons inflated from one layout. The price-mode attribute decides which input
 * filters and text watcher initViews installs. In price mode each edit is checked against
 * inputRegex. In quantity mode the watcher puts thousands separators back after each change. The
 * buttons step the value in ten-thousandths through unitScale, using stepValue to go up and
 * minStep to go down, and holding a button repeats the step. Callers set the steps through
 * updateUnit and setEnable, and receive text events through the one watcher given to
 * setTextChangedListener.
 */
package com.fentalor.stock.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Vibrator;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fentalor.stock.R;
import com.fentalor.stock.module.trade.follow.NumberFormatter;
import com.yx.basic.util.NumberFormatUtils;
import com.yx.basic.util.UIUtil;
import com.yx.basic.utils.log.AppLog;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TradeInputView extends LinearLayout {
    private TextView titleView;
    private TextView unitView;
    private EditText inputEdit;
    private TextView priceTypeView;
    private TextView addUnitView;
    private TextView subUnitView;
    private String titleText;
    private String unitText;
    private String hintText;
    /**
     * Step used by the subtract button, which is also the lowest value it steps down to; it is
     * parsed as a BigDecimal on every subtract press.
     */
    private String minStep;
    /**
     * The single outside listener; both internal watchers forward to it, so each call to
     * setTextChangedListener replaces the previous one.
     */
    private TextWatcher textWatcher;
    /**
     * Step used by the add button and returned by getUnit; it comes from the tiv_b_step attribute
     * and is then set by updateUnit and setEnable.
     */
    private String stepValue;
    private boolean priceMode;
    /**
     * Raised by each add press; roundToStep rounds only while it is set, and clears it.
     */
    private boolean roundPending;
    /**
     * Pattern that the price-mode filter matches the whole proposed text against; setRegex builds
     * it.
     */
    public String inputRegex;
    private boolean enabled = true;
    private boolean addPressed = false;
    private boolean subPressed = false;
    private DecimalFormat decimalFormat;
    /**
     * Subscription that drives hold-to-repeat; both buttons share it, so pressing either one
     * cancels any repeat still running.
     */
    private Disposable repeatDisposable;
    private int decimalDigits = 3;
    /**
     * Values are multiplied by this and truncated to long, so step arithmetic works in whole
     * ten-thousandths, e.g. 1.235 becomes 12350.
     */
    private BigDecimal unitScale = new BigDecimal("10000");

    public TradeInputView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes must be read before initViews, which uses priceMode and the texts to pick
     * filters; setRegex then builds inputRegex for three decimals before any typing reaches the
     * price filter.
     */
    public TradeInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initViews(context);
        setRegex(decimalDigits);
    }

    /**
     * Text as it was before each price-mode edit, recorded in the watcher's beforeTextChanged.
     */
    private String lastText;
    /**
     * Raised just before the quantity watcher rewrites the text itself, so the nested
     * onTextChanged caused by that setText is neither forwarded nor reformatted again.
     */
    private boolean suppressTextChange;
    /**
     * True only while setText replaces the text; isManualInput reads it.
     */
    private boolean settingText;


    /**
     * Counts non-overlapping matches; commas are counted before and after reformatting so the
     * caret can be shifted by the difference.
     */
    private int countMatches(String str, String regex) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);

        int count = 0;
        while (matcher.find()) {
            count++;
        }

        return count;
    }

    /**
     * Price mode starts with a three-decimal format and quantity mode with a whole-number one; the
     * typed array is recycled once every value has been read.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TradeInputView);
        titleText = ta.getString(R.styleable.TradeInputView_tiv_f_title);
        unitText = ta.getString(R.styleable.TradeInputView_tiv_g_unit);
        hintText = ta.getString(R.styleable.TradeInputView_tiv_c_hint);
        stepValue = ta.getString(R.styleable.TradeInputView_tiv_b_step);
        minStep = ta.getString(R.styleable.TradeInputView_tiv_e_minStep);
        priceMode = ta.getBoolean(R.styleable.TradeInputView_tiv_d_priceMode, false);
        if (priceMode) {
            decimalFormat = new DecimalFormat("0.000");
        } else {
            decimalFormat = new DecimalFormat("0");
        }
        ta.recycle();
    }


    /**
     * The button layouts handle raw touch events instead of clicks, hence the lint suppression.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.trade_input_view, this, true);
        titleView = findViewById(R.id.title_tv);
        unitView = findViewById(R.id.unit_tv);
        inputEdit = findViewById(R.id.edit);
        addUnitView = findViewById(R.id.add_unit_tv);
        subUnitView = findViewById(R.id.sub_unit_tv);
        priceTypeView = findViewById(R.id.price_type_tv);
        View subLayout = findViewById(R.id.sub_layout);
        View addLayout = findViewById(R.id.add_layout);
        // Swaps the border drawable whenever focus is gained or lost.
        inputEdit.setOnFocusChangeListener((v, hasFocus) -> {
            inputEdit.setBackgroundResource(hasFocus ? R.drawable.shape_border_edit_bg_focus : R.drawable.shape_border_edit_bg_normal);
        });

        titleView.setText(titleText);
        unitView.setText(unitText);
        inputEdit.setHint(hintText);
        addUnitView.setText(stepValue);
        subUnitView.setText(minStep);


        // Price mode installs one filter that accepts an edit only if the resulting text is empty
        // or matches inputRegex.
        if (priceMode) {
            inputEdit.setFilters(new InputFilter[]{
                    (source, start, end, dest, dstart, dend) -> {
                        // Builds the text as it would read after this edit: the kept prefix, the
                        // new characters and the kept suffix. E.g. inserting "4" at position 4 of
                        // "12.3" gives "12.34".
                        String result = dest.subSequence(0, dstart) + source.toString() + dest.subSequence(dend, dest.length());
                        if (result.isEmpty() || result.matches(inputRegex)) {
                            return null;
                        } else {
                            // A rejected deletion is undone by returning the removed character,
                            // and a rejected insert returns empty so nothing is added. E.g.
                            // deleting the "1" of "1.5" would leave ".5", which fails the pattern,
                            // so the "1" is put back.
                            if (TextUtils.isEmpty(source) && dest.length() > 1) {
                                return dest.subSequence(dstart, dstart + 1);
                            } else {
                                return "";
                            }
                        }
                    }
            });

            // Keeps lastText up to date and forwards each event to the outside watcher.
            inputEdit.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    if (textWatcher != null) {
                        textWatcher.afterTextChanged(s);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    super.beforeTextChanged(s, start, count, after);
                    lastText = s.toString();
                    if (textWatcher != null) {
                        textWatcher.beforeTextChanged(s, start, count, after);
                    }

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    super.onTextChanged(s, start, before, count);
                    if (textWatcher != null) {
                        textWatcher.onTextChanged(s, start, before, count);
                    }
                }
            });
        } else {
            // Quantity mode chains a DecimalRangeFilter built with bounds 1 and 99999999999 ahead
            // of a filter that handles deletions only, and lets only digits and commas through
            // from the keyboard.
            inputEdit.setFilters(new InputFilter[]{
                    new DecimalRangeFilter(1.0, 99999999999.0),
                    new InputFilter() {
                        @Override
                        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                            String result = dest.subSequence(0, dstart) + source.toString() + dest.subSequence(dend, dest.length());
                            // 不能以0开头
                            if (TextUtils.isEmpty(source) && !result.isEmpty() && !result.replaceAll(",","").matches("^[1-9]\\d*$")) {
                                // E.g. deleting the "1" of "105" would leave "05", which fails the
                                // check, so the "1" is returned and stays; a text of a single
                                // character can still be cleared.
                                if (dest.length() > 1) {
                                    return dest.subSequence(dstart, dstart + 1);
                                }
                            }
                            return null;
                        }
                    }
            });
            inputEdit.setKeyListener(DigitsKeyListener.getInstance("1234567890,"));

            inputEdit.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    if (textWatcher != null) {
                        textWatcher.afterTextChanged(s);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    super.beforeTextChanged(s, start, count, after);
                    if (textWatcher != null) {
                        textWatcher.beforeTextChanged(s, start, count, after);
                    }

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The outside watcher sees user edits only, not the nested call caused by the
                    // reformat below.
                    if (!suppressTextChange) {
                        if (textWatcher != null) {
                            textWatcher.onTextChanged(s, start, before, count);
                        }
                    }
                    // That nested call clears the flag and stops, so the recursion goes only one
                    // level deep.
                    if (suppressTextChange) {
                        suppressTextChange = false;
                        return;
                    }
                    if (TextUtils.isEmpty(s)) {
                        return;
                    }
                    // Texts shorter than three characters are left exactly as typed.
                    if (s.length() < 3) {

                        return;
                    }
                    // Commas are stripped, the separators are added again, and the caret moves by
                    // the change in comma count. E.g. typing "4" after "123" gives start 3 and
                    // count 1; commas go from 0 to 1 in "1,234", so the caret lands at 3+1+1=5,
                    // the end.
                    suppressTextChange = true;
                    int commasBefore = countMatches(s.toString(), ",");


                    String useString = s.toString().trim().replaceAll(",", "");
                    inputEdit.setText(NumberFormatUtils.addThousandsSeparator(useString));


                    int commasAfter = countMatches(inputEdit.getText().toString(), ",");
                    int nextIndex= start+count + (commasAfter - commasBefore);
                    // Clamps the caret into the text, for example when a deletion shrinks it.
                    if (nextIndex > inputEdit.getText().length()) {
                        inputEdit.setSelection(inputEdit.getText().length());
                    } else if (nextIndex < 0) {
                        inputEdit.setSelection(0);
                    } else {
                        inputEdit.setSelection(nextIndex);

                    }
                }
            });
        }
        // On press, any running repeat is cancelled and one step is taken at once; the repeats
        // then start after 1000 ms and follow every 100 ms on the main thread. Release or cancel
        // stops them.
        addLayout.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    addPressed = true;
                    v.setPressed(true);
                    if (repeatDisposable != null && !repeatDisposable.isDisposed()) {
                        repeatDisposable.dispose();
                    }
                    increaseValue();
                    repeatDisposable = Observable.interval(1000L, 100L, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::onRepeatIncrease);

                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (repeatDisposable != null && !repeatDisposable.isDisposed()) {
                        repeatDisposable.dispose();
                    }

                    addPressed = true;
                    v.setPressed(false);
                    return true;
                default:
                    addPressed = false;
                    return false;
            }
        });

        // Same press-and-hold scheme as the add button, but stepping down.
        subLayout.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    subPressed = true;
                    v.setPressed(true);
                    if (repeatDisposable != null && !repeatDisposable.isDisposed()) {
                        repeatDisposable.dispose();
                    }
                    decreaseValue();
                    repeatDisposable = Observable.interval(1000L, 100L, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::onRepeatDecrease);

                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (repeatDisposable != null && !repeatDisposable.isDisposed()) {
                        repeatDisposable.dispose();
                    }
                    subPressed = true;
                    v.setPressed(false);
                    return true;
                default:
                    subPressed = false;
                    return false;
            }
        });
    }


    /**
     * Interval callbacks; the tick count is ignored.
     */
    private void onRepeatDecrease(Long aLong) throws Throwable {
        decreaseValue();
    }

    private void onRepeatIncrease(Long aLong) throws Throwable {
        increaseValue();
    }

    /**
     * Rounds an off-grid value down to a multiple of minStep; otherwise it subtracts minStep.
     * Nothing happens if the value is below one step, and the result never drops below minStep.
     * E.g. with minStep 0.01 and value 1.235: 12350 % 100 = 50, so the result is 123*100/10000 =
     * 1.23.
     */
    private void decreaseValue() {
        if (priceMode && "0.0001".equals(minStep)) {
            setRegex(4);
        }
        // A 30 ms vibration marks every step, repeats included.
        Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(30);
        // Separators are removed before parsing, and an empty text counts as 0.
        String s = inputEdit.getText().toString().replace(",", "");
        if (TextUtils.isEmpty(s)) {
            s = "0";
        }
        try {
            BigDecimal bigDecimal = new BigDecimal(s);
            long nowValue = bigDecimal.multiply(unitScale).longValue();
            BigDecimal minValueDecimal = new BigDecimal(minStep);
            long minUnit = minValueDecimal.multiply(unitScale).longValue();
            if (nowValue < minUnit) {
                return;
            }
            double result;
            if (nowValue % minUnit != 0) {
                result = (nowValue / minUnit) * minUnit / 10000d;
            } else {
                result = bigDecimal.subtract(minValueDecimal).doubleValue();
            }
            if (result < Double.valueOf(minStep)) {
                result = Double.valueOf(minStep);
            }

            inputEdit.setText(NumberFormatter.formatInteger(result));
            inputEdit.setSelection(inputEdit.getText().length());
        }catch (Exception e) {
            AppLog.d("TradeInputView",e);
        }

    }

    /**
     * Rounds an off-grid value up to the next multiple of stepValue; otherwise it adds stepValue.
     * The result is capped at 9999999.999 in price mode or 99999999999 otherwise. E.g. with step
     * 0.005 and value 1.233: 12330 % 50 = 30, so (246+1)*50/10000 = 1.235.
     */
    private void increaseValue() {
        // A 0.0001 step needs four decimals, otherwise the price filter would reject the
        // incremented text set below.
        if (priceMode && "0.0001".equals(stepValue)) {
            setRegex(4);
        }
        Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(30);
        roundPending = true;

        String s = inputEdit.getText().toString().replace(",", "");
        if (TextUtils.isEmpty(s)) {
            s = "0";
        }
        try {
            BigDecimal bigDecimal = new BigDecimal(s);
            long nowValue = bigDecimal.multiply(unitScale).longValue();
            BigDecimal stepValueDecimal = new BigDecimal(stepValue);
            long unitValue = stepValueDecimal.multiply(unitScale).longValue();
            double result;
            if (nowValue % unitValue != 0) {
                result = (nowValue / unitValue + 1) * unitValue / 10000d;
            } else {
                result = bigDecimal.add(stepValueDecimal).doubleValue();
            }
            if (priceMode) {
                if (result > 9999999.999) {
                    result = 9999999.999;
                }
            } else {
                if (result > 99999999999.00) {
                    result = 99999999999.00;
                }
            }
            inputEdit.setText(NumberFormatter.formatInteger(result));
            inputEdit.setSelection(inputEdit.getText().length());
        } catch (Exception e) {
            AppLog.d("TradeInputView",e);
        }
    }

    /**
     * 更新单位变化
     */
    public void updateUnit(String unit, String minStep) {
        // An empty second argument falls back to unit. The second argument becomes stepValue for
        // the add button, and unit becomes this.minStep for the subtract button. A unit of "0"
        // hides both step labels and sets both steps to 1. setEnable(true) runs first and leaves
        // the steps alone.
        if (TextUtils.isEmpty(minStep)) {
            minStep = unit;
        }
        setEnable(true);
        if ("0".equals(unit)) {
            addUnitView.setVisibility(GONE);
            subUnitView.setVisibility(GONE);
            unit = "1";
            minStep = "1";
        } else {
            addUnitView.setVisibility(VISIBLE);
            subUnitView.setVisibility(VISIBLE);
        }

        stepValue = minStep;
        this.minStep = unit;
        addUnitView.setText(minStep);
        subUnitView.setText(this.minStep);
        // Applies any round-up still pending from the last add press, using the new stepValue.
        roundToStep();
    }

    /**
     * Disabling hides the step labels and resets both steps to 0.001 for prices or 1 for
     * quantities; enabling only shows the labels again and keeps the current steps.
     */
    public void setEnable(boolean enable) {
        enabled = enable;
        if (!enable) {
            addUnitView.setVisibility(GONE);
            subUnitView.setVisibility(GONE);
            minStep = priceMode ? "0.001" : "1";
            stepValue = minStep;
            addUnitView.setText(minStep);
            subUnitView.setText(this.minStep);
        } else {
            addUnitView.setVisibility(VISIBLE);
            subUnitView.setVisibility(VISIBLE);
        }
    }

    public void setTitle(String titleText) {
        this.titleText = titleText;
        this.titleView.setText(titleText);
    }

    /**
     * settingText is raised only around the inner setText, so listeners that call isManualInput
     * during it get false; the caret then moves to the end.
     */
    public void setText(CharSequence text) {
        settingText = true;
        inputEdit.setText(text);
        settingText = false;
        inputEdit.setSelection(inputEdit.getText().length());
    }

    /** True while the text changes by the user, false while setText puts it. */
    public boolean isManualInput() {
        return !settingText;
    }

    public void setTextChangedListener(TextWatcher watcher) {
        textWatcher = watcher;
    }

    public TextView getEntrustPriceTv() {
        return priceTypeView;
    }

    /**
     * Returns the text without thousands separators, e.g. "12,345" gives "12345".
     */
    public String getText() {
        return inputEdit.getText().toString().replaceAll(",", "");
    }

    public EditText getEditText() {
        return inputEdit;
    }

    public TextView getUnitTv() {
        return unitView;
    }

    public String getUnit() {
        return stepValue;
    }

    /**
     * Hiding the buttons adds 18 dp of right padding to the content; showing them removes it.
     */
    public void setAddSubVisibility(int visibility) {
        findViewById(R.id.trade_add_layout).setVisibility(visibility);
        findViewById(R.id.trade_sub_layout).setVisibility(visibility);
        findViewById(R.id.content_layout).setPadding(0, 0, visibility == GONE ? UIUtil.dpToPx(18.0F) : 0,
                0);
    }

    public void setAddSubEnable(boolean enable) {
        findViewById(R.id.add_layout).setEnabled(enable);
        findViewById(R.id.sub_layout).setEnabled(enable);
    }

    public void setCurrencyUnitTvVisibility(int visibility) {
        unitView.setVisibility(visibility);
    }

    public void setHint(String hint) {
        hintText = hint;
        inputEdit.setHint(hint);
    }

    public void setCurrencyUnit(String currency) {
        // %S upper-cases the currency, e.g. "hkd" shows as "(HKD)".
        unitView.setText(String.format("(%S)", currency));
    }

    /**
     * The pattern allows a lone 0 or up to seven integer digits with no leading zero, then up to
     * digits decimals, and a trailing dot with no decimals so one can be typed. E.g. with 3
     * digits, "1234567.125" and "0." pass, while "01" and "1.2345" fail.
     */
    public void setRegex(int digits) {
        decimalDigits = digits;
        String regex = String.format(Locale.CHINA, "^([1-9]\\d{0,6}|0)(\\.\\d{0,%d})?$", digits);

        inputRegex = regex;
        if (priceMode) {
            if (digits == 4) {
                decimalFormat = new DecimalFormat("0.0000");
            } else if (digits == 2) {
                decimalFormat = new DecimalFormat("0.00");
            } else if (digits == 1) {
                decimalFormat = new DecimalFormat("0.0");
            } else {
                decimalFormat = new DecimalFormat("0.000");
            }
        }
    }

    /**
     * Acts once after an add press in price mode and clears roundPending either way. "1.0000" is
     * reset to "1" with three decimals. Otherwise an off-grid value is rounded up to the next
     * multiple of stepValue and capped at 9999999.999, and an on-grid value is rewritten as it is.
     * E.g. with step 0.01, 1.234 gives 12340 % 100 = 40, so the result is 1.24.
     */
    public void roundToStep() {
        if (roundPending && priceMode) {
            roundPending = false;
            if ("1.0000".equals(getText())) {
                setRegex(3);
                setText("1");
                return;
            }


            String s = inputEdit.getText().toString();
            if (TextUtils.isEmpty(s)) {
                return;
            }
            try {
                BigDecimal bigDecimal = new BigDecimal(s);
                long nowValue = bigDecimal.multiply(unitScale).longValue();
                BigDecimal stepValueDecimal = new BigDecimal(stepValue);
                long unitValue = stepValueDecimal.multiply(unitScale).longValue();
                double result;
                if (nowValue % unitValue != 0) {
                    result = (nowValue / unitValue + 1) * unitValue / 10000d;
                } else {
                    result = bigDecimal.doubleValue();
                }
                if (result > 9999999.999) {
                    result = 9999999.999;
                }
                inputEdit.setText(NumberFormatter.formatInteger(result));
                inputEdit.setSelection(inputEdit.getText().length());
            } catch (Exception e) {
                AppLog.d("TradeInputView",e);
            }
        } else {
            roundPending = false;
        }
    }

    /**
     * Reflects the last setEnable call and starts as true.
     */
    public boolean isTradeEnabled() {
        return enabled;
    }

    /**
     * The press flags are written by the touch listeners and can be overwritten from outside here.
     */
    public void setClickedSub(boolean clickedSub) {
        subPressed = clickedSub;
    }

    public void setClickedAdd(boolean clickedAdd) {
        addPressed = clickedAdd;
    }

    /**
     * Colours the inner root view instead of this layout itself.
     */
    @Override
    public void setBackgroundColor(int color) {
        findViewById(R.id.root_view).setBackgroundColor(color);
    }

    public boolean isSubPressed() {
        return subPressed;
    }

    public boolean isAddPressed() {
        return addPressed;
    }

    public boolean isClickedAdd() {
        return addPressed;
    }

    public boolean isClickedSub() {
        return subPressed;
    }

}
