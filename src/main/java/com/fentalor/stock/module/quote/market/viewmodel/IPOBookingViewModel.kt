/*
 * Builds the rows of an IPO booking list from two separate network requests, one for IPO configs
 * and one for ECM configs, and exposes them as LiveData. loadData starts both requests. Each
 * callback sets its loaded flag and then assigns its list. bookingData, a MediatorLiveData over
 * both lists, rebuilds the merged rows whenever either list changes. After each rebuild it also
 * rebuilds a map of stock entries keyed by market and code, but only once both requests have
 * reported back, whether they succeeded or failed.
 */
package com.fentalor.stock.module.quote.market.viewmodel

import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fentalor.stock.R
import com.fentalor.stock.module.quote.api.response.ECMConfigListResponse
import com.fentalor.stock.module.quote.api.response.IPOConfigListResponse
import com.fentalor.stock.module.quote.market.repository.IpoConfigRepository
import com.fentalor.stock.constants.network.ResponseCallback
import com.fentalor.stock.utils.DensityUtils
import com.fentalor.stock.utils.TradeDisplayUtils
import com.fentalor.stock.utils.ResourceUtils as ResUtils
import com.yx.basic.common.UrlConfig
import com.yx.basic.model.http.engine.base.BaseResponse
import com.yx.basic.util.DateUtils
import com.yx.basic.util.Utils
import java.util.Locale
import java.util.regex.Pattern

class IPOBookingViewModel : ViewModel() {

    private val marketRepository: IpoConfigRepository = IpoConfigRepository()

    /**
     * Set in both the success and failure callbacks before the list value is assigned, so the
     * mediator callback triggered by that assignment already sees the request as finished.
     */
    private var ipoLoaded: Boolean = false
    private var ecmLoaded: Boolean = false
    /**
     * Server-side current time taken from the IPO response; remaining time is measured against it,
     * falling back to the device clock when it is null or does not parse.
     */
    private var nowDate: String? = null

    /**
     * Holds null when the request failed or returned no data; assigning it through setValue, even
     * to null, still triggers the mediator.
     */
    private val ipoList:
            MutableLiveData<List<IPOConfigListResponse.IPOConfigItem>?> = MutableLiveData()

    private val ecmList:
            MutableLiveData<List<ECMConfigListResponse.ECMConfigItem>?> = MutableLiveData()

    var unsaleInfoMap:
            MutableLiveData<Map<String, IPOCenterViewModel.CommentsStock>?> = MutableLiveData()
        private set

    /**
     * Returns the same instance as unsaleInfoMap, so callers can observe it through this getter.
     */
    fun getUnsaleInfoLiveData(): MutableLiveData<Map<String, IPOCenterViewModel.CommentsStock>?> = unsaleInfoMap

    /**
     * The sources only fire while bookingData has an active observer, so neither the rows nor
     * unsaleInfoMap update unless something observes bookingData. When buildBookingList returns
     * null, the previous rows are kept.
     */
    val bookingData: LiveData<List<BookingStock>> = MediatorLiveData<List<BookingStock>>().also {
        it.addSource(ipoList) { _ ->
            buildBookingList()?.let { list -> it.value = list }
            // Must run after the rows are assigned, because buildUnsaleInfoMap reads
            // bookingData.value, which the line above has just updated.
            buildUnsaleInfoMap()?.let { map -> unsaleInfoMap.value = map }
        }
        it.addSource(ecmList) { _ ->
            buildBookingList()?.let { list -> it.value = list }
            buildUnsaleInfoMap()?.let { map -> unsaleInfoMap.value = map }
        }
    }

