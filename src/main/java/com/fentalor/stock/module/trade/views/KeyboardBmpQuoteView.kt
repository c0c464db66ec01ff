/*
 * Quote strip for a keyboard panel that reports taps on its latest-price area, quotes area and
 * refresh icon to the callback as BmpQuoteAction values. A refresh tap also spins the icon;
 * setPrices writes both texts and raises disable, which ends the spin at its next repeat.
 * startRefreshAnimation clears the flag first, so prices delivered before the tap do not stop the
 * new spin.
 */
package com.fentalor.stock.module.trade.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.fentalor.stock.R
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.setOnSafeClickWithThrottle
import com.yx.basic.util.UIUtil

class KeyboardBmpQuoteView(
    context: Context,
    val callback: (BmpQuoteAction) -> Unit
) : ConstraintLayout(context) {

    /**
     * These lookups are lazy and are first read after init has inflated the layout, so the
     * children exist by then.
     */
    private val latestTv by lazy {
        findViewById<TextView>(R.id.latest_tv)
    }

    private val quotesPriceTv by lazy {
        findViewById<TextView>(R.id.quotes_price_tv)
    }

    private val refreshIv by lazy {
        findViewById<ImageView>(R.id.refresh_iv)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.keyboard_bmp_quote, this, true)
        val padding = UIUtil.dpToPx(12F)
        setPadding(padding, padding, padding, padding)
        background = ResourceUtils.getDrawable(R.color.colorForeground_light)

        findViewById<View>(R.id.latest_click).setOnSafeClickWithThrottle {
            callback(BmpQuoteAction.Last)
        }

        findViewById<View>(R.id.quotes_layout).setOnSafeClickWithThrottle {
            callback(BmpQuoteAction.Quotes)
        }

        refreshIv.setOnSafeClickWithThrottle {
            callback(BmpQuoteAction.Refresh)
            startRefreshAnimation()
        }
    }

    fun setPrices(latest: String?, quotesPrice: String?) {
        latestTv.text = latest
        quotesPriceTv.text = quotesPrice
        disable = true
    }

    // Set once fresh prices arrive; the refresh spin stops on its next repeat.
    private var disable = false

    private fun startRefreshAnimation() {
        disable = false
        val animation = RotateAnimation(
            0F,
            360F,
            RotateAnimation.RELATIVE_TO_SELF,
            0.5F,
            RotateAnimation.RELATIVE_TO_SELF,
            0.5F
        )
        animation.run {
            interpolator = LinearInterpolator()
            duration = 500L
            // Thirty repeats allow at most 31 turns of 500 ms, about 15.5 seconds, if no prices
            // arrive.
            repeatCount = 30
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    // The icon stays disabled from the start to the end of the spin, so it cannot
                    // be tapped again while turning.
                    refreshIv.isEnabled = false
                }

                override fun onAnimationEnd(animation: Animation?) {
                    refreshIv.isEnabled = true
                }

                override fun onAnimationRepeat(animation: Animation?) {
                    // The flag is checked only at each repeat, so the spin finishes its current
                    // 500 ms turn before stopping.
                    if (disable) {
                        animation?.cancel()
                    }
                }

            })
        }

        refreshIv.startAnimation(animation)
    }

    enum class BmpQuoteAction {
        Last, Refresh, Quotes
    }
}
