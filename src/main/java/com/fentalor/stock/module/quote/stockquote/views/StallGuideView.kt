/*
 * Shows a tappable prompt about US quote permissions and sends taps either to a statement screen
 * or to a marketing web page. showGuide and updateGuideState both read the shared user info and do
 * nothing for logged-out users. Both wire the same click handler on the whole view and its button,
 * and both pick texts by whether the 2 bit of extendStatus is set. They differ in the depthGuide
 * flag they leave behind and the levelType they store. handleGuideClick uses depthGuide to choose
 * which setup to rerun after the statement screen, and puts levelType into the web page query.
 */
package com.fentalor.stock.module.quote.stockquote.views

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import com.fentalor.stock.R
import com.fentalor.stock.databinding.LayoutStockOpenBinding
import com.fentalor.stock.module.user.UsQuoteStatementActivity
import com.fentalor.stock.module.web.CommonWebViewActivity
import com.fentalor.stock.utils.ResourceUtils as ResUtils
import com.yx.basic.base.ActivityResultListener
import com.yx.basic.base.BaseActivity
import com.yx.basic.common.SingleManager
import com.yx.basic.common.UrlConfig
import com.brirotix.support.skin.widget.SkinCompatConstraintLayout
import io.reactivex.rxjava3.disposables.Disposable

class StallGuideView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?=null, defStyleAttr: Int=0
) : SkinCompatConstraintLayout(context, attrs, defStyleAttr) {

    private var ready = false
    private var levelType: Int = 0
    private var depthGuide = false
    private var disposable: Disposable? = null

    private val binding = LayoutStockOpenBinding.inflate(LayoutInflater.from(context), this)

    init {
        ready = true
    }
    private fun handleGuideClick() {
        val userInfo = SingleManager.getUserInfo()
        // This is the same bit test the setup methods use, but it is reread at tap time, so a
        // change made after setup still picks the right target.
        if ((userInfo.extendStatus and 2) != 2) {
            // 未进行券商声明
            UsQuoteStatementActivity.launchForResult(
                context, object : ActivityResultListener<BaseActivity> {
                    override fun onActivityResult(
                        activity: BaseActivity?,
                        requestCode: Int,
                        resultCode: Int,
                        data: Intent?
                    ) {
                        // Reruns the last setup so the texts refresh once the statement screen
                        // closes, whatever its result code.
                        if (depthGuide) showGuide() else updateGuideState()
                    }
                }
            )
        } else {
            CommonWebViewActivity.start(
                context,
                "",
                UrlConfig.buildApiUrl("/transaction/marketing/quotes.html#/index?market=us&levelType=$levelType")
            )
        }
    }

    fun showGuide() {
        depthGuide = true
        val userInfo = SingleManager.getUserInfo()
        // depthGuide is set before this check, so it reflects this call even when the method exits
        // here.
        if (!userInfo.isLoggedIn) return

        // At a usdaLevel of 2 or above, the view keeps whatever texts and listeners it already
        // had.
        if (userInfo.usdaLevel >= 2) {
            return
        } else {
            setOnClickListener{ handleGuideClick() }
            binding.dealGuideBtn.setOnClickListener { handleGuideClick() }
            val userInfo = SingleManager.getUserInfo()
            if ((userInfo.extendStatus and 2) != 2) {
                // 去声明
                binding.dealGuideTv.text = ResUtils.getString(R.string.quote_declare_tips)
                binding.dealGuideBtn.text = ResUtils.getString(R.string.quote_declare)
            } else {
                // 去开启
                binding.dealGuideTv.text = ResUtils.getString(R.string.no_deep_arca_permision)
                binding.dealGuideBtn.text = ResUtils.getString(R.string.quote_get)
                // levelType becomes 2 only on this branch; in the undeclared branch it keeps its
                // earlier value.
                levelType = 2
            }
        }
    }

    fun updateGuideState() {
        depthGuide = false
        val userInfo = SingleManager.getUserInfo()
        if (!userInfo.isLoggedIn) {
            return
        }
        val isDeclared = (userInfo.extendStatus and 2) == 2
        setOnClickListener { handleGuideClick() }
        binding.dealGuideBtn.setOnClickListener { handleGuideClick() }
        if (!isDeclared) {
            // Not declared
            binding.dealGuideTv.text = ResUtils.getString(R.string.quote_declare_tips)
            binding.dealGuideBtn.text = ResUtils.getString(R.string.quote_declare)
        } else {
            // Declared, show enable/get text
            binding.dealGuideTv.text = if (!SingleManager.getUserInfo().hasGrayBit30()) {
                ResUtils.getString(R.string.us_nasdaq_guide)
            } else {
                ResUtils.getString(R.string.us_nasdaq_guide)
            }
            binding.dealGuideBtn.text = ResUtils.getString(R.string.quote_get)
            // This overwrites any 2 that showGuide stored, so the page query then carries 0.
            levelType = 0
        }
    }

    /** The guide to the full order book (TotalView) of a US stock. */
    fun showStallGuide() = updateGuideState()

    /** The guide to the depth (ARCA) order book of a US stock. */
    fun showDepthGuide() = showGuide()

    override fun onDetachedFromWindow() {
        if (disposable?.isDisposed == false) {
            disposable?.dispose()
        }
        super.onDetachedFromWindow()
    }
}
