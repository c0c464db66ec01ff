/*
 * Keeps one DrawConfig that the toolbar edits in place and hands to a listener after each change.
 * The colour cell cycles through a four-colour palette, the style button toggles a dash pattern
 * and the lock button flips the lock flag, while the text and delete buttons only notify.
 * applyConfig loads a selected shape's settings into that same config and shows the text button
 * only for draw type 5. refreshViews repaints the colour cell and the selected state of style and
 * lock after each change. The drag handle gets no listener here; getDragIv hands it to the caller.
 */
package com.fentalor.stock.module.quote.stockquote.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.ResourceUtils;
import com.zaldavex.draw.DrawConfig;
import com.zaldavex.draw.DrawManager;

/**
 * The drawing toolbar of the landscape chart: line colour, line style, text, lock and delete of
 * the selected shape, and a handle by which the toolbar is dragged.
 */
public class DrawToolsLayout extends LinearLayout {
    private static final int[] COLORS = {R.color.draw_color1, R.color.draw_color2, R.color.draw_color3, R.color.draw_color4};
    private static final int TEXT_DRAW_TYPE = 5;

    public interface ToolsSelectListener {
        void onStyleSelected(@NonNull DrawConfig drawConfig);

        void onColorSelected(@NonNull DrawConfig drawConfig);

        void onEditText();

        void onConfigChanged(@NonNull DrawConfig drawConfig);

        void onDelete();
    }

    /**
     * The same instance goes to every listener call and is returned by getDrawConfig, so holders
     * of it see the toolbar's later edits.
     */
    private final DrawConfig drawConfig;
    private final ImageView dragIv;
    private final View colorView;
    private final ImageView styleIv;
    private final ImageView textIv;
    private final ImageView lockIv;
    private final ImageView deleteIv;
    private ToolsSelectListener listener;

    public DrawToolsLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_draw_tools, this, true);
        // Starts with the first palette colour and the stroke width from DrawManager's shared
        // config.
        drawConfig = new DrawConfig(ResourceUtils.getColor(COLORS[0]), DrawManager.Companion.getInstance().getConfig().getStockWidth(), null, false, false, false);
        dragIv = findViewById(R.id.draw_tools_drag);
        colorView = findViewById(R.id.draw_tools_color);
        styleIv = findViewById(R.id.draw_tools_style);
        textIv = findViewById(R.id.draw_tools_text);
        lockIv = findViewById(R.id.draw_tools_lock);
        deleteIv = findViewById(R.id.draw_tools_delete);
        colorView.setOnClickListener(v -> onColorClick());
        styleIv.setOnClickListener(v -> onStyleClick());
        textIv.setOnClickListener(v -> {
            if (listener != null) {
                listener.onEditText();
            }
        });
        lockIv.setOnClickListener(v -> onLockClick());
        deleteIv.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDelete();
            }
        });
        refreshViews();
    }

    /**
     * Colours go round the palette: each tap takes the next one.
     */
    private void onColorClick() {
        // If the current colour matches no palette entry, next stays 0 and the first colour is
        // taken. Matching the last entry gives (3 + 1) % 4, which wraps to 0.
        int next = 0;
        for (int i = 0; i < COLORS.length; i++) {
            if (ResourceUtils.getColor(COLORS[i]) == drawConfig.getLineColor()) {
                next = (i + 1) % COLORS.length;
            }
        }
        drawConfig.setLineColor(ResourceUtils.getColor(COLORS[next]));
        refreshViews();
        if (listener != null) {
            listener.onColorSelected(drawConfig);
        }
    }

    /**
     * The style switches between a solid and a dashed line.
     */
    private void onStyleClick() {
        float dash = DrawManager.Companion.getInstance().getConfig().getStockWidth() * 3;
        // Line type 0 gets an interval array with dash and gap both three stroke widths, e.g. {6,
        // 6} for a width of 2; any other type clears the dash.
        drawConfig.setDashPathEffect(drawConfig.getLineType() == 0 ? new float[]{dash, dash} : null);
        refreshViews();
        if (listener != null) {
            listener.onStyleSelected(drawConfig);
        }
    }

    private void onLockClick() {
        drawConfig.setLock(!drawConfig.getLock());
        refreshViews();
        if (listener != null) {
            listener.onConfigChanged(drawConfig);
        }
    }

    private void refreshViews() {
        colorView.setBackgroundColor(drawConfig.getLineColor());
        styleIv.setSelected(drawConfig.getLineType() == 1);
        lockIv.setSelected(drawConfig.getLock());
    }

    public void setOnToolsSelectListener(ToolsSelectListener listener) {
        this.listener = listener;
    }

    public DrawConfig getDrawConfig() {
        return drawConfig;
    }

    /**
     * Shows the settings of the given shape; the text tool is offered only for a text shape.
     */
    public void applyConfig(DrawConfig config, int drawType) {
        // A null config keeps the current settings but still updates the text button and repaints.
        if (config != null) {
            drawConfig.copy(config);
        }
        textIv.setVisibility(drawType == TEXT_DRAW_TYPE ? VISIBLE : GONE);
        refreshViews();
    }

    public void resetLock() {
        // Only the lock flag is cleared; colour and style stay as they are.
        drawConfig.setLock(false);
        refreshViews();
    }

    /**
     * The drag handle is left out, so the toolbar can still be moved while its controls are
     * disabled.
     */
    public void setControlsEnabled(boolean enabled) {
        colorView.setEnabled(enabled);
        styleIv.setEnabled(enabled);
        textIv.setEnabled(enabled);
        lockIv.setEnabled(enabled);
        deleteIv.setEnabled(enabled);
    }

    public View getDragIv() {
        return dragIv;
    }
}
