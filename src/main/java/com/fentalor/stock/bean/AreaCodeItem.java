package com.fentalor.stock.bean;

/**
 * A row of the area-code picker: the text shown (country or region) and its dialling code.
 */
public class AreaCodeItem {
    private final String text;
    private final String hint;

    public AreaCodeItem(String text, String hint) {
        this.text = text;
        this.hint = hint;
    }

    public String getText() {
        return text;
    }

    public String getHint() {
        return hint;
    }
}
