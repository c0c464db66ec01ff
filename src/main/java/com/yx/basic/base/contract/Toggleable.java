/*
 * Contract for objects whose enabled state can be switched on or off.
 */
package com.yx.basic.base.contract;

public interface Toggleable {
    void setEnabled(boolean enabled);
}
