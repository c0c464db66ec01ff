/*
 * View holder for a footer row that shows one of two permission tip strings, chosen by the type
 * given at construction.
 */
package com.fentalor.stock.module.quote.market;

import android.view.View;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.views.hvscroll.HVSRecyclerViewHolder;

public class BottomTipsItemViewHolder extends HVSRecyclerViewHolder {
    private int type;
    public BottomTipsItemViewHolder(View itemView,int type) {
        super(itemView);
        this.type =type;
    }

    @Override
    protected void bindData(int position, Object data) {
        // Nothing is bound unless the row view is itself a TextView. The position and data
        // arguments are not used.
        if(itemView instanceof TextView){
            // Types 0 and 1 each pick a string. Any other type leaves the text as it was.
            switch (type){
                case 0:
                    ((TextView)itemView).setText(itemView.getContext().getString(R.string.tip_quote_permission_delay));
                    break;
                case 1:
                    ((TextView)itemView).setText(itemView.getContext().getString(R.string.permission_tips_bmp));
                    break;
            }

        }
    }
}
