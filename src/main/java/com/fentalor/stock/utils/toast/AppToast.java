/*
 * Common interface for toasts that can be positioned before they are shown.
 */
package com.fentalor.stock.utils.toast;

public interface AppToast {
    AppToast setPosition(int gravity, int x, int y);

    void show();
}
