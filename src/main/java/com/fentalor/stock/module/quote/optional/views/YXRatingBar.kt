/*
 * Draws a star rating from two bitmaps: the normal stars in full, then the selected stars clipped
 * to a width proportional to rating, so fractional ratings fill part of a star. Both bitmaps are
 * decoded in onMeasure, so onDraw relies on a measure pass having run first; setNum caps the
 * rating at maxStars and requests a redraw.
 */
package com.fentalor.stock.module.quote.optional.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.fentalor.stock.R

class YXRatingBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val paint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG)
    }

    // 五角星的最大个数
    private val maxStars = 5
    // 评分等级
    private var rating = 0F

    private lateinit var starBitmap: Bitmap;
    private lateinit var starSelectBitmap: Bitmap;

    private var starWidth = 0F
    private var starHeight = 0F

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.apply {

            this.drawBitmap(starBitmap, 0F, 0F, paint)
            if (rating > 0) {

                // Each star's slot is the bitmap width split by maxStars plus paddingEnd; e.g. a
                // 100 px bitmap, paddingEnd 4 and rating 2.5 give a slot of 24 and a clip right
                // edge at 60.
                val slotWidth = starWidth / maxStars + paddingEnd;

                this.clipRect(
                    paddingStart.toFloat(),
                    paddingTop.toFloat(),
                    (slotWidth * rating),
                    paddingTop + starHeight
                )
                // Drawn after clipRect, so only the part left of the clip edge appears over the
                // normal stars.
                this.drawBitmap(starSelectBitmap, 0F, paddingTop.toFloat(), paint)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Decoded on every measure pass, and starWidth and starHeight are taken from the normal
        // bitmap only.
        starBitmap = BitmapFactory.decodeResource(
            resources,
            R.drawable.icon_star_normal
        )
        starSelectBitmap = BitmapFactory.decodeResource(
            resources,
            R.drawable.icon_star_select
        );
        starWidth = starBitmap.width.toFloat()
        starHeight = starBitmap.height.toFloat()
    }

    fun setNum(num: Float) {

        // Only the upper bound is capped; zero or negative values keep the selected bitmap from
        // being drawn, since onDraw checks rating > 0.
        if (num > maxStars) {
            rating = maxStars.toFloat()
        } else {
            rating = num;
        }
        invalidate();
    }
}
