/*
 * Text-input dialog for drawings that gives InputDialog this app's layout and binds its input
 * field and its cancel and confirm buttons.
 */
package com.fentalor.stock.module.quote.view.draw

import android.content.Context
import android.widget.EditText
import android.widget.TextView
import com.fentalor.stock.R
import com.zaldavex.draw.InputCallback
import com.zaldavex.draw.InputDialog

class DrawInputTextDialog(context: Context, callback: InputCallback) :
    InputDialog(context, callback) {
    override fun initView() {
        setContentView(R.layout.draw_input_text_dialog)
        editText = findViewById<EditText>(R.id.et_input)
        negativeButton = findViewById<TextView>(R.id.tv_cancel)
        positiveButton = findViewById<TextView>(R.id.tv_confirm)
    }
}
