/*
 * Immutable holder of a single int offset, fixed in the constructor.
 */
package com.yx.basic.model;

public class Offset {
    public final int offset;

    public Offset(final int offset) {
        this.offset = offset;
    }
}
