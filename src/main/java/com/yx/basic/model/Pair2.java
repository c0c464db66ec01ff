/*
 * Immutable generic key-value pair; the static of() factory lets the compiler infer both type
 * arguments instead of writing them out.
 */
package com.yx.basic.model;

public class Pair2<KEY,VALUE> {

    public final KEY key;
    public final VALUE value;

    public Pair2(KEY key, VALUE value) {
        this.key = key;
        this.value = value;
    }

    public static <KEY, VALUE> Pair2<KEY, VALUE> of(final KEY key, final VALUE value) {
        return new Pair2<>(key, value);
    }
}
