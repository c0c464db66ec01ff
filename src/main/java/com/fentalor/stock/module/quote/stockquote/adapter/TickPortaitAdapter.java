/*
 * Reuses TickTradeAdapter and its TickViewHolder, changing only the row layout to
 * item_tick_portait.
 */
package com.fentalor.stock.module.quote.stockquote.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.fentalor.stock.R;

public class TickPortaitAdapter extends TickTradeAdapter {

    public TickPortaitAdapter(Context context) {
        super(context);
    }


    @Override
    protected TickViewHolder onCreateItemViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tick_portait, parent, false);
        return new TickViewHolder(view);
    }
}
