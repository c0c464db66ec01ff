/*
 * Base dialog for entering text. A subclass builds the layout in initView and assigns editText and
 * the two buttons. This class then wires both buttons to the InputCallback and dismisses the
 * dialog after either one. showWithText opens the dialog prefilled.
 */
package com.zaldavex.draw

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView

abstract class InputDialog(
    context: Context,
    protected val callback: InputCallback,
) : Dialog(context) {

    protected var editText: EditText? = null
    protected var positiveButton: TextView? = null
    protected var negativeButton: TextView? = null

    init {
        // initView runs inside the superclass init, before the subclass's own property
        // initializers. Any button still null after it gets no listener.
        initView()
        val attributes = window?.attributes
        attributes?.width = WindowManager.LayoutParams.WRAP_CONTENT
        attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = attributes
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        positiveButton?.setOnClickListener {
            callback.onConfirm(editText?.text.toString())
            dismiss()
        }
        negativeButton?.setOnClickListener {
            callback.cancel()
            dismiss()
        }
        // The back key and outside touches do not close the dialog, so only the two buttons end
        // it.
        setCancelable(false)
    }

    abstract fun initView()

    fun showWithText(text: String?) {
        show()
        if (text == null) {
            editText?.setText("")
        } else {
            editText?.setText(text)
            // Puts the cursor after the prefilled text.
            editText?.setSelection(text.length)
        }
    }
}
