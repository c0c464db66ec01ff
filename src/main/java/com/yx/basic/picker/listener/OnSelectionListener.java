/*
 * Callback pair for selection changes, each reporting an int count.
 */
package com.yx.basic.picker.listener;

public interface OnSelectionListener {

    void onItemSelected(final int count);

    void onItemDeselected(final int count);

}
