/*
 * Lets a tab page learn when it becomes the shown tab or a hidden one.
 */
package com.fentalor.stock.module.information;

public interface TabVisibilityListener {
    void onVisible();
    void onInvisible();
}
