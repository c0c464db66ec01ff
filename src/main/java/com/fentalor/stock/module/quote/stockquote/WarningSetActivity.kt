/*
 * Screen for creating or editing a price or form alert on one stock, with the stock's live quote
 * shown above the form. The launcher puts the stock, optional alert id, type, value, notify mode
 * and a type filter into the intent, and lazy fields read them back. A non-null alert id switches
 * saving to a modify request; a null one sends an add request. Visibility of conditionValueLayout,
 * set from the condition type, chooses both the price or form endpoint and whether a value must be
 * typed. Resume subscribes to the realtime stream, pause disposes it, and the kept Disposable
 * links the two.
 */
package com.fentalor.stock.module.quote.stockquote

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import com.fentalor.stock.R
import com.fentalor.stock.constants.network.ResponseCallback
import com.fentalor.stock.databinding.ActivityWarningSetBinding
import com.fentalor.stock.module.quote.QuoteFormatter
import com.fentalor.stock.module.quote.optional.util.TextLengthUtils
import com.fentalor.stock.module.quote.stockquote.api.NewsHttpLoader
import com.fentalor.stock.module.quote.stockquote.model.StockWarningUtils
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.dialog.DialogHelper
import com.fentalor.stock.utils.setOnSafeClickWithThrottle
import com.fentalor.stock.views.DecimalInputWatcher
import com.yx.basic.base.ActivityResultListener
import com.yx.basic.base.BaseActivity
import com.yx.basic.base.BaseBindActivity
import com.yx.basic.quote.setting.GlobalSettingManager
import com.yx.basic.common.SingleManager
import com.yx.basic.common.rx.NextObserver
import com.yx.basic.model.http.api.stock.remind.request.AddStockRemindRequestBody
import com.yx.basic.model.http.api.stock.remind.request.ModifyStockRemindRequestBody
import com.yx.basic.model.http.engine.base.BaseResponse
import com.yx.basic.quote.http.QuoteModelHelper
import com.yx.basic.util.NetworkUtils
import com.yx.basic.utils.log.AppLog
import com.yx.quote.domainmodel.manager.QuoteManager
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.stream.RealtimeStream

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

class WarningSetActivity : BaseBindActivity<ActivityWarningSetBinding>() {
    /**
     * Null only when the extra is missing; initListeners then finishes the screen before any
     * listener is set.
     */
    private val stock: Stock? by lazy { intent.getParcelableExtra(StockWarningActivity.EXTRA_STOCK) }
    private val conditionFilter: IntArray? by lazy { intent.getIntArrayExtra("key_condition_filter") }
    /**
     * Non-null means edit mode: the title changes, the picker gets a different filter, and
     * submitWarning sends a modify request that carries this id.
     */
    private val warningId: String? by lazy { intent.getStringExtra("key_warning_id") }
    private val conditionValue: String? by lazy { intent.getStringExtra("key_condition_value") }
    /**
     * Read with a default of 1 and sent unchanged as the status in both add and modify requests.
     */
    private val warningStatus: Int by lazy { intent.getIntExtra("key_waring_status", 1) }

    private val newsHttpLoader: NewsHttpLoader by lazy { NewsHttpLoader() }
    /**
     * Created in initListeners, and it must exist before updateConditionUi runs, because that
     * method sets its limit and decimal places.
     */
    private lateinit var textWatcherWrap: ConditionTextWatcher

    /** 条件类型 */
    private var conditionType: Int = 1
    /**
     * 1, 2 or 3, matching the email, phone and all rows picked through updateNotifyType.
     */
    private var notifyType: Int = 1
    /**
     * Set in onSubscribe of the quote observer so disposeStream can cancel the current
     * subscription.
     */
    private var disposable: Disposable? = null
    /**
     * Overwritten with the quote's now price on each successful stream update.
     */
    private var currentPrice = 0.0

