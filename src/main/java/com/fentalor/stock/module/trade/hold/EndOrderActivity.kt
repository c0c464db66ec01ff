/*
 * Shows a paged, filterable list of settlement statements and opens a tapped statement as a PDF.
 * Three popups set accountType, deadlineType and dateType, with an optional custom range. Each
 * change resets to page one, and loadRecords sends all the filters to EndOrderModel, whose
 * endOrderRecord LiveData feeds bindRecords. bindRecords fills the shared records list and flags
 * the rows that start a new month, so both the row injector and TickTitleDecoration show a month
 * header. Tapping a row opens the file from the local settle folder if it is there; otherwise it
 * downloads the file via CosManager, checks its MD5 against the eTag and then opens it.
 */
package com.fentalor.stock.module.trade.hold

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.base.PdfActivity
import com.fentalor.stock.databinding.ActivityEndOrderBinding
import com.fentalor.stock.module.trade.api.response.EndOrderRecordResp
import com.fentalor.stock.module.trade.api.response.EndOrderRecordResp.EndOrderRecordItem
import com.fentalor.stock.module.trade.hold.EndOrderPopup.TypeBean
import com.fentalor.stock.module.trade.hold.model.EndOrderModel
import com.fentalor.stock.module.trade.views.DateFilterPopup
import com.fentalor.stock.module.trade.views.TickTitleDecoration
import com.fentalor.stock.utils.ResourceUtils as ResUtils
import com.fentalor.stock.utils.TradeDisplayUtils
import com.fentalor.stock.utils.dialog.DialogHelper
import com.fentalor.stock.views.dialog.CommonDialog
import com.fentalor.stock.views.recycler.SlimAdapter
import com.fentalor.stock.views.recycler.SlimInjector
import com.fentalor.stock.views.recycler.holder.SlimViewHolder
import com.fentalor.stock.views.state.StateLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.model.CosXmlResult
import com.tencent.cos.xml.transfer.COSXMLDownloadTask
import com.tencent.cos.xml.utils.DigestUtils
import com.yx.basic.base.BaseBindActivity
import com.yx.basic.common.AppConfig
import com.yx.basic.util.DateUtils
import com.yx.basic.util.UIUtil
import com.yx.basic.utils.cos.CosManager
import com.yx.basic.utils.log.AppLog
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

class EndOrderActivity : BaseBindActivity<ActivityEndOrderBinding>(), View.OnClickListener, OnRefreshLoadMoreListener {

    companion object Launcher {

        /**
         * Local folder for downloaded statement files; a tapped row's file is resolved under it,
         * and isInSettleDir rejects any path that resolves outside it.
         */
        private val settleDir = AppConfig.appDir + "settle/"

        fun start(context: Context) {
            context.startActivity(Intent(context, EndOrderActivity::class.java))
        }

    }

    /**
     * Created on first access; initRecycler observes its endOrderRecord, and loadRecords triggers
     * queries on it.
     */
    val viewModel by lazy {
        ViewModelProvider(this).get(EndOrderModel::class.java)
    }

    /**
     * Set once in initAccountItems as yyyyMMdd in the default locale, then handed to the date
     * filter popup each time it opens.
     */
    private var todayDate: String? = null
    /**
     * Filled before initPopups runs, because EndOrderPopup takes these lists; the item flagged
     * true has typeValue 1, matching the default accountType.
     */
    private val accountItems = ArrayList<TypeBean>()
    /**
     * The item flagged true has typeValue 0, matching the default deadlineType of 0 (all
     * settlements).
     */
    private val deadlineItems = ArrayList<TypeBean>()
    private var filterPopup: DateFilterPopup? = null
    private var accountPopup: EndOrderPopup? = null
    private var deadlinePopup: EndOrderPopup? = null

