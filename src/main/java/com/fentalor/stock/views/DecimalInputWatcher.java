package com.fentalor.stock.views;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a number typed into an EditText within limits: at most integerNum digits before and
 * decimalNum digits after the point, and not above max (values below min are left to the
 * caller's check). A max below 0, or a digit limit of 0 or below, is not applied.
 */
public class DecimalInputWatcher implements TextWatcher {

    private final EditText editText;
    private long max;
    private final int integerNum;
    private int decimalNum;

    public DecimalInputWatcher(long min, long max, EditText editText) {
        this(min, max, 0, editText);
    }

    public DecimalInputWatcher(long min, long max, int decimalNum, EditText editText) {
        this.editText = editText;
        this.max = max;
        this.integerNum = -1;
        this.decimalNum = decimalNum;
    }

    public DecimalInputWatcher(int integerNum, int decimalNum, EditText editText) {
        this.editText = editText;
        this.max = -1;
        this.integerNum = integerNum;
        this.decimalNum = decimalNum;
    }

    public void setMaxValue(long max) {
        this.max = max;
    }

    public long maxValue() {
        return max;
    }

    public void setDecimalPlaces(int decimalNum) {
        this.decimalNum = decimalNum;
    }

    public int decimalPlaces() {
        return decimalNum;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        String limited = limit(text);
        if (!limited.equals(text)) {
            editText.setText(limited);
            editText.setSelection(limited.length());
        }
    }

    private String limit(String text) {
        if (text.startsWith(".")) {
            text = "0" + text;
        }
        int point = text.indexOf('.');
        String integer = point < 0 ? text : text.substring(0, point);
        String decimal = point < 0 ? null : text.substring(point + 1);
        if (integerNum > 0 && integer.length() > integerNum) {
            integer = integer.substring(0, integerNum);
        }
        if (decimal != null && decimal.length() > decimalNum) {
            decimal = decimal.substring(0, Math.max(decimalNum, 0));
        }
        String result = decimal == null || decimalNum <= 0 ? integer : integer + "." + decimal;
        if (max >= 0 && !result.isEmpty()) {
            try {
                if (Double.parseDouble(result) > max) {
                    result = String.valueOf(max);
                }
            } catch (NumberFormatException ignored) {
                // a lone sign or point stays as typed
            }
        }
        return result;
    }
}