    override fun initViews() {
        super.initViews()
        // initListeners reads conditionType to size the input watcher, so both fields must be set
        // before it runs; a missing extra falls back to 1.
        conditionType = intent.getIntExtra("key_condition_type", 1)
        notifyType = intent.getIntExtra("key_condition_notify", 1)
        with(mViewBinding) {
            titleBar.setRightViewOnClickListener {
                // Saving is refused only when the value row is shown and empty; a form-type
                // condition hides that row and saves with no value.
                if (conditionValueLayout.visibility == View.VISIBLE &&
                    TextUtils.isEmpty(editInput.text)
                ) {
                    DialogHelper.showToastResId(R.string.please_input_warning_value)
                    return@setRightViewOnClickListener
                }
                // 提交警报
                submitWarning()
            }
        }
    }

    override fun initListeners() {
        super.initListeners()
        // Local copy so the null check guards the rest of the method.
        val securityId = stock
        if (securityId == null) {
            finish()
            return
        }

        // 更新警报
        if (warningId != null) {
            mViewBinding.titleBar.setTitle(ResourceUtils.getString(R.string.edit_warning))
        }

        // 文本内容监听
        val maxValue = StockWarningUtils.defaultLimit(conditionType)
        val decimalPlaces = StockWarningUtils.level(conditionType)

        textWatcherWrap = ConditionTextWatcher(
            maxValue,
            decimalPlaces,
            mViewBinding.editInput,
            mViewBinding.tvUnit
        )

        // 点击选择条件类型
        mViewBinding.tvConditionType.setOnSafeClickWithThrottle {
            // The keyboard is closed before leaving for the picker so it does not stay over the
            // next screen.
            hideSoftInput()

            // 选择条件类型
            val intent = Intent(this, WaringTypeActivity::class.java)
            intent.putExtra("key_condition_type", conditionType)
            intent.putExtra(StockWarningActivity.EXTRA_STOCK, stock)
            // The filter passed to the picker depends on the current condition type's family and
            // on edit mode. In edit mode, a price-style type gets the fixed list, and a form type
            // gets baseFilter plus any incoming filter. For example, a filter of [9] yields the 14
            // base entries plus 9. Without an alert id, the incoming filter is passed as is, or
            // null.
            if (mViewBinding.conditionValueLayout.visibility == View.VISIBLE) {
                intent.putExtra("key_condition_filter", if (warningId == null) {
                    conditionFilter
                } else {
                    intArrayOf(15, 16, 17, 11, 12, 13, 14, 18)
                })
            } else {
                val baseFilter = intArrayOf(0, 1, 2, 3, 4, 5, 6, 50, 51, 52, 53, 54, 55, 56)
                val finalFilter = conditionFilter?.let { baseFilter.plus(it) } ?: baseFilter
                intent.putExtra("key_condition_filter", if (warningId == null) {
                    conditionFilter
                } else {
                    finalFilter
                })
            }
            intent.putExtra("key_condition_mode", 1)
            startActivityWithCallback(intent, object : ActivityResultListener<BaseActivity> {
                override fun onActivityResult(t: BaseActivity, requestCode: Int, resultCode: Int, data: Intent) {
                    if (resultCode == Activity.RESULT_OK) {
                        // The picker's chosen type replaces the current one; if the result lacks
                        // it, 1 is used.
                        conditionType = data.getIntExtra("key_condition_type", 1)
                        // The old value is cleared because its unit, limit and decimals belonged
                        // to the previous type; this also turns the save button back to the empty
                        // colour.
                        mViewBinding.editInput.setText("")
                        // 修改提示文本,以及前方的icon
                        updateConditionUi()
                    }
                }
            })
        }
        // First fill of label, icon, unit, hint and limits from the launch type; it has to come
        // after textWatcherWrap is built.
        updateConditionUi()

        // 点击出现键盘
        mViewBinding.conditionValueLayout.setOnClickListener {
            // Tapping anywhere in the value row focuses the field, puts the caret after the last
            // character and opens the keyboard.
            mViewBinding.editInput.requestFocus()
            mViewBinding.editInput.setSelection(mViewBinding.editInput.length())
            showSoftInput()
        }

        // 默认是邮件
        updateNotifyType(notifyType)
        // 点击邮箱图标
        mViewBinding.llEmail.setOnClickListener {
            updateNotifyType(1)
        }
        // 点击手机图标
        mViewBinding.llPhone.setOnClickListener {
            updateNotifyType(2)
        }
        // 点击全部图标
        mViewBinding.llAll.setOnClickListener {
            updateNotifyType(3)
        }

        // The watcher is attached before the prefilled value is set, so setting conditionValue
        // fires onTextChanged and updates the unit and save-button colour.
        mViewBinding.editInput.addTextChangedListener(textWatcherWrap)

        // 请求行情
        mViewBinding.loadView.setOnRefreshListener {
            subscribeQuote()
        }

        // In edit mode the saved value is restored; it passes through DecimalInputWatcher like
        // typed input.
        conditionValue?.let {
            mViewBinding.editInput.setText(it)
        }
    }

