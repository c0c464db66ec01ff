/*
 * Holds six display flags that are set one by one and read back through query methods whose names
 * differ from the setters': showAhTip returns what setShowAdr stored, showAdrH what setHasAdr
 * stored, showAdrTip what setUsStock stored and showPostFixed what setShowGrey stored. copy,
 * equals and hashCode cover all six fields, so two instances are equal only when every flag and
 * the title resource match.
 */
package com.fentalor.stock.module.quote.stockquote.model;

import com.fentalor.stock.utils.ResourceUtils;

import java.util.Objects;

/**
 * Which quote tips the quote page shows: AH partner, ADR partner and tip, GEM/STAR after-hours
 * fixed price trading, simple handicap.
 */
public class StockFlags {
    private boolean showAdr;
    private boolean hasAdr;
    private boolean usStock;
    /**
     * A string resource id, where 0 means no title and getAhTypeText returns an empty string
     * instead of resolving it.
     */
    private int ahTitle;
    private boolean showGrey;
    private boolean simple;

    /**
     * A new field has to be added here, in equals and in hashCode, or copies and comparisons will
     * ignore it.
     */
    public StockFlags copy() {
        StockFlags f = new StockFlags();
        f.showAdr = showAdr;
        f.hasAdr = hasAdr;
        f.usStock = usStock;
        f.ahTitle = ahTitle;
        f.showGrey = showGrey;
        f.simple = simple;
        return f;
    }

    public void setShowAdr(boolean v) { showAdr = v; }

    public void setHasAdr(boolean v) { hasAdr = v; }

    public void setUsStock(boolean v) { usStock = v; }

    public void setAhTitle(int v) { ahTitle = v; }

    public void setShowGrey(boolean v) { showGrey = v; }

    public void setSimple(boolean v) { simple = v; }

    public boolean showAhTip() { return showAdr; }

    public String getAhTypeText() { return ahTitle == 0 ? "" : ResourceUtils.getString(ahTitle); }

    public boolean showAdrH() { return hasAdr; }

    public boolean showAdrTip() { return usStock; }

    public boolean showPostFixed() { return showGrey; }

    public boolean showSimpleHandicap() { return simple; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof StockFlags)) return false;
        StockFlags f = (StockFlags) o;
        return showAdr == f.showAdr && hasAdr == f.hasAdr && usStock == f.usStock && ahTitle == f.ahTitle
                && showGrey == f.showGrey && simple == f.simple;
    }

    @Override
    public int hashCode() {
        return Objects.hash(showAdr, hasAdr, usStock, ahTitle, showGrey, simple);
    }
}
