/*
 * Shows a list of strings on a spinner wheel in a full-width dialog anchored to the bottom of the
 * screen, and reports the chosen index. showOptions shows the dialog, then installs a new adapter
 * and the starting index. Confirm passes the wheel's current item to the callback and dismisses.
 * Cancel or a touch outside dismisses without calling it. The context must be an Activity, because
 * setupWindow casts it to one.
 */
package com.fentalor.stock.module.quote.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter
import com.fentalor.stock.R
import com.fentalor.stock.databinding.DialogWheelBinding
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.common.callback.ValueCallback2

class WheelPickerDialog constructor(private var context: Context,
    private var callback: ValueCallback2<Int>?): Dialog(context) {

    private val binding = DialogWheelBinding
        .inflate(getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)

    init {
        setContentView(binding.root)

        binding.tvCancel.setOnClickListener {
            dismiss()
        }

        // The callback is read when confirm is tapped; if it is null, the dialog only dismisses.
        binding.tvConfirm.setOnClickListener {
            getCallback()?.onResult(getBinding().wheelOptions.currentItem)
            dismiss()
        }

        binding.wheelOptions.apply {
            this.setGradientEnable(false)
            this.setSelectionDivider(ColorDrawable(ResourceUtils.getColor(R.color.dividerColor)))
        }

        setupWindow()
    }

    private fun createAdapter(data: List<String>): ArrayWheelAdapter<String> {
        val adapter = ArrayWheelAdapter(context, data.toTypedArray())
        adapter.apply {
            setTextColor(ResourceUtils.getColor(R.color.textColorFour))
            setTextSize(16)
            setSelectedTextColor(ResourceUtils.getColor(R.color.textColorDefault))
            setSelectedTextSize(16)
            setItemResource(R.layout.item_simple_wheel)
            setItemTextResource(R.id.tv_wheel_text)
            setTextTypeface(ResourceUtils.getTypeface(R.font.dinpro_regular))
        }
        return adapter
    }

    /**
     * The width is changed on the window's attributes and then assigned back so the window applies
     * it.
     */
    private fun setupWindow() {
        setCanceledOnTouchOutside(true)

        val window = this.window
        window?.run {
            val params = attributes
            params.run {
                width = ViewGroup.LayoutParams.MATCH_PARENT
            }

            attributes = params

            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)
            ownerActivity = this@WheelPickerDialog.context as Activity
            setWindowAnimations(R.style.bottom_dialog_anim_style)
        }
    }

    fun getCallback() = callback

    fun getBinding() = binding

    /**
     * The index is applied after the adapter is set, so it refers to the new items.
     */
    fun showOptions(data: List<String>, index: Int) {
        super.show()
        binding.wheelOptions.apply {
            setViewAdapter(createAdapter(data))
            currentItem = index
        }
    }
}