    override fun shouldHideKeyboardOnTouch(): Boolean {
        return true
    }

    private fun hideSoftInput() {
        mViewBinding.editInput?.let {
            val inputMethodManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            inputMethodManager?.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    private fun showSoftInput() {
        mViewBinding.editInput?.let {
            val inputMethodManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // SHOW_FORCED asks the input method to show even though the request is not from a
            // direct tap on the field.
            inputMethodManager.showSoftInput(it, InputMethodManager.SHOW_FORCED)
        }
    }


    override fun onBackPressed() {
        super.onBackPressed()
        hideSoftInput()
    }

    /**
     * Paired with onResume: the stream is dropped while hidden and subscribed again when visible.
     */
    override fun onPause() {
        super.onPause()
        disposeStream()
    }

    override fun onResume() {
        super.onResume()
        subscribeQuote()
    }

    private fun updateConditionUi() {
        // Label and leading icon follow the type; the trailing arrow marks the row as tappable.
        mViewBinding.tvConditionType.text = StockWarningUtils.conditionDescription(conditionType)
        val drawable = StockWarningUtils.warningIcon(conditionType)
        mViewBinding.tvConditionType.setCompoundDrawablesWithIntrinsicBounds(
            drawable, null, ResourceUtils.getDrawable(R.drawable.arrow), null
        )

        // 设置 单位/hint/输入框长度
        mViewBinding.tvUnit.text = StockWarningUtils.unit(conditionType)
        mViewBinding.editInput.hint = StockWarningUtils.inputHint(conditionType)
        textWatcherWrap.setMaxValue(StockWarningUtils.defaultLimit(conditionType))
        textWatcherWrap.setDecimalPlaces(StockWarningUtils.level(conditionType))

        // When the field already has focus, the keyboard is shown again after the type changes.
        if (mViewBinding.editInput.isFocused) {
            showSoftInput()
        }

        // Text that was already entered is fitted to the new type's rules: it is cleared above the
        // new max, and surplus decimals are trimmed.
        if (!TextUtils.isEmpty(mViewBinding.editInput.text)) {
            // 检查输入框的数字是否比限定值大
            if (mViewBinding.editInput.text.toString().toDouble() > textWatcherWrap.maxValue()) {
                mViewBinding.editInput.setText("")
            }

            // 保留的小数位
            val inputText = mViewBinding.editInput.text
            val dotPosition = inputText.indexOf(".")
            // A dot at index 0 is skipped. Example trim: "12.3456" with 2 places gives dotPosition
            // 2 and length 7-2-1=4, so the text from index 5 onward is deleted, leaving "12.34".
            if (dotPosition > 0) {
                val length = mViewBinding.editInput.text.length - dotPosition - 1

                if (length > textWatcherWrap.decimalPlaces()) {
                    mViewBinding.editInput.text.delete(
                        dotPosition + textWatcherWrap.decimalPlaces() + 1,
                        mViewBinding.editInput.text.length
                    )
                }
            }
        }

        // 价格条件提醒时,展示输入框覆盖的范围
        val visibility = StockWarningUtils.visibility(conditionType)
        // The same visibility drives the value label and row. Later, submitWarning reads it to
        // pick the endpoint, and the save click reads it to decide whether a value is required.
        mViewBinding.labelConditionValue.visibility = visibility
        mViewBinding.conditionValueLayout.visibility = visibility
        // With the value row visible, the button starts in the empty-state colour, because the
        // field was just cleared or is still empty; the watcher brightens it once text appears. A
        // form type needs no value, so the button is shown active.
        mViewBinding.titleBar.rightView.setTextColor(
            ResourceUtils.getColor(
                if (visibility == View.VISIBLE) R.color.dark_fourth_text_color
                else R.color.textColorPrimary
            )
        )
    }

    private fun updateNotifyType(type: Int) {
        // Exactly one check icon is shown; a type outside 1..3 changes neither the icons nor
        // notifyType.
        when (type) {
            1 -> {
                notifyType = 1
                mViewBinding.ivEmailCheck.setImageResource(R.drawable.ic_remind_selected)
                mViewBinding.ivPhoneCheck.setImageDrawable(null)
                mViewBinding.ivAllCheck.setImageDrawable(null)
            }
            2 -> {
                notifyType = 2
                mViewBinding.ivPhoneCheck.setImageResource(R.drawable.ic_remind_selected)
                mViewBinding.ivEmailCheck.setImageDrawable(null)
                mViewBinding.ivAllCheck.setImageDrawable(null)
            }
            3 -> {
                notifyType = 3
                mViewBinding.ivAllCheck.setImageResource(R.drawable.ic_remind_selected)
                mViewBinding.ivEmailCheck.setImageDrawable(null)
                mViewBinding.ivPhoneCheck.setImageDrawable(null)
            }
        }
    }

    private fun submitWarning() {
        val securityId = stock
        // A val assigned in each of the four branches: add or modify, times price or form.
        val observable: Observable<BaseResponse<Any>>
        // Modify and add bodies differ only by setId; both carry code, market, notify mode and
        // status.
        if (warningId != null) {
            val requestBody = ModifyStockRemindRequestBody()
            requestBody.setStockCode(securityId?.code)
            requestBody.setStockMarket(securityId?.market)
            requestBody.setId(warningId)
            requestBody.setNotifyType(notifyType)
            requestBody.setStatus(warningStatus)
            // A visible value row means a price-style condition: the type goes in
            // conditionShowType and the typed number is sent to stockPriceWarning. Otherwise the
            // type goes in formShowType and is sent to stockFormWarning without a value.
            if (mViewBinding.conditionValueLayout.visibility == View.VISIBLE) {
                requestBody.setConditionShowType(conditionType)
                val text = mViewBinding.editInput.text.toString().toDouble()
                // The typed value is multiplied by the per-type factor from multiplier before it
                // is sent, so the server does not receive the raw input.
                requestBody.setConditionValue(text * StockWarningUtils.multiplier(conditionType))
                observable = newsHttpLoader.stockPriceWarning(requestBody)
            } else {
                requestBody.setFormShowType(conditionType)
                observable = newsHttpLoader.stockFormWarning(requestBody)
            }

        } else {
            val requestBody = AddStockRemindRequestBody()
            requestBody.setStockCode(securityId?.code)
            requestBody.setStockMarket(securityId?.market)
            requestBody.setNotifyType(notifyType)
            requestBody.setStatus(warningStatus)
            if (mViewBinding.conditionValueLayout.visibility == View.VISIBLE) {
                requestBody.setConditionShowType(conditionType)
                val text = mViewBinding.editInput.text.toString().toDouble()
                requestBody.setConditionValue(text * StockWarningUtils.multiplier(conditionType))
                observable = newsHttpLoader.stockPriceWarning(requestBody)
            } else {
                requestBody.setFormShowType(conditionType)
                observable = newsHttpLoader.stockFormWarning(requestBody)
            }
        }

        // A response with isSuccess closes the keyboard, shows a long toast and closes the screen;
        // otherwise the server's msg is toasted and the form stays open for another try.
        observable.subscribe(object : ResponseCallback<BaseResponse<Any>>() {
            override fun onSuccess(t: BaseResponse<Any>) {
                super.onSuccess(t)
                if (t.isSuccess) {
                    hideSoftInput()
                    DialogHelper.showToastResIdLong(R.string.warning_save_success)
                    finish()
                } else {
                    DialogHelper.showToast(t.msg)
                }
            }
        })
    }

    private fun subscribeQuote() {
        // TextUtils.isEmpty treats null as empty, so a missing stock or id skips subscribing.
        if (TextUtils.isEmpty(stock?.id)) return
        // The previous subscription is dropped first, so repeated resumes and refreshes do not
        // stack streams.
        disposeStream()
        val userAccount = SingleManager.getUserInfo()
        val level = userAccount.getQuoteLevelByMarket(stock?.market)
        // The depth passed depends on the quote level for the stock's market. Level 2 or more uses
        // depth 3 for a HK stock and 2 otherwise, with the regular resend frequency. Below 2, the
        // permission tip is shown and the level itself is passed as depth.
        if (level >= 2) {
            val depthLevel =
                if (stock?.isHKStock == true) 3 else 2
            val stream = QuoteManager.buildRealtimeStream(
                stock,
                1,
                depthLevel
            )
            val freq = GlobalSettingManager.get().quotesResendFreq
            watchStream(stream, freq)
        } else {
            mViewBinding.tvPermissionTip.visibility = View.VISIBLE
            val stream = QuoteManager.buildRealtimeStream(
                stock,
                1,
                level
            )
            // Level 0 uses the delay frequency and level 1 uses frequency 0, both with
            // setSubscribeEnable(false). Any other level below 2 builds a stream that is never
            // watched.
            if (level == 0) {
                stream.setSubscribeEnable(false)
                mViewBinding.tvPermissionTip.setText(R.string.tip_quote_permission_delay)
                val freq = GlobalSettingManager.get().delayQuoteRealtimeFreq
                watchStream(stream, freq)
            } else if (level == 1) {
                stream.setSubscribeEnable(false)
                mViewBinding.tvPermissionTip.setText(R.string.stock_bmp_tips)
                watchStream(stream, 0)
            }
        }
    }

    private fun watchStream(stream: RealtimeStream, freq: Int) {
        QuoteModelHelper.getInstance()
            .beginWatchStream(stream, freq)
            .filter { realtimeStream: RealtimeStream ->
                if (realtimeStream.error != null) {
                    AppLog.verbose(logTag, "receive RealtimeStream error:" + realtimeStream.error.toString())
                    mViewBinding.loadView.finishRefresh()
                    val networkAvailable = NetworkUtils.isNetworkAvailable(this@WarningSetActivity)
                    if (!networkAvailable) {
                        DialogHelper.showToast(getString(R.string.network_error))
                    }
                }
                return@filter realtimeStream.isSuccessed
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NextObserver<RealtimeStream>() {
                override fun onNext(realtimeStream: RealtimeStream) {
                    super.onNext(realtimeStream)
                    // An update without singleInfo or quote_data changes no view but still ends
                    // the refresh.
                    if (realtimeStream.singleInfo != null) {
                        val quoteInfo = realtimeStream.singleInfo
                        if (quoteInfo.quote_data != null) {
                            if (!TextUtils.isEmpty(quoteInfo.stock.name)) {
                                // The name is replaced only when non-empty, so a blank name keeps
                                // the earlier text.
                                mViewBinding.stockNameTv.text = TextLengthUtils.truncateWithEllipsis(quoteInfo.stock.name, 16, true)
                            }
                            currentPrice = quoteInfo.quote_data.now
                            mViewBinding.stockPriceTv.text = QuoteFormatter.formatPrice(quoteInfo)
                            // Price and rise amount take one colour from priceColor; the change
                            // rate uses changeColor.
                            mViewBinding.stockPriceTv.setTextColor(QuoteFormatter.priceColor(quoteInfo))
                            mViewBinding.stockRisePriceTv.text = QuoteFormatter.riseAmount(quoteInfo)
                            mViewBinding.stockRisePriceTv.setTextColor(QuoteFormatter.priceColor(quoteInfo))
                            val change = QuoteFormatter.changeRate(quoteInfo)
                            mViewBinding.stockChgTv.text = change
                            mViewBinding.stockChgTv.setTextColor(QuoteFormatter.changeColor(quoteInfo))
                        }
                    }
                    mViewBinding.loadView.finishRefresh()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mViewBinding.loadView.finishRefresh()
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposable = d
                }
            })
    }

    private fun disposeStream() {
        disposable?.let {
            if (!it.isDisposed) {
                // The field is cleared only after a live subscription is disposed.
                it.dispose()
                disposable = null
            }
        }

    }

    /**
     * 输入框配置
     */
    private inner class ConditionTextWatcher(max: Long, dec: Int, editText: EditText, text: TextView) :
        DecimalInputWatcher(0L, max, dec, editText) {

        private val unitView = text

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            super.onTextChanged(s, start, before, count)
            // 单位
            unitView.visibility = if (!TextUtils.isEmpty(s)) View.VISIBLE else View.INVISIBLE
            // 条件值输入可见时,按输入内容更新保存按钮颜色
            if (mViewBinding.conditionValueLayout.visibility == View.VISIBLE) {
                // Only for price-style types does emptiness decide the save colour; with the value
                // row hidden, updateConditionUi's colour stays.
                mViewBinding.titleBar.rightView.setTextColor(
                    ResourceUtils.getColor(
                        if (TextUtils.isEmpty(s)) R.color.dark_fourth_text_color
                        else R.color.textColorPrimary
                    )
                )
            }
        }
    }

    companion object Launcher {
        /**
         * Always opens in add mode, with both alert id and status null.
         */
        fun launch(
            context: Context,
            stock: Stock,
            warningType: Int?,
            conditionValue: String?,
            notifyType: Int?,
            vararg filter: Int
        ) {
            startWarningSet(
                context,
                stock,
                null,
                null,
                warningType,
                conditionValue,
                notifyType,
                *filter
            )
        }

        fun launchWithFilter(context: Context, stock: Stock, warningType: Int?, vararg filter: Int) {
            // Add mode with notify type fixed at 1.
            launch(context, stock, warningType, null, 1, *filter)
        }


        @JvmStatic
        fun startWarningSet(
            context: Context,
            stock: Stock,
            warningId: String?,
            warningStatus: Int?,
            warningType: Int?,
            conditionValue: String?,
            notifyType: Int?,
            vararg filter: Int
        ) {
            val intent = Intent(context, WarningSetActivity::class.java)
            intent.putExtra(StockWarningActivity.EXTRA_STOCK, stock)
            intent.putExtra("key_warning_id", warningId)
            intent.putExtra("key_waring_status", warningStatus)
            intent.putExtra("key_condition_type", warningType)
            intent.putExtra("key_condition_value", conditionValue)
            intent.putExtra("key_condition_notify", notifyType)
            // 过滤掉当前的条件类型
            val newFilter = arrayListOf<Int>()
            for (i in filter) {
                if (warningType == null || i != warningType) {
                    newFilter.add(i)
                }
            }
            intent.putExtra("key_condition_filter", newFilter.toIntArray())
            context.startActivity(intent)
        }
    }
}
