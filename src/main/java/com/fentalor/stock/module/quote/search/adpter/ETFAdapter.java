/*
 * Shows one card per block, filled from the block's getters at bind time, and opens the top
 * stock's detail page on tap. setBlocks swaps the whole list and redraws every card. A null list,
 * whether given there or in the constructor, is kept as an empty one, so getItemCount is 0.
 */
package com.fentalor.stock.module.quote.search.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.api.bean.MultiassetBean;
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Cards of a multi-asset column on the search page: each block's heading, subhead and its top
 * stock; tapping a card opens that stock.
 */
public class ETFAdapter extends RecyclerView.Adapter<ETFAdapter.BlockHolder> {
    private final Context context;
    private List<MultiassetBean.BlocksBean> blocks;
    private int columnId;

    public ETFAdapter(List<MultiassetBean.BlocksBean> blocks, Context context) {
        this.blocks = blocks == null ? new ArrayList<>() : blocks;
        this.context = context;
    }

    public void setBlocks(List<MultiassetBean.BlocksBean> blocks) {
        this.blocks = blocks == null ? new ArrayList<>() : blocks;
        notifyDataSetChanged();
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    @NonNull
    @Override
    public BlockHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BlockHolder(LayoutInflater.from(context).inflate(R.layout.item_search_etf_block, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BlockHolder holder, int position) {
        // RecyclerView supplies the position, which is below blocks.size(); after setBlocks, the
        // notify makes every row rebind against the new list.
        MultiassetBean.BlocksBean block = blocks.get(position);
        holder.headingView.setText(block.getBlockHeading());
        holder.subheadView.setText(block.getBlockSubhead());
        // Joins the name and the rate with one space, exactly as the getters return them; the rate
        // is not formatted here.
        holder.stockView.setText(block.getTopStockName() + " " + block.getTopStockRate());
        // The listener captures this block, so a tap opens the stock of the block bound last to
        // this holder, found by its market and id.
        holder.itemView.setOnClickListener(v -> StockDetailActivity.startByCode(context, block.getTopStockMarket(), block.getTopStockId()));
    }

    @Override
    public int getItemCount() {
        return blocks.size();
    }

    static class BlockHolder extends RecyclerView.ViewHolder {
        final TextView headingView;
        final TextView subheadView;
        final TextView stockView;

        BlockHolder(View itemView) {
            super(itemView);
            headingView = itemView.findViewById(R.id.tv_title);
            subheadView = itemView.findViewById(R.id.tv_sub_title);
            stockView = itemView.findViewById(R.id.tv_stock_name);
        }
    }
}
