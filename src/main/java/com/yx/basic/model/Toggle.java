/*
 * Immutable wrapper for one boolean, fixed at construction and read through getEnabled().
 */
package com.yx.basic.model;

public class Toggle {
    private final boolean enabled;

    public Toggle(final boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
