/*
 * Immutable pair of boolean flags; the one-argument constructor sets only secondary and leaves
 * primary false.
 */
package com.yx.basic.model;

public class Flags {
    public final boolean primary;
    public final boolean secondary;

    public Flags(final boolean secondary) {
        this.primary = false;
        this.secondary = secondary;
    }

    public Flags(final boolean primary, final boolean secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
