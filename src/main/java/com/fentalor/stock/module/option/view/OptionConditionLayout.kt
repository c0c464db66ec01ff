/*
 * Titled group of single-choice options laid out in a grid: data holds value and label pairs, span
 * sets the column count, and checked holds the selected position. Tapping an option moves checked
 * to it and redraws the list so only the tapped label shows as selected. refresh must be called to
 * build the list at all, since the RecyclerView receives its adapter only there.
 */
package com.fentalor.stock.module.option.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.databinding.ItemOptionChainSettingsBinding
import com.fentalor.stock.databinding.LayoutItemConditionInfoBinding
import com.fentalor.stock.utils.DensityUtils
import com.fentalor.stock.views.recycler.CommenDecoration2
import java.util.ArrayList

class OptionConditionLayout @JvmOverloads constructor(
    context: Context,
    set: AttributeSet? = null,
    val title: String?,
    val tag: Int,
    val span: Int,
    val data: ArrayList<Pair<Int, String>>,
    var checked: Int
) : LinearLayout(context, set) {
    val viewBinding =
        LayoutItemConditionInfoBinding.inflate(LayoutInflater.from(context), this)
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        Adapter(context)
    }

    val mAdapter: Adapter
        get() = adapter

    init {
        setPadding(0, DensityUtils.dpToPx(24f), 0, 0)
        orientation = VERTICAL
        viewBinding.tvTitle.text = title
    }

    fun refresh() {
        with(viewBinding.recyclerView) {
            // The first call finds no adapter and sets up the grid, spacing decoration and
            // adapter; later calls only rebind, so the decoration is added once.
            adapter?.run {
                this.notifyDataSetChanged()
            } ?: run {
                layoutManager = GridLayoutManager(context, span)
                addItemDecoration(CommenDecoration2(DensityUtils.dpToPx(12f), DensityUtils.dpToPx(10f)))
                this.adapter = mAdapter
            }
        }

    }

    inner class Adapter(context: Context) : RecyclerView.Adapter<Adapter.Holder>() {
        private val inflater = LayoutInflater.from(context)

        override fun getItemCount() = data.size
        override fun onBindViewHolder(holder: Holder, position: Int) {
            val pair = data[position]
            holder.bindPair(pair)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val binding = ItemOptionChainSettingsBinding.inflate(inflater, parent, false)
            return Holder(binding)
        }

        inner class Holder(private val binding: ItemOptionChainSettingsBinding) :
            RecyclerView.ViewHolder(binding.root) {
            init {
                binding.root.setOnClickListener(object : OnClickListener{
                    override fun onClick(v: View) {
                        val position = bindingAdapterPosition
                        // Tapping the already checked item does nothing; otherwise all rows are
                        // rebound so the old selection clears and the new one shows.
                        if (checked != position) {
                            checked = position
                            this@Adapter.notifyDataSetChanged()
                        }
                    }

                })
            }

            fun bindPair(pair: Pair<Int, String>){
                binding.content.text = pair.second
                // checked is a list position, not the pair's Int value; for example checked = 2
                // highlights the third pair in data.
                binding.content.isSelected = checked == bindingAdapterPosition
            }
        }
    }
}
