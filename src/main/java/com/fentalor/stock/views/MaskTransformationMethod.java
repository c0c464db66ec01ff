/*
 * Swaps what a password field displays for a sequence of the same length made of the first
 * character of mask. Caret and selection therefore keep their positions, while no typed character
 * is shown.
 */
package com.fentalor.stock.views;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * Shows every character of a password as the mask string (e.g. a dot).
 */
public class MaskTransformationMethod extends PasswordTransformationMethod {
    private final String mask;

    public MaskTransformationMethod(String mask) {
        this.mask = mask;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        // The sequence reads source on every call, so it follows later edits without being
        // rebuilt; toString and subSequence are both built from charAt.
        return new CharSequence() {
            @Override
            public int length() {
                return source.length();
            }

            @Override
            public char charAt(int index) {
                return mask.charAt(0);
            }

            @Override
            public CharSequence subSequence(int start, int end) {
                return toString().subSequence(start, end);
            }

            @Override
            public String toString() {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < length(); i++) {
                    sb.append(charAt(i));
                }
                return sb.toString();
            }
        };
    }
}
