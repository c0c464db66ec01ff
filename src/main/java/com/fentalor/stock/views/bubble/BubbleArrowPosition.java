package com.fentalor.stock.views.bubble;

/**
 * Where the arrow of a BubbleLayout points from: the top or bottom edge, at the left (offset),
 * the centre or the right.
 */
public enum BubbleArrowPosition {
    TOP, TOP_CENTER, TOP_RIGHT, BOTTOM, BOTTOM_CENTER, BOTTOM_RIGHT;

    boolean isTop() {
        return this == TOP || this == TOP_CENTER || this == TOP_RIGHT;
    }
}
