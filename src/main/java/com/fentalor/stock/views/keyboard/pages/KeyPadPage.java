/*
 * KeyboardPage that builds a number pad: a 4 by 3 key grid taking three quarters of the width and
 * an optional tall done key beside it. Digit and point keys insert their label through
 * KeyboardInput, and the delete key sends a delete key code. The done key asks the manager to move
 * to the next field or to finish input. manager and input are set only between onActivate and
 * onDeactivate, and outside that window the keys do nothing.
 */
package com.fentalor.stock.views.keyboard.pages;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.views.keyboard.KeyboardInput;
import com.fentalor.stock.views.keyboard.KeyboardManager;
import com.fentalor.stock.views.keyboard.KeyboardPage;

/**
 * The number pad of the trade keyboard: digits, a decimal point unless integers only, delete and
 * a done key that moves to the next field or ends the input.
 */
public class KeyPadPage implements KeyboardPage {
    /**
     * This is the label of the delete key; createKey compares against it to give that key delete
     * behaviour instead of text insertion.
     */
    private static final String DELETE = "\u232b";

    private final LinearLayout view;
    private KeyboardManager manager;
    private KeyboardInput input;

    public KeyPadPage(Context context, boolean integerOnly) {
        this(context, integerOnly, false);
    }

    public KeyPadPage(Context context, boolean integerOnly, boolean hideDone) {
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout keys = new LinearLayout(context);
        keys.setOrientation(LinearLayout.VERTICAL);
        // When integerOnly is set, the bottom-left key is empty: it gets no listener but still
        // fills its cell, which keeps the grid aligned.
        String[][] rows = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {integerOnly ? "" : ".", "0", DELETE}};
        for (String[] row : rows) {
            LinearLayout line = new LinearLayout(context);
            for (String key : row) {
                // Width 0 with weight 1 gives three equal columns; each key is 48 dp tall.
                line.addView(createKey(context, key), new LinearLayout.LayoutParams(0, dp(context, 48), 1));
            }
            keys.addView(line);
        }
        // The grid takes weight 3 out of 4, and the done key takes the remaining 1. When hideDone
        // is set, the grid is the only weighted child.
        view.addView(keys, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 3));
        if (!hideDone) {
            TextView done = createKey(context, context.getString(R.string.confirm));
            done.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            done.setTextColor(Color.WHITE);
            done.setOnClickListener(v -> onDone());
            // The done key is 192 dp tall, which is four rows of 48 dp, so it spans the full
            // height of the grid.
            view.addView(done, new LinearLayout.LayoutParams(0, dp(context, 192), 1));
        }
    }

    private static int dp(Context context, int value) {
        // Converts dp to pixels and truncates the result; for example, density 2.75 turns 48 into
        // 132.
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }

    private TextView createKey(Context context, String key) {
        TextView keyView = new TextView(context);
        keyView.setText(key);
        keyView.setGravity(Gravity.CENTER);
        keyView.setTextSize(20);
        keyView.setTextColor(context.getResources().getColor(R.color.textColorDefault));
        if (DELETE.equals(key)) {
            keyView.setOnClickListener(v -> {
                if (input != null) {
                    input.sendKeyCode(KeyEvent.KEYCODE_DEL);
                }
            });
        } else if (!key.isEmpty()) {
            // Each key's listener holds its own label and inserts that text at the input.
            keyView.setOnClickListener(v -> {
                if (input != null) {
                    input.insertText(key);
                }
            });
        }
        return keyView;
    }

    private void onDone() {
        if (manager == null) {
            return;
        }
        // With a further field, focus moves there; otherwise the whole input is finished.
        if (manager.hasNextFocus()) {
            manager.focusNext();
        } else {
            manager.finishInput();
        }
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void onActivate(KeyboardManager manager, KeyboardInput input) {
        this.manager = manager;
        this.input = input;
    }

    @Override
    public void onDeactivate() {
        // Cleared so that taps after deactivation have no effect and the page holds no old
        // references.
        manager = null;
        input = null;
    }
}
