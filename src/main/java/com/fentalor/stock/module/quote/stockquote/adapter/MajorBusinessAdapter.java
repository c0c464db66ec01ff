/*
 * Base adapter for business breakdown rows in a profile list: each row shows the business name,
 * its formatted income and its proportion as a percentage, next to a dot coloured from the
 * pieColors resource palette. bindItem sets the dot colour from the row position and then fills
 * the texts through ViewHolder.bind.
 */
package com.fentalor.stock.module.quote.stockquote.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.QuoteFormatter;
import com.yx.basic.model.http.api.ashare.response.MajorBusinessBean;
import com.yx.basic.util.NumberFormatUtils;

public abstract class MajorBusinessAdapter<T extends MajorBusinessBean>
        extends BaseProfileAdapter<MajorBusinessAdapter.ViewHolder, T> {

    /**
     * Palette loaded once in the constructor and indexed by row position.
     */
    private int[] pieColors;

    public MajorBusinessAdapter(Context context, int headerCount) {
        super(context, headerCount);
        pieColors = context.getResources().getIntArray(R.array.pieColors);
    }

    public void bindItem(MajorBusinessAdapter.ViewHolder holder, int position) {
        // Mutating gives this row its own copy of the drawable, so setting its colour does not
        // recolour other dots that share the same background; the background has to be a
        // GradientDrawable for this cast to work.
        GradientDrawable drawable = (GradientDrawable) holder.dotView.getBackground().mutate();
        // Colours repeat once the palette runs out: with 5 colours, position 7 uses colour 2.
        drawable.setColor(pieColors[position % pieColors.length]);
        holder.dotView.setBackground(drawable);
        holder.bind(getItem(position));
    }

    @Override
    protected ViewHolder createItemViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_major_business, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public View dotView;
        public TextView nameText, incomeText, proportionText;

        public ViewHolder(View itemView) {
            super(itemView);
            dotView = itemView.findViewById(R.id.dot_view);
            nameText = itemView.findViewById(R.id.major_name_tv);
            incomeText = itemView.findViewById(R.id.major_income_tv);
            proportionText = itemView.findViewById(R.id.major_proportion_tv);
        }

        public <T extends MajorBusinessBean> void bind(T data) {
            nameText.setText(data.getMajorBusiness());
            incomeText.setText(QuoteFormatter.formatNumber(data.getBusinessIncome()));
            proportionText.setText(NumberFormatUtils.formatValue(2, data.getProportion()) + "%");
            // A negative proportion hides the dot but keeps its space, so the text columns stay
            // aligned.
            dotView.setVisibility(data.getProportion() >= 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
