/*
 * Static helper whose destroy method accepts any Destroyable object.
 */
package com.yx.basic.base.contract;

public final class DestroyHelper {
    public static void destroy(Destroyable object) {
    }
}