    private var adapter: SlimAdapter? = null
    private var records = mutableListOf<EndOrderRecordItem>()
    /**
     * Rows requested per page; pageIndex is one-based, reset to 1 on refresh or filter change and
     * incremented on load-more.
     */
    private val pageSize = 15
    private var pageIndex = 1

    /**
     * Custom range bounds in epoch milliseconds, taken from Date.time; 0 means no custom range,
     * and both are cleared whenever a preset range is chosen.
     */
    var diyStartTime: Long = 0
    var diyEndTime: Long = 0
    /**
     * Kept only to reopen the date popup with the previous custom selection.
     */
    var diyStartDate: Date? = null
    var diyEndDate: Date? = null

    /**
     * 1 to 4, per initAccountItems; it also picks the icon and account name on every row.
     */
    var accountType: Int = 1
    /**
     * 0 all, 1 daily, 2 monthly; 2 forces a custom dateType back to 1.
     */
    var deadlineType: Int = 0
    /**
     * The date popup's preset position, or 9 for a custom range; loadRecords maps it through
     * getRiskLevelIndex before querying. 1 is treated as the unselected default by
     * updateSelectionStyle.
     */
    var dateType: Int = 1


    override fun initViews() {
        super.initViews()
        initAccountItems()
        initDeadlineItems()
    }

    /**
     * initRecycler attaches the adapter and the LiveData observer before loadRecords asks for the
     * first page.
     */
    override fun initListeners() {
        super.initListeners()
        initTitleBar()
        initPopups()
        initRecycler()
        loadRecords()
    }

    private fun initAccountItems() {
        todayDate = SimpleDateFormat("yyyyMMdd").format(Date())
        accountItems.add(TypeBean(ResUtils.getString(R.string.financial_account_text), 1, true))
        accountItems.add(TypeBean(ResUtils.getString(R.string.intraday_financial_account_text), 2, false))
        accountItems.add(TypeBean(ResUtils.getString(R.string.option_account_text), 3, false))
        accountItems.add(TypeBean(ResUtils.getString(R.string.fully_authorize_account_text), 4, false))
    }

    private fun initDeadlineItems() {
        deadlineItems.add(TypeBean(ResUtils.getString(R.string.all_settlement_text), 0, true))
        deadlineItems.add(TypeBean(ResUtils.getString(R.string.daily_settlement_text), 1, false))
        deadlineItems.add(TypeBean(ResUtils.getString(R.string.month_settlement_text), 2, false))
    }

    private fun initTitleBar() {
        mViewBinding.tbTitle.setRightLeftImg(R.drawable.icon_end_order_settings)
        mViewBinding.tbTitle.rightLeftView.setOnClickListener {
            // The title bar's extra right icon opens EndOrderPasswordActivity.
            EndOrderPasswordActivity.start(this)
        }

        mViewBinding.tvSettleAccount.setOnClickListener(this)
        mViewBinding.tvSettleDeadline.setOnClickListener(this)
        mViewBinding.tvSettleDate.setOnClickListener(this)
        mViewBinding.tvLookOrder.setOnClickListener(this)

        // INVISIBLE keeps the view's space in the layout while hiding it.
        mViewBinding.tvLookOrder.visibility = View.INVISIBLE
    }

    private fun initPopups() {
        // Selecting an account updates the label, filter value and highlight, then reloads from
        // page one.
        accountPopup = EndOrderPopup(this, accountItems) { typeBean ->
            mViewBinding.tvSettleAccount.text = typeBean.name
            accountType = typeBean.typeValue
            updateSelectionStyle(mViewBinding.tvSettleAccount, typeBean.typeValue, false)
            reloadData(true)
        }

        deadlinePopup = EndOrderPopup(this, deadlineItems) {
            mViewBinding.tvSettleDeadline.text = it.name
            deadlineType = it.typeValue
            updateSelectionStyle(mViewBinding.tvSettleDeadline, it.typeValue, true)
            // monthly statements cannot use a custom date range
            if (it.typeValue == 2 && dateType == 9) {
                dateType = 1
                mViewBinding.tvSettleDate.text = TradeDisplayUtils.getTimeRangeShortName(dateType)
                updateSelectionStyle(mViewBinding.tvSettleDate, this.dateType, false)
                // Clearing the custom bounds keeps the old range out of the next query once the
                // preset dateType of 1 applies.
                diyStartTime = 0L
                diyEndTime = 0L
            }
            reloadData(true)
        }
    }

