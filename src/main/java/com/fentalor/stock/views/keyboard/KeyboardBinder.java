package com.fentalor.stock.views.keyboard;

/**
 * The keyboard listener of a price field that adds its own panel above the keys.
 */
public final class KeyboardBinder {

    private KeyboardBinder() {
    }

    public interface Listener extends KeyboardManager.KeyboardListener {

        // Called when input is finished, before the keyboard is dismissed
        void onDismiss();

        // Called after a keyboard page has been laid out, to add the panel to its extend layout
        void onCreateExtend(KeyboardLayout layout);

        @Override
        default void onConfirm() {
            onDismiss();
        }

        @Override
        default void onLayoutReady(KeyboardLayout layout) {
            onCreateExtend(layout);
        }

        @Override
        default void onHidden() {
        }
    }
}
