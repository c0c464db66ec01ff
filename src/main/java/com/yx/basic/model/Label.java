/*
 * Wraps one final String value, stored exactly as given, null included.
 */
package com.yx.basic.model;

public class Label {
    public final String value;

    public Label(final String value) {
        this.value = value;
    }
}