    private fun initRecycler() {
        // Retrying from the error view shows the loader and refetches page one with the current
        // filters.
        mViewBinding.stateLayout.setOnReloadListener(object : StateLayout.OnReloadListener {
            override fun onReload() {
                mViewBinding.stateLayout.showLoadingView()
                reloadData(true)
            }
        })

        mViewBinding.refreshLayout.setOnRefreshLoadMoreListener(this)

        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mViewBinding.mRecyclerView.layoutManager = layoutManager
        // The decoration holds the same records instance that bindRecords clears and refills in
        // place, so headers always follow the current data; records must not be reassigned.
        mViewBinding.mRecyclerView.addItemDecoration(object :
            TickTitleDecoration<EndOrderRecordItem>(this, records, 14f) {
            override fun isGroupHead(data: EndOrderRecordItem?): Boolean {
                return data?.isTitleBar ?: false
            }

            override fun getTitle(data: EndOrderRecordItem?): String {
                return DateUtils.formatDate(
                    data?.statementDate,
                    "yyyy-MM-dd",
                    ResUtils.getString(R.string.date_format_ym)
                )
            }

        })
        adapter = SlimAdapter.create()
            .register(R.layout.end_order_item, EndOrderRecordItem::class.java, ItemInjector())
            .attachTo(mViewBinding.mRecyclerView)

        // A non-null result shows the list and enables load-more before binding; null shows the
        // error view and disables load-more, for any page.
        viewModel.endOrderRecord.observe(this, {
            if (it != null) {
                mViewBinding.stateLayout.showCustomView()
                mViewBinding.refreshLayout.setEnableLoadMore(true)
                bindRecords(it)
            } else {
                mViewBinding.stateLayout.showErrorView()
                mViewBinding.refreshLayout.setEnableLoadMore(false)
            }
        })
    }

    /**
     * Every filter change, refresh and retry goes through here with refresh true, so only
     * load-more advances the page.
     */
    private fun reloadData(refresh: Boolean) {
        if (refresh) {
            pageIndex = 1
        } else {
            pageIndex++
        }
        loadRecords()
    }

    private fun loadRecords() {
        // Both custom bounds are sent on every query; they stay 0 unless a custom range was
        // picked.
        val riskLevelIndex = TradeDisplayUtils.getRiskLevelIndex(dateType)
        viewModel.queryEndOrderRecord(
            accountType,
            deadlineType,
            riskLevelIndex,
            pageIndex,
            pageSize,
            diyStartTime,
            diyEndTime
        )
    }

