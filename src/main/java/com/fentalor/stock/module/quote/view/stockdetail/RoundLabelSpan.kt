/*
 * Draws labelText inside a filled rounded rectangle in place of the spanned characters, which are
 * never read. getSize reports the label's measured width plus 4dp of padding on each side. draw
 * fills a box of that same width from the line's top to its bottom and then writes the label at
 * the baseline.
 */
package com.fentalor.stock.module.quote.view.stockdetail

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan
import com.yx.basic.util.UIUtil

class RoundLabelSpan(
    private val backgroundColor: Int,
    private val textColor: Int,
    private var labelText: String,
) : ReplacementSpan() {

    // 设置标签内容
    fun setLabelText(text: String) {
        // Both getSize and draw read labelText on every call, so each of them uses the new text
        // the next time it runs.
        this.labelText = text
    }

    // 留空间
    private val horizontalPadding = UIUtil.dpToPx(4f)
    private val cornerRadius = UIUtil.dpToPx(2f)

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint,
    ) {
        // The Paint is shared with the surrounding text, so its colour is saved here and put back
        // at the end.
        val oldColor = paint.color
        paint.color = backgroundColor
        // It is measured with the same paint as getSize uses, so the drawn box matches the width
        // that was reserved.
        val measureTotal = paint.measureText(this.labelText, 0, this.labelText.length).toInt()

        val rect = RectF(
            x,
            top.toFloat(),
            measureTotal + horizontalPadding * 2 + x,
            bottom.toFloat()
        )
        canvas.drawRoundRect(rect, cornerRadius.toFloat(), cornerRadius.toFloat(), paint)
        paint.color = textColor
        canvas.drawText(labelText, 0, labelText.length, x + horizontalPadding, y.toFloat(), paint)
        paint.color = oldColor
    }

    /**
     * fm is left unchanged, so the line height comes from the surrounding text.
     */
    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?,
    ): Int {
        return paint.measureText(
            labelText,
            0, labelText.length
        ).toInt() + horizontalPadding * 2
    }
}
