/*
 * Shows four speed choices stacked vertically. Tapping one reports its speed and label to the
 * listener from setOnItemSelectListener, then hides the panel.
 */
package com.fentalor.stock.module.information.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.fentalor.stock.databinding.LayoutSpeedBinding

class PlaySpeed @JvmOverloads constructor(context: Context, attr: AttributeSet) :
    LinearLayout(context, attr) {
    private val binding = LayoutSpeedBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = VERTICAL
        // Buttons map n to 2, m to 1.5, c to 1 and b to 0.5, and each passes its current text as
        // the label.
        binding.n.setOnClickListener {
            onItemSelectListener?.onSpeedSelected(2f, binding.n.text.toString())
            // Hides this whole view, not only the tapped button.
            visibility = GONE
        }
        binding.m.setOnClickListener {
            onItemSelectListener?.onSpeedSelected(1.5f, binding.m.text.toString())
            visibility = GONE
        }
        binding.c.setOnClickListener {
            onItemSelectListener?.onSpeedSelected(1f, binding.c.text.toString())
            visibility = GONE
        }
        binding.b.setOnClickListener {
            onItemSelectListener?.onSpeedSelected(0.5f, binding.b.text.toString())
            visibility = GONE
        }
    }

    interface OnItemSelectListener {
        fun onSpeedSelected(speed: Float, text: String)
    }

    /**
     * Null until set, so until then a tap only hides the panel.
     */
    private var onItemSelectListener: OnItemSelectListener? = null

    fun setOnItemSelectListener(listener: OnItemSelectListener) {
        onItemSelectListener = listener
    }
}
