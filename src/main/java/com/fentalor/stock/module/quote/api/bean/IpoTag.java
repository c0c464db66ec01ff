/*
 * Serializable holder of one tag's display text, which stays null unless filled reflectively.
 */
package com.fentalor.stock.module.quote.api.bean;

import androidx.annotation.Keep;
import java.io.Serializable;

@Keep
public class IpoTag implements Serializable {
    private String tagText;

    public String getTagText() {
        return tagText;
    }
}
