package com.fentalor.stock.module.quote.stockquote.views;

/**
 * Depth of the order book a stall layout shows. The landscape layouts name the number of levels on
 * their depth tab, renamed only when that number changes; a new stock starts afresh.
 */
public class StallController {
    private boolean landscape;
    private int levels = -1;

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public void reset() {
        levels = -1;
    }

    /** Records the number of levels shown; true when a landscape depth tab must name a new number. */
    boolean onLevels(int levels) {
        boolean changed = levels != this.levels;
        this.levels = levels;
        return landscape && changed;
    }
}