    // Marks the first record of each month as a group head.
    private fun bindRecords(record: EndOrderRecordResp) {
        // On page one an empty list shows the empty view and leaves records untouched; otherwise
        // records is replaced. Example: three items whose statement dates format to months A, A, B
        // get isTitleBar true, false, true.
        val list = record.list
        if (pageIndex == 1) {
            // Clears a "no more data" footer left by an earlier paging run.
            mViewBinding.refreshLayout.setNoMoreData(false)
            if (list.isNullOrEmpty()) {
                mViewBinding.stateLayout.showEmptyView()
                mViewBinding.refreshLayout.setEnableLoadMore(false)
            } else {
                records.clear()
                list.forEachIndexed { index, endOrderRecordItem ->
                    if (index == 0) {
                        endOrderRecordItem.isTitleBar = true
                    } else {
                        val curDate = DateUtils.formatDate(
                            endOrderRecordItem.statementDate,
                            "yyyy-MM-dd HH:mm:ss",
                            "yyyyMM"
                        )
                        val preDate = DateUtils.formatDate(
                            list[index - 1].statementDate,
                            "yyyy-MM-dd HH:mm:ss",
                            "yyyyMM"
                        )
                        endOrderRecordItem.isTitleBar = curDate != preDate
                    }
                }
                records.addAll(list)
                adapter?.updateData(records)
            }
        } else {
            if (list.isNullOrEmpty()) {
                // An empty later page ends paging; pageIndex keeps its incremented value until the
                // next refresh resets it.
                mViewBinding.refreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                // Load-more only runs after a non-empty first page, since an empty page one
                // disables it, so records[baseIndex - 1] exists here.
                val baseIndex = records.size
                list.forEachIndexed { index, endOrderRecordItem ->
                    endOrderRecordItem.isTitleBar = if (index == 0) {
                        val curDate = DateUtils.formatDate(
                            records[baseIndex - 1].statementDate,
                            "yyyy-MM-dd HH:mm:ss",
                            "yyyyMM"
                        )
                        val preDate = DateUtils.formatDate(
                            list[index].statementDate,
                            "yyyy-MM-dd HH:mm:ss",
                            "yyyyMM"
                        )
                        curDate != preDate
                    } else {
                        val curDate = DateUtils.formatDate(
                            list[index].statementDate,
                            "yyyy-MM-dd HH:mm:ss",
                            "yyyyMM"
                        )
                        val preDate = DateUtils.formatDate(
                            list[index - 1].statementDate,
                            "yyyy-MM-dd HH:mm:ss",
                            "yyyyMM"
                        )
                        curDate != preDate
                    }
                }
                records.addAll(list)
                adapter?.updateData(records)
            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The pull indicator is closed at once; loading and error state are then shown through
        // stateLayout and the observer.
        mViewBinding.refreshLayout.finishRefresh()
        reloadData(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The footer is closed before the next page is requested; the observer handles the result.
        mViewBinding.refreshLayout.finishLoadMore()
        reloadData(false)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_settle_account -> {
                // Drops the popup 1dp below its label.
                accountPopup?.showAsDropDown(mViewBinding.tvSettleAccount, 0, UIUtil.dpToPx(1f))
            }
            R.id.tv_settle_deadline -> {
                deadlinePopup?.showAsDropDown(mViewBinding.tvSettleDeadline, 0, UIUtil.dpToPx(1f))
            }
            R.id.tv_settle_date -> {
                showDateFilter()
            }
            R.id.tv_look_order -> {
                showLockDialog()
            }
        }
    }

    private fun showDateFilter() {
        // A new popup is built on every tap, so it always reflects the current dateType and custom
        // dates.
        filterPopup = DateFilterPopup.Builder(this)
            .setBackgroundColor(R.color.colorForeground)
            .setTitle(
                ResUtils.getString(R.string.time_select_text), 16f,
                R.color.dark_default_text_color, true
            )
            .setOptions(
                3, resources.getStringArray(R.array.end_order_date_filter).let {
                    arrayListOf(*it)
                }
            )
            .setOptionStyle(
                R.color.selector_color_text_focus_state,
                14f,
                R.drawable.selector_order_select_tv
            )
            .setCustomTitle(
                getString(R.string.diy),
                16f,
                R.color.dark_default_text_color,
                true
            )
            .setTips(
                getString(R.string.end_order_date_filter_tips), 12f,
                R.color.textColorSecond
            )
            .setDateButtonStyle(
                14f,
                R.color.selector_color_text_focus_state,
                R.drawable.selector_order_select_tv
            )
            .setDateLabel(ResUtils.getString(R.string.date))
            .setMaxRange(180L, TimeUnit.DAYS)
            .setWheelStyle(
                16f,
                R.color.selector_textcolor_date_dark, 1,
                ResUtils.getColor(R.color.dividerColor)
            )
            .setNegativeButton(
                getString(R.string.cancel), 16f,
                R.color.textColorSecond, R.drawable.shape_btn_negative
            )
            .setPositiveButton(
                getString(R.string.confirm), 16f, R.color.white,
                R.drawable.shape_btn_positive,
                object : DateFilterPopup.OnDateSelectedListener {
                    // A non-null title means a preset; it reloads only when the position differs
                    // from dateType. A null title means a custom range, which sets dateType to 9,
                    // updates only the bounds that are non-null and always reloads.
                    override fun onSelected(position: Int, title: String?, dateStart: Date?, dateEnd: Date?) {
                        if (title != null) {
                            if(dateType != position){
                                dateType = position
                                diyStartTime = 0L
                                diyEndTime = 0L
                                mViewBinding.tvSettleDate.text = TradeDisplayUtils.getTimeRangeShortName(position)
                                reloadData(true)
                            }
                        } else {
                            // no preset chosen: custom date range
                            dateType = 9
                            mViewBinding.tvSettleDate.text = ResUtils.getString(R.string.diy)
                            dateStart?.let {
                                diyStartTime = it.time
                            }
                            dateEnd?.let {
                                diyEndTime = it.time
                            }
                            diyStartDate = dateStart
                            diyEndDate = dateEnd
                            reloadData(true)
                        }
                        // Runs for both branches, so a preset of 1 is shown unselected and any
                        // other preset or 9 is highlighted.
                        updateSelectionStyle(mViewBinding.tvSettleDate, dateType, false)
                    }
                }
            ).build()
        // Passes todayDate as the popup's selected date.
        filterPopup?.setSelectedDate(null, todayDate, false)
        // Reopens with the current dateType and last custom dates so the previous choice is
        // restored.
        filterPopup?.getPopupWindow(dateType, diyStartDate, diyEndDate)
            ?.showAsDropDown(mViewBinding.tvSettleDate, 0, UIUtil.dpToPx(1f))
    }

    private fun showLockDialog() {
        // Not cancelable, so only the tv_ok button dismisses it.
        val dialog = CommonDialog.Builder(this)
            .setLayoutRes(R.layout.dialog_end_order_lock)
            .setCancelable(false)
            .build()
        val tvOk = dialog.findView<TextView>(R.id.tv_ok)
        tvOk.setOnClickListener {
            dialog.dismiss()
        }
        // Width is set on the window's attributes before show; the window is asserted non-null.
        dialog.window!!.attributes.width = UIUtil.dpToPx(285f)
        dialog.show()
    }

    /**
     * Each filter has a default value, 0 for the deadline filter and 1 for the others, which shows
     * unselected in the secondary colour; any other value is highlighted. Example: deadline 2 is
     * selected; account 1 is not.
     */
    private fun updateSelectionStyle(view: TextView, typeValue: Int, isDeadline: Boolean) {
        if (isDeadline) {
            if (typeValue != 0){
                view.setTextColor(ResUtils.getColor(R.color.textColorPrimary))
                view.isSelected = true
            }else{
                view.setTextColor(ResUtils.getColor(R.color.dark_second_text_color))
                view.isSelected = false
            }
        } else {
            if (typeValue != 1){
                view.setTextColor(ResUtils.getColor(R.color.textColorPrimary))
                view.isSelected = true
            }else{
                view.setTextColor(ResUtils.getColor(R.color.dark_second_text_color))
                view.isSelected = false
            }
        }
    }


    inner class ItemInjector : SlimInjector<EndOrderRecordItem> {
        override fun onInject(data: EndOrderRecordItem, holder: SlimViewHolder<*>?) {
            val tvAccount = holder!!.findViewById(R.id.tv_account) as TextView
            val tvType = holder.findViewById(R.id.tv_settle_type) as TextView
            val tvTime = holder.findViewById(R.id.tv_settle_time) as TextView
            val llItemTop = holder.findViewById(R.id.item_top_title) as ViewGroup
            val ivType = holder.findViewById(R.id.iv_type) as ImageView
            val llContent: View = holder.findViewById(R.id.layout_content)
            // Icon and account name come from the current accountType filter, not from the record,
            // so every row shows the filtered account.
            ivType.setImageResource(TradeDisplayUtils.getEndOrderIcon(accountType))
            tvAccount.text = TradeDisplayUtils.getAccountTypeName(accountType)
            // Only rows flagged by bindRecords show the month header block.
            llItemTop.visibility = if (data.isTitleBar) View.VISIBLE else View.GONE
            if (llItemTop.visibility == View.VISIBLE) {
                holder.text(
                    R.id.title_date,
                    DateUtils.formatDate(
                        data.statementDate,
                        "yyyy-MM-dd HH:mm:ss",
                        ResUtils.getString(R.string.date_format_ym)
                    )
                )
            }
            val statementType = data.statementType
            // statementType 1 reads as daily; any other value is labelled and formatted as
            // monthly.
            tvType.text = if (statementType == 1) {
                ResUtils.getString(R.string.daily_settlement_text)
            } else {
                ResUtils.getString(R.string.month_settlement_text)
            }
            val cycleFormat: String = if (statementType == 1) {
                "yyyy-MM-dd"
            } else "yyyy-MM"
            // Daily rows show the full day and monthly rows only the year and month, both parsed
            // as yyyy-MM-dd.
            tvTime.text = DateUtils.formatDate(data.statementDate, "yyyy-MM-dd", cycleFormat)
            llContent.setOnClickListener(ItemClickListener(data))
        }

        inner class ItemClickListener(private val data: EndOrderRecordItem) : View.OnClickListener {
            // The viewer's title: the statement's kind, as its row reads
            private val title = ResUtils.getString(if (data.statementType == 1) R.string.daily_settlement_text else R.string.month_settlement_text)
            override fun onClick(v: View?) {
                val cosUrl = data.cosUrl
                // Rows without a file location do nothing when tapped.
                if (cosUrl.isNullOrEmpty()) return
                // The local name is everything after the first slash; "a/b.pdf" gives "b.pdf", and
                // with no slash indexOf is -1, so the whole string is kept.
                val sep = cosUrl.indexOf("/")
                val fileName = cosUrl.substring(sep + 1)
                val file = File(settleDirPath, fileName)
                // A name containing ".." that resolves outside the settle folder is ignored rather
                // than read or written.
                if (!isInSettleDir(file)) return
                // A file already present from an earlier tap is opened without downloading.
                if (file.exists()) {
                    PdfActivity.start(this@EndOrderActivity, title, file.absolutePath)
                } else {
                    val endPoint = parseCosEndpoint(data.cosUrl)
                    val region = parseCosRegion(data.cosUrl)
                    // A new CosManager is built per download from the bucket and region parsed
                    // from the URL, or from the defaults, and kept in cosManager.
                    cosManager = CosManager(endPoint, region, "get").apply {
                        download(
                            this@EndOrderActivity,
                            data.cosUrl,
                            settleDirPath,
                            fileName,
                            DownloadCallback(fileName, file)
                        )
                    }
                }
            }

            /**
             * Every callback body posts to the UI thread, so dialog and activity calls run on the
             * main thread whatever thread the callback arrives on.
             */
            inner class DownloadCallback(private val fileName: String, private val file: File) :
                CosManager.TransferCallback {
                override fun onStart2() {
                    runOnUiThread {
                        DialogHelper.showLoading(this@EndOrderActivity, false)
                    }
                }

                override fun onFailure(
                    request: String?,
                    exception: CosXmlClientException?,
                    serviceException: CosXmlServiceException?,
                    errorMsg: String?
                ) {
                    runOnUiThread {
                        DialogHelper.hideLoading()
                        DialogHelper.showToast(ResUtils.getString(R.string.download_file_error_tip))
                        // Removes a partial file so a later tap does not find it and open it as a
                        // finished download.
                        if (file.exists()) file.delete()
                    }
                }

                override fun onSuccess2(result: CosXmlResult?) {
                    val eTag = (result as COSXMLDownloadTask.COSXMLDownloadTaskResult).eTag
                    // The MD5 is computed on the callback's thread before switching to the UI
                    // thread.
                    if (verifyMd5(eTag, fileName)) {
                        runOnUiThread {
                            DialogHelper.hideLoading()
                            PdfActivity.start(
                                this@EndOrderActivity,
                                title,
                                file.absolutePath
                            )
                        }
                    } else {
                        runOnUiThread {
                            DialogHelper.hideLoading()
                            DialogHelper.showToast(ResUtils.getString(R.string.download_file_error_tip))
                            // A file that fails the check is deleted so the exists() shortcut will
                            // not reuse it.
                            if (file.exists()) file.delete()
                        }
                    }
                }
            }
        }
    }

    private val settleFile = File(settleDir)
    /**
     * Same folder as settleDir, resolved to an absolute path on first use.
     */
    private val settleDirPath by lazy { settleFile.absolutePath }
    private val defaultCosUrl by lazy { CosManager.getWebStaticBucketName() }
    private val defaultCosRegion by lazy { CosManager.getDefaultRegion() }

    /**
     * Canonical paths resolve ".." and symlinks. The appended separator stops a sibling such as
     * "settle2" from matching the prefix, and it also rejects the folder itself. An IOException
     * counts as outside.
     */
    private fun isInSettleDir(file: File): Boolean {
        return try {
            val basePath = settleFile.canonicalPath
            file.canonicalPath.startsWith(basePath + File.separator)
        } catch (e: java.io.IOException) {
            false
        }
    }

    // The downloaded file must match the eTag (a quoted MD5).
    private fun verifyMd5(eTag: String, fileName: String) : Boolean{
        // Hashes the same path the download wrote to. A hashing error leaves fileMd5 null, and
        // TextUtils.equals then returns false.
        var fileMd5: String? = null
        try{
            fileMd5 = DigestUtils.getMD5(File(settleFile,fileName).absolutePath)
        }catch (e: CosXmlClientException){
            AppLog.d(logTag, e)
        }
        // Quotes are stripped from the eTag before comparing; the comparison is case-sensitive.
        return TextUtils.equals(fileMd5,eTag.replace("\"",""))
    }


    /**
     * Falls back to the default bucket for an empty URL or no match.
     */
    private fun parseCosEndpoint(cosUrl: String?): String {
        if (TextUtils.isEmpty(cosUrl)) return defaultCosUrl
        // The capture runs from after "://" up to a "cos" preceded by any character. Because .+ is
        // greedy, it takes the last such "cos", so for a host shaped
        // bucket.cos.region.myqcloud.com it yields "bucket" only if "cos" does not recur later in
        // the URL.
        val p = Pattern.compile("://(.+).cos")
        val matcher = p.matcher(cosUrl)
        return if (matcher.find()) matcher.group(1) else defaultCosUrl
    }

    private fun parseCosRegion(cosUrl: String?): String {
        if (TextUtils.isEmpty(cosUrl)) return defaultCosRegion
        // The unescaped dots match any character; the greedy capture runs up to the last
        // "myqcloud", yielding the region for a host shaped bucket.cos.region.myqcloud.com.
        val p = Pattern.compile("cos.(.+).myqcloud")
        val matcher = p.matcher(cosUrl)
        return if (matcher.find()) matcher.group(1) else defaultCosRegion
    }

    /**
     * Holds the manager of the most recent download; each download replaces it.
     */
    private var cosManager: CosManager? = null
}
