/*
 * Binds risk level entries into Holder rows, showing each entry's name coloured by its value and
 * its radio text as the description.
 */
package com.fentalor.stock.module.trade.hold.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.module.trade.api.response.RiskLevelResponse
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.TradeDisplayUtils

class RiskLevelAdapter : RecyclerView.Adapter<Holder>() {
    /**
     * Both fields are lateinit, so getItemCount and onCreateViewHolder throw if they run before
     * the fields are assigned.
     */
    private lateinit var items: ArrayList<RiskLevelResponse.ListBean>
    private lateinit var inflater: LayoutInflater

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.descView?.apply {
            text = items[position].radio
        }
        holder.nameView?.apply {
            text = items[position].name
            // TradeDisplayUtils maps the entry's value to a colour resource, which ResourceUtils
            // resolves to a colour.
            setTextColor(ResourceUtils.getColor(TradeDisplayUtils.getRiskColor(items[position].value)))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(inflater.inflate(R.layout.item_risk_level, parent, false))
    }
}
