/*
 * Registers itself with the skin manager when created. On each skin change it rebinds all rows
 * through its adapter and redraws its item decorations, so colours the binding code reads are
 * taken again.
 */
package com.fentalor.stock.views.skin;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.brirotix.support.skin.SkinCompatSupportable;
import com.brirotix.support.skin.SkinManager;

/**
 * A RecyclerView whose rows are bound again on a skin switch, so they take the new colours.
 */
public class SkinRecyclerView extends RecyclerView implements SkinCompatSupportable {

    public SkinRecyclerView(Context context) {
        this(context, null);
    }

    public SkinRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without this registration, applySkin is never called on a skin switch.
        SkinManager.getInstance().addObserver(this);
    }

    @Override
    public void applySkin() {
        Adapter<?> adapter = getAdapter();
        if (adapter != null) {
            // Rebinding every row makes each injector read the current skin's colours again.
            adapter.notifyDataSetChanged();
        }
        invalidateItemDecorations();
    }
}
