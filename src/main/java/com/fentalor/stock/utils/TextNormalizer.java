package com.fentalor.stock.utils;

import com.yx.basic.util.SafetyUtil;

public class TextNormalizer {

    /**
     * Returns the text as processed by {@link SafetyUtil#decryptString(String)}.
     *
     * @param text The text to process
     * @return Processed text string
     */
    public static String normalize(String text) {
        // Returns exactly what SafetyUtil.decryptString returns, including its handling of null.
        return SafetyUtil.decryptString(text);
    }
}
