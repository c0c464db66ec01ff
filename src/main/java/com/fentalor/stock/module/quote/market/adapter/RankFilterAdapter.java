/*
 * Supplies the filter cells above a ranking list: seven fixed labels followed by one last cell
 * whose label can be switched from outside and starts as market cap. A single selectedIndex drives
 * both the label that getSelectedLabel reports and the highlight drawn in getView. Only the last
 * cell carries an arrow icon, which turns white when that cell is selected. The position, field
 * and index-related methods forward to these core getters and setters.
 */
package com.fentalor.stock.module.quote.market.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.ResourceUtils;

/**
 * 行情排行筛选项 Adapter
 */
public class RankFilterAdapter extends BaseAdapter {

    /**
     * 列表官方筛选项
     */
    private int[] labelIds = new int[]{
            R.string.optionalStockManager_roc,
            R.string.rank_speed_change_5,
            R.string.stock_detail_vol2,
            R.string.stock_detail_sum_trade2,
            R.string.main_inflow,
            R.string.net_inflow,
            R.string.stock_detail_turnover2
    };

    /**
     * 可切换的筛选项Id
     */
    private int marketCapLabelId = R.string.stock_detail_mkt_cap2;

    private Context context;

    /**
     * Both drawables are loaded when the adapter is created and are reused for every call to
     * getView.
     */
    private Drawable arrowDrawable = ResourceUtils.getDrawable(R.drawable.ic_rank_filter_arrow);
    private Drawable selectedArrowDrawable = ResourceUtils.getDrawable(R.drawable.ic_rank_filter_arrow_white);

    private int selectedIndex;

    public RankFilterAdapter(Context context) {
        this.context = context;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }


    public int getSelectedLabel() {
        // Any index below seven maps to its fixed label, and any index at or past the end maps to
        // the switchable label. For example, index 3 gives the fourth fixed label and index 7
        // gives marketCapLabelId.
        return selectedIndex < labelIds.length ? labelIds[selectedIndex] : marketCapLabelId;
    }

    public void setMarketCapLabel(int marketCapLabelId) {
        this.marketCapLabelId = marketCapLabelId;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /** The selected cell's label (the field the third column shows), as getSelectedLabel. */
    public int getSelectedField() {
        return getSelectedLabel();
    }

    public int getSelectedPosition() {
        return getSelectedIndex();
    }

    public void setSelectedPosition(int position) {
        setSelectedIndex(position);
    }

    /** The label the index popup chose for the last cell. */
    public void setIndexId(Integer labelId) {
        // A null label is ignored, so the last cell keeps its previous label.
        if (labelId != null) {
            setMarketCapLabel(labelId);
        }
    }

    public void setIndexWeight(Integer labelId) {
        setIndexId(labelId);
    }

    @Override
    public int getCount() {
        // Seven fixed labels plus the switchable cell make eight cells.
        return labelIds.length + 1;
    }

    @Override
    public Object getItem(int position) {
        // Cells have no item objects. Callers read the chosen label through getSelectedLabel
        // instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FilterViewHolder holder;
        // New rows are inflated once and keep their holder in the view tag, so recycled rows skip
        // the findViewById lookup.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_rank_filter, parent, false);
            holder = new FilterViewHolder();
            holder.nameText = convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (FilterViewHolder) convertView.getTag();
        }

        // The last position, 7, shows the switchable label. All earlier positions show the fixed
        // label at the same index.
        int labelId = (position == labelIds.length) ? marketCapLabelId : labelIds[position];
        holder.nameText.setText(ResourceUtils.getString(labelId));

        Drawable dr = null;
        if (position == labelIds.length) {
            dr = (position == selectedIndex) ? selectedArrowDrawable : arrowDrawable;
        }
        // Other cells get a null drawable here, which clears any arrow left on a recycled view
        // that last showed the final cell.
        holder.nameText.setCompoundDrawablesWithIntrinsicBounds(null, null, dr, null);

        // Text colour and background are set on every call, selected or not, so a recycled view
        // never keeps a stale highlight.
        holder.nameText.setTextColor(ResourceUtils.getColor((position == selectedIndex) ? R.color.white : R.color.colorAccent));
        holder.nameText.setBackground(ResourceUtils.getDrawable((position == selectedIndex) ? R.drawable.shape_rank_filter_selected : R.drawable.shape_rank_filter_unselected));

        return convertView;
    }

    static class FilterViewHolder {
        TextView nameText;
    }
}