    // IPO items come first; an ECM item with the same stock code is attached to the IPO entry
    private fun buildBookingList(): List<BookingStock>? {
        val ret = mutableListOf<BookingStock>()
        // Maps a raw stock code, without the market suffix, to its row index in ret so that ECM
        // items can be attached later; if two IPO items share a code, the later index wins.
        val section = mutableMapOf<String, Int>()
        val ipoList = ipoList.value
        if (ipoList.isNullOrEmpty().not()) {
            // The display code is the stock code plus the upper-cased market code, joined by a
            // dot; an empty stock code gives an empty display code.
            ipoList!!.forEachIndexed { index, item ->
                val stockCode = if (item.stockCode.isNullOrEmpty()) ""
                else "${item.stockCode}.${
                    TradeDisplayUtils.getMarketCode(item.exchangeType).uppercase(Locale.getDefault())
                }"

                val endTimeMillis = DateUtils
                    .parseToMillis(item.subscribeEndTime, "yyyy-MM-dd HH:mm:ss")
                val nowTimeMillis = DateUtils
                    .parseToMillis(nowDate, "yyyy-MM-dd HH:mm:ss")
                    ?: System.currentTimeMillis()

                // Whole seconds until the subscription ends; a missing or unparsable end time
                // gives 0, which counts as ended.
                val remainingSeconds = endTimeMillis?.let {
                    (it - nowTimeMillis) / 1000
                } ?: 0L

                // A null surplus quota counts as no amount left.
                val hasAmount = (item.surplusQuota ?: 0.0) > 0
                // Under one minute left counts as ended, which matches buildRemainingTimeText
                // showing the ended text below 60 seconds.
                val ended = remainingSeconds < 60

                val marginItem = MarginBooking(
                    buttonText = if (item.applied == true) {
                        ResUtils.getString(R.string.booked)
                    } else {
                        ResUtils.getString(R.string.book_now)
                    }, buttonBgRes = if (item.applied == true || !hasAmount || ended) {
                        ResUtils.getDrawable(R.drawable.bg_ipocenter_booking_btn_booked)
                    } else {
                        ResUtils.getDrawable(R.drawable.bg_ipocenter_booking_btn)
                    }, usedAmount = Utils
                        .addCommaForNumStr(2, item.usedQuota, "--"),
                    unusedAmount = if (hasAmount) {
                        Utils
                            .addCommaForNumStr(2, item.surplusQuota, "--")
                    } else {
                        ResUtils.getString(R.string.ipocenter_booking_no_amount)
                    }, endTime = if (TextUtils.isEmpty(item.subscribeEndTime)) {
                        "--"
                    } else {
                        // Reformats the end time without seconds; an empty value shows --.
                        DateUtils.convertDateFormat(
                            item.subscribeEndTime,
                            "yyyy-MM-dd HH:mm:ss",
                            "yyyy-MM-dd HH:mm"
                        )
                    }, remainingTime = buildRemainingTimeText(remainingSeconds.toInt()),
                    jumpUrl = if (item.applied == true ||
                        !ended && hasAmount
                    ) {
                        "${UrlConfig
                            .buildApiUrl("/webapp/ecm/index.html#/booking")}?subscribeId=${item.subscribeId}"
                    } else {
                        // A null URL leaves the row without a link; applied items always link,
                        // while others need to be still open and have quota left.
                        null
                    }
                )

                ret.add(
                    BookingStock(
                        code = stockCode,
                        name = Utils.rebuildStringWithNoneEmpty(item.compnayName),
                        marginItem = marginItem,
                        stockCode = item.stockCode,
                        intro = item.introduction,
                        exchangeType = item.exchangeType ?: 0,
                        subscribeId = item.subscribeId,
                        ecmItem = null
                    )
                )

                if (item.stockCode.isNullOrEmpty().not()) {
                    section[item.stockCode!!] = index
                }
            }
        }

        val ecmList = ecmList.value
        if (ecmList.isNullOrEmpty()) {
            // With no ECM data the IPO rows are returned as they are, and null comes back only
            // when both lists are empty, which leaves bookingData unchanged.
            return if (ret.isEmpty()) null else ret
        }
        // Items with usExchangeType open the booking-detail page; all others pass subscribeId in
        // the query before the fragment.
        ecmList.forEach { item ->
            val ecmItem = ECMBooking(
                board = Utils.rebuildStringWithNoneEmpty(item.boardName),
                status = Utils.rebuildStringWithNoneEmpty(item.statusName),
                applyDate = Utils.rebuildStringWithNoneEmpty(item.applyDate),
                buttonText = if (item.booked == true) {
                    ResUtils.getString(R.string.booked)
                } else {
                    ResUtils.getString(R.string.book_now)
                },
                buttonBgRes = if (item.booked == true) {
                    ResUtils.getDrawable(R.drawable.bg_ipocenter_booking_btn_booked)
                } else {
                    ResUtils.getDrawable(R.drawable.bg_ipocenter_booking_btn_ecm)
                },
                jumpUrl = if (item.exchangeType == usExchangeType) {
                    "${UrlConfig
                        .buildApiUrl("/webapp/ecm/index.html#/booking-detail")}?subscribeId=${item.subscribeId}"
                } else {
                    "${UrlConfig
                        .buildApiUrl("/webapp/ecm/index.html?subscribeId=")}${item.subscribeId}#/"
                }
            )
            // An ECM item whose stock code matches an IPO row is attached to that row instead of
            // getting its own row; if several ECM items match, the last one stays attached.
            if (!item.stockCode.isNullOrEmpty() &&
                section.containsKey(item.stockCode!!)
            ) {
                val index: Int = section[item.stockCode!!]!!
                ret[index].ecmItem = ecmItem
            } else {
                // Unmatched ECM items, including those without a stock code, get their own row
                // after all IPO rows, with no margin part.
                ret.add(
                    BookingStock(
                        code = if (item.stockCode.isNullOrEmpty()) ""
                        else "${item.stockCode}.${
                            TradeDisplayUtils.getMarketCode(item.exchangeType).uppercase(Locale.getDefault())
                        }",
                        name = Utils.rebuildStringWithNoneEmpty(item.applyCompnay),
                        marginItem = null,
                        stockCode = item.stockCode,
                        intro = item.introduction,
                        exchangeType = item.exchangeType ?: 0,
                        subscribeId = item.subscribeId,
                        ecmItem = ecmItem
                    )
                )
            }
        }
        return ret
    }

    // Only built once both the IPO and the ECM request have finished
    private fun buildUnsaleInfoMap(): Map<String, IPOCenterViewModel.CommentsStock>? {
        if (!ecmLoaded || !ipoLoaded) {
            return null
        }
        // If both requests are done but there are no rows yet, an empty map is returned, and it is
        // still assigned to unsaleInfoMap.
        val bookingData = bookingData.value ?: return emptyMap()
        // Entries are put in row order, so a later row with the same market and code replaces an
        // earlier one.
        return mutableMapOf<String, IPOCenterViewModel.CommentsStock>().let { ret ->
            bookingData.filter {
                // Rows without a stock code or name are skipped, so ECM-only rows without a code
                // never appear in the map.
                it.stockCode.isNullOrEmpty().not() &&
                        it.name.isNullOrEmpty().not()
            }.map {
                val unsaleLink = "${UrlConfig
                    .buildApiUrl("/webapp/ecm/index.html#/unsale-information?")}" +
                        "stockName=${it.name}&stockCode=${it.stockCode}" +
                        "&exchangeType=${it.exchangeType}&subscribeId=${it.subscribeId}"
                // Any exchange type other than usExchangeType is treated as hk here.
                val market = if (it.exchangeType == usExchangeType) "us" else "hk"
                // keyed by lower-case market followed by the stock code
                "${market}${it.stockCode}" to IPOCenterViewModel.CommentsStock(
                    "${it.stockCode}.${market.uppercase()}",
                    it.name,
                    it.intro,
                    unsaleLink,
                    1, null, null
                )
            }.also { ret.putAll(it) }
            ret
        }
    }

    /**
     * Exchange type compared against for the US-specific links and for the us market key.
     */
    private val usExchangeType: Int = 5
    /**
     * Tries days, then hours, then minutes, and uses the largest unit that fits at least once,
     * with integer division. For example, 90,000 s gives 1 day, 7,250 s gives 2 hours, and 59 s
     * gives the ended text.
     */
    private fun buildRemainingTimeText(seconds: Int): SpannableStringBuilder {
        return buildRemainingSpan(
            seconds, 86400, ResUtils.getString(
                R.string.remain_day
            )
        ) ?: buildRemainingSpan(
            seconds, 3600, ResUtils.getString(
                R.string.remain_hour
            )
        ) ?: buildRemainingSpan(
            seconds, 60, ResUtils.getString(
                R.string.remain_minute
            )
        ) ?: SpannableStringBuilder(ResUtils.getString(R.string.ended))
    }

    private fun buildRemainingSpan(
        seconds: Int,
        params: Int,
        format: String,
    ): SpannableStringBuilder? {
        // Returns null when not even one whole unit fits, so the caller falls back to the next
        // smaller unit.
        if (seconds < params) {
            return null
        }
        // The count is passed as a string, so it fills a %s placeholder in the resource text.
        val text = String.format(format, "${seconds / params}")
        // Colour and a 14dp size are applied to the first run of digits in the formatted text; if
        // there is none, null is returned and the next unit is tried.
        val matcher = Pattern.compile("\\d+").matcher(text)
        return if (matcher.find()) {
            SpannableStringBuilder(text).apply {
                setSpan(
                    ForegroundColorSpan(
                        ResUtils.getColor(R.color.ipocenter_remainingtime)
                    ), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    AbsoluteSizeSpan(DensityUtils.dpToPx(14.0f)), matcher.start(),
                    matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        } else {
            null
        }
    }

    /**
     * Starts both requests without waiting, and they may complete in either order. Calling it
     * again sends new requests without clearing the loaded flags.
     */
    fun loadData() {
        marketRepository.queryIpoConfigList().subscribe(
            object : ResponseCallback<BaseResponse<IPOConfigListResponse>>() {
                override fun onFailure(e: Throwable?) {
                    super.onFailure(e)
                    ipoLoaded = true
                    // A failed request sets the list to null, which still triggers a rebuild from
                    // the other list.
                    ipoList.value = null
                }

                override fun onSuccess(baseResponse: BaseResponse<IPOConfigListResponse>?) {
                    super.onSuccess(baseResponse)
                    ipoLoaded = true
                    // nowDate is stored before the list is assigned, so the rebuild triggered next
                    // uses the server time.
                    nowDate = baseResponse?.data?.nowDate
                    ipoList.value = baseResponse?.data?.data
                }
            })
        // ecmQueryType is passed to the repository unchanged.
        marketRepository.queryEcmConfigList(ecmQueryType)
            .subscribe(object : ResponseCallback<BaseResponse<ECMConfigListResponse>>() {
                override fun onFailure(e: Throwable?) {
                    super.onFailure(e)
                    ecmLoaded = true
                    ecmList.value = null
                }

                override fun onSuccess(baseResponse: BaseResponse<ECMConfigListResponse>?) {
                    super.onSuccess(baseResponse)
                    ecmLoaded = true
                    ecmList.value = baseResponse?.data?.data
                }
            })
    }

    /**
     * ecmItem is mutable so buildBookingList can attach an ECM item to an existing IPO row;
     * marginItem is null for rows that come only from the ECM list.
     */
    data class BookingStock(
        val code: String,
        val name: String,
        val stockCode: String?,
        val intro: String?,
        val exchangeType: Int,
        val subscribeId: String?,
        val marginItem: MarginBooking?,
        var ecmItem: ECMBooking?
    )

    data class MarginBooking(
        val buttonText: String,
        val buttonBgRes: Drawable,
        val usedAmount: String,
        val unusedAmount: String,
        val endTime: String,
        val remainingTime: SpannableStringBuilder,
        val jumpUrl: String?
    )

    /**
     * Unlike MarginBooking, jumpUrl is non-null here, so every ECM part carries a link.
     */
    data class ECMBooking(
        val board: String, val status: String,
        val applyDate: String, val buttonText: String,
        val buttonBgRes: Drawable, val jumpUrl: String,
        val globalPlacingHelp: ECMHelp = ECMHelp()
    )

    /**
     * The tip text is read from resources each time an ECMHelp is created with the default value.
     */
    data class ECMHelp(
        val tip: String = ResUtils.getString(R.string.ecm_tip)
    )

    private var ecmQueryType: Int = 0
}
