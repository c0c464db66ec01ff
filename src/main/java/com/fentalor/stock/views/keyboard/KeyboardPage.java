/*
 * Contract for a keyboard page: its view plus activation callbacks from KeyboardManager.
 */
package com.fentalor.stock.views.keyboard;

import android.view.View;

public interface KeyboardPage {

    View getView();

    void onActivate(KeyboardManager manager, KeyboardInput input);

    void onDeactivate();

}
