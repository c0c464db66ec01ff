/*
 * A title bar for a stock detail screen that shows the stock's name, code and a trading-status
 * line, plus a price line once its stub is inflated. The texts come from one quote LiveData,
 * picked from the view model by the current grey-market type. bindViewModel and setGreyType move
 * the single quoteObserver between LiveData instances, so one source drives the texts at a time.
 * Horizontal swipes are taken from child views and reported through toggleConsumer, and a scroll
 * listener flips a two-child ViewFlipper. The share button builds a snapshot image from the title,
 * the tab content and a footer with a QR code.
 */
package com.fentalor.stock.module.quote.view.stockdetail

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.fentalor.stock.R
import com.fentalor.stock.databinding.SnapshotStockDetailBinding
import com.fentalor.stock.databinding.ViewStockTitleBinding
import com.fentalor.stock.module.quote.QuoteFormatter
import com.fentalor.stock.module.quote.search.SearchAllActivity
import com.fentalor.stock.module.quote.stockquote.QuoteDisplayHelper
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity
import com.fentalor.stock.module.quote.stockquote.StockDetailViewModel
import com.fentalor.stock.module.quote.stockquote.views.ChartListener
import com.fentalor.stock.utils.CommonUtils
import com.fentalor.stock.utils.ImageLoader
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.views.dialog.CommonDialog
import com.king.zxing.util.CodeUtils
import com.yx.basic.common.BitmapHelper
import com.yx.basic.common.SingleManager
import com.yx.basic.common.rx.NextObserver
import com.yx.basic.util.UIUtil
import com.yx.basic.utils.log.AppLog
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.constant.GreyType
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import com.brirotix.support.skin.widget.SkinCompatConstraintLayout
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlin.math.abs

/**
 * Implements ChartListener, whose setGreyType and bindStock are overridden below. The context must
 * be a LifecycleOwner, because it is cast to one whenever the quote LiveData is observed.
 */
class StockTitleView(context: Context, attrs: AttributeSet) : SkinCompatConstraintLayout(context, attrs), ChartListener {
    val tag: String = "StockTitleView"

    /**
     * Passing this as the parent attaches the inflated layout to this view. The findViewById calls
     * in the initializers below and in init depend on this line running first.
     */
    private val binding = ViewStockTitleBinding.inflate(LayoutInflater.from(context), this)
    private val nameView: TextView = findViewById(R.id.stock_name_tv)
    private val codeView: TextView
    private val statusView: TextView
    private val priceStub: ViewStub
    /**
     * Stays null until priceStub inflates, so updatePrice does nothing before then.
     */
    private var priceView: TextView? = null
    private val marginStub: ViewStub
    private var marginView: TextView? = null
    private val shortSelfStub: ViewStub
    private val dailyMarginStub: ViewStub
    private var dailyMarginView: TextView? = null
    private val hsgtStub: ViewStub
    private var hsgtImageView: ImageView? = null
    private val touchSlop: Int
    /**
     * Assigning a model resets the texts through bindStock, but it does not move quoteObserver.
     * bindViewModel assigns through this setter and then re-registers the observer.
     */
    var viewModel: StockDetailViewModel? = null
        set(value) {
            field = value
            bindStock(viewModel?.getStock())
        }
    /**
     * touchDownX and touchDownY are written on ACTION_DOWN by both onInterceptTouchEvent and
     * onTouchEvent. Whichever of the two sees the gesture first sets the origin for the swipe
     * math.
     */
    private var touchDownX = 0F
    private var touchDownY = 0F
    /**
     * Kept as a single instance so removeObserver can detach exactly what observe attached.
     */
    private val quoteObserver: Observer<QuoteInfo>
    private var pendingAction: QuotePopupWindow? = null

    /**
     * Key passed to getQuoteLiveData, so every observe and removeObserver call must use the same
     * value.
     */
    @GreyType
    private var greyMarket = 1

    /**
     * The observer is removed before greyMarket changes, because getQuoteLiveData must still be
     * given the old key to find the LiveData it is attached to. An equal type changes nothing,
     * which avoids re-registering.
     */
    override fun setGreyType(@GreyType greyType: Int) {
        if (greyMarket != greyType) {
            viewModel?.getQuoteLiveData(greyMarket)?.removeObserver(quoteObserver)
            greyMarket = greyType
            viewModel?.getQuoteLiveData(greyMarket)?.observe(context as LifecycleOwner, quoteObserver)
        }
    }

    /**
     * Runs only inside StockDetailActivity; the smart cast is what allows captureFragmentBitmap.
     * The title is captured with the back, share and search icons hidden. A footer view is then
     * measured at this view's width and 80dp tall when logged in, or 60dp when not.
     */
    @SuppressLint("InflateParams")
    private val snapshotClickListener = OnClickListener {
        if (context !is StockDetailActivity) {
            return@OnClickListener
        }
        val mStock = viewModel?.getStock() ?: return@OnClickListener
        SingleManager.getSnapshotTools().run {
            val titleBitmap = captureViewHidingOthers(this@StockTitleView, binding.ivBack, binding.ivShare, binding.ivSearch)
            val tabBitmap = context.captureFragmentBitmap()
            val widthSpec =
                MeasureSpec.makeMeasureSpec(this@StockTitleView.width, MeasureSpec.EXACTLY)
            val userInfo = SingleManager.getUserInfo()
            val heightSpec = MeasureSpec.makeMeasureSpec(
                UIUtil.dpToPx((if (userInfo!!.isLoggedIn) 80 else 60).toFloat()),
                MeasureSpec.EXACTLY
            )
            val container = SnapshotStockDetailBinding.bind(
                LayoutInflater.from(context).inflate(R.layout.snapshot_stock_detail, null, false)
            )
            if (!userInfo.isLoggedIn) {
                // Inflating replaces the ViewStub and removes it from its parent, so this check
                // keeps it from being inflated twice.
                if (container.viewStubNoUser.parent != null) {
                    container.viewStubNoUser.inflate()
                }
                createSnapshot(
                    container.root,
                    mStock,
                    this,
                    widthSpec,
                    heightSpec,
                    titleBitmap,
                    tabBitmap,
                    context,
                    50f
                )
            } else {
                if (container.viewStubUser.parent != null) {
                    container.viewStubUser.inflate()
                }
                if (android.text.TextUtils.isEmpty(userInfo.avatar)) {
                    container.root.findViewById<ImageView>(R.id.image_avatar)
                        .setImageResource(R.drawable.avatar_default)
                } else  {
                    // This first load fills the avatar right away; the circle-cropped bitmap
                    // loaded below replaces it before the capture.
                    ImageLoader.loadImage(
                        context,
                        userInfo.avatar,
                        container.root.findViewById<ImageView>(R.id.image_avatar),
                        R.drawable.avatar_default
                    )
                }
                container.root.findViewById<TextView>(R.id.text_nick_name).text = userInfo.nickname

                // The bitmap is loaded on the io scheduler. A null result becomes onError, which
                // sets the default avatar; the onComplete that follows an error is ignored by
                // RxJava. doFinally runs after the success or error callback on the main thread,
                // so createSnapshot captures the footer with the avatar already set.
                Observable.create<Bitmap> { emitter ->
                    val bitmap = ImageLoader.loadBitmapWithTransform(
                        context,
                        userInfo.avatar,
                        CircleCrop(),
                    )
                    if (bitmap == null) {
                        emitter.onError(NullPointerException("bitmap is null"))
                    } else {
                        emitter.onNext(bitmap)
                    }
                    emitter.onComplete()
                }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally {
                        container.root.findViewById<TextView>(R.id.text_nick_name).text =
                            userInfo.nickname
                        createSnapshot(
                            container.root,
                            mStock,
                            this,
                            widthSpec,
                            heightSpec,
                            titleBitmap,
                            tabBitmap,
                            context,
                            60f
                        )
                    }
                    .subscribe({
                        container.root.findViewById<ImageView>(R.id.image_avatar).setImageBitmap(it)
                    }, {
                        container.root.findViewById<ImageView>(R.id.image_avatar).setImageResource(R.drawable.avatar_default)
                    })
            }
        }
    }

    init {
        nameView.ellipsize = TextUtils.TruncateAt.MARQUEE
        codeView = findViewById(R.id.stock_code_tv)
        statusView = findViewById(R.id.stock_status_tv)
        priceStub = findViewById(R.id.stock_price_view_stub)
        // Fills the new price view at once with the latest cached quote instead of waiting for the
        // next emission.
        priceStub.setOnInflateListener { stub, inflated ->
            priceView = inflated as TextView
            updatePrice(viewModel?.getQuoteLiveData(greyMarket)?.value)
        }

        marginStub = findViewById(R.id.margin_view_stub)
        shortSelfStub = findViewById(R.id.short_self_view_stub)
        // The inflated view is not stored; only its click listener is set.
        shortSelfStub.setOnInflateListener { _, inflated ->
            inflated.setOnClickListener { onViewClick() }
        }
        marginStub.setOnInflateListener { stub, inflated ->
            marginView = inflated as TextView
            marginView?.setOnClickListener { onViewClick() }
        }

        dailyMarginStub = findViewById(R.id.daily_margin_view_stub)
        dailyMarginStub.setOnInflateListener { _, inflated ->
            dailyMarginView = inflated as TextView
            dailyMarginView?.setOnClickListener { onViewClick() }
        }

        hsgtStub = findViewById(R.id.hsgt_view_stub)
        hsgtStub.setOnInflateListener { _, inflated ->
            hsgtImageView = inflated as ImageView
            hsgtImageView?.setOnClickListener { onViewClick() }
        }

        binding.ivBack.setOnClickListener {
            if (context is Activity) {
                context.onBackPressed()
            }
        }
        nameView.setOnClickListener {
            onViewClick()
        }
        codeView.setOnClickListener {
            onViewClick()
        }
        // Tapping the status line opens a dialog only when the text is ellipsized; see
        // showNameDialog.
        statusView.setOnClickListener {
            showNameDialog()
        }
        binding.ivShare.setOnClickListener(snapshotClickListener)
        // Search opens only when a stock is bound, but the stock itself is not passed on.
        binding.ivSearch.setOnClickListener {
            viewModel?.getStock()?.also {
                SearchAllActivity.start(context)
            }
        }
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        // Builds the status line as "perm tradingStatus quoteTime timeZone delay". The delay tip
        // is added only when quote_level is 0 and the quote has no IPO or listing flag. Empty
        // parts still keep their separating spaces.
        quoteObserver = Observer {
            QuoteFormatter.setText(nameView, QuoteDisplayHelper.getInfoStockName(it))
            QuoteFormatter.setText(codeView, QuoteDisplayHelper.getStockSuffixText(it?.stock))
            val perm = QuoteFormatter.getPermissionLabel(viewModel?.getStock())
            val delay = if (it.quote_level == 0 && !QuoteDisplayHelper.isIpoOrListingFlag(it)) ResourceUtils.getString(R.string.stock_tip_delay) else ""
            val tradingStatus = QuoteDisplayHelper.getTradingStatusText(it)
            val quoteTime = QuoteDisplayHelper.getQuoteTimeText(it)
            val timeZone = QuoteDisplayHelper.getUsTimeZoneHint(it)
            if(perm.isNullOrEmpty()) {
                QuoteFormatter.setText(statusView, "$tradingStatus $quoteTime $timeZone $delay")
            }else{
                val statusCharSequence = "$perm $tradingStatus $quoteTime $timeZone $delay"
                val statusText = SpannableString(statusCharSequence)
                // One span is created and reused, with only its label replaced. The span covers
                // characters 0 until perm.length, which is exactly the permission prefix of the
                // status string.
                if(permissionSpan == null){
                    permissionSpan = RoundLabelSpan(
                        ResourceUtils.getColor(R.color.klineDividerColor),
                        ResourceUtils.getColor(R.color.title_quote_permission_color),
                        perm)
                }else{
                    permissionSpan!!.setLabelText(perm)
                }
                statusText.setSpan(permissionSpan,0,perm.length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                statusView.text = statusText
            }
            updatePrice(it)

            this.pendingAction?.apply {

            }
        }
    }

    /**
     * Initialized after the init block, which is fine because the observer runs only after
     * observation starts in bindViewModel or setGreyType.
     */
    private var permissionSpan : RoundLabelSpan? = null

    /**
     * Acts only when the first line of statusView is cut off (getEllipsisCount(0) != 0). It shows
     * the full status text with the permission label removed. replace removes every occurrence of
     * the label, and the space that followed the prefix stays.
     */
    private fun showNameDialog() {
        if (context !is Activity) {
            return
        }
        if (statusView.layout != null
            && statusView.layout.getEllipsisCount(0) != 0
        ) {
            val text = QuoteFormatter.getPermissionLabel(viewModel?.getStock())
            val statusLongText = statusView.text.toString()
            val statusShortText = statusLongText.replace(text, "")
            CommonDialog.createBuilder(context as Activity)
                .setMessage(
                    statusShortText
                ).setTitle(null).setGravity(Gravity.CENTER).create().show()
        }
    }

    /**
     * Receives true for a leftward swipe and false for a rightward one; see onTouchEvent.
     */
    var toggleConsumer: ((Boolean) -> Unit)? = null

    private fun dispatchSwipe(isNextStock: Boolean) {
        toggleConsumer?.invoke(isNextStock)
    }

    /**
     * Shortens the recruit URL and, if shortening fails, falls back to the long URL. Either way it
     * draws the QR code into mQrCode, captures the footer with the exact specs, and stores the
     * vertical merge of title, tab and footer through snapshotTools.setBitmap.
     */
    private fun createSnapshot(
        snapshotView: View,
        mStock: Stock,
        snapshotTools: BitmapHelper,
        widthSpec: Int,
        heightSpec: Int,
        titleBitmap: Bitmap,
        tabBitmap: Bitmap?,
        context: Context,
        qrWidth: Float
    ) {
        val qrUrl = StockDetailActivity.buildRecruitUrl(mStock.id)

        CommonUtils.shortenUrl(qrUrl)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NextObserver<String>() {
                override fun onError(e: Throwable) {
                    showQrCode(qrUrl)
                }

                override fun onNext(t: String) {
                    showQrCode(t)
                }

                private fun showQrCode(url: String) {
                    val qrCodeImageView =
                        snapshotView.findViewById<ImageView>(R.id.mQrCode)
                    // A positive layout width is a fixed pixel size and is used as is.
                    // MATCH_PARENT (-1) or WRAP_CONTENT (-2) fall back to dpToPx(qrWidth), for
                    // example 60dp for the logged-in footer.
                    val qrCodeSize = if (qrCodeImageView.layoutParams.width > 0)
                        qrCodeImageView.layoutParams.width
                    else UIUtil.dpToPx(qrWidth)
                    AppLog.verbose(tag, "QrCode Width = $qrCodeSize")
                    qrCodeImageView.setImageBitmap(
                        CodeUtils.createQRCode(
                            url,
                        qrCodeSize,
                        BitmapFactory.decodeResource(resources, R.mipmap.logo)
                    ))
                    val mBitmap = snapshotTools.captureViewWithSize(
                        snapshotView,
                        widthSpec,
                        heightSpec
                    )
                    snapshotTools.setBitmap(
                        snapshotTools.mergeVertically(
                            titleBitmap,
                            tabBitmap,
                            mBitmap
                        )
                    )
                }
            })
    }

    /**
     * flipper is declared below, but it is read only when a scroll event arrives, after
     * construction has finished. Scrolling below the top (scrollY 120) while child 0 shows moves
     * to child 1. Returning to scrollY 0 while child 1 shows moves back. Other cases do nothing,
     * so repeated events do not replay the animation.
     */
    val scrollListener = NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
        if (flipper.isFlipping) {
            return@OnScrollChangeListener
        }
        val currentDate = flipper.displayedChild
        if (scrollY > 0 && currentDate == 0) {
            flipper.setInAnimation(context, R.anim.in_bottom)
            flipper.setOutAnimation(context, R.anim.out_top)
            flipper.showNext()
        } else if (scrollY <= 0 && currentDate == 1) {
            flipper.setInAnimation(context, R.anim.in_top)
            flipper.setOutAnimation(context, R.anim.out_bottom)
            flipper.showPrevious()
        }
    }

    private val flipper = findViewById<ViewFlipper>(R.id.stock_flipper)

    // Clicks on the name, code and badge views currently trigger no action.
    private fun onViewClick() {
    }

    /**
     * A null model is ignored and the current one is kept. The observer is detached from the old
     * model's LiveData, the setter resets the texts, and then the new LiveData is observed with
     * the same greyMarket key.
     */
    fun bindViewModel(v: StockDetailViewModel?) {
        if(v != null) {
            viewModel?.getQuoteLiveData(greyMarket)?.removeObserver(quoteObserver)
            viewModel = v
            viewModel?.getQuoteLiveData(greyMarket)?.observe(context as LifecycleOwner, quoteObserver)
        }
    }

    /**
     * Shows "price change roc" joined by spaces, colored by QuoteDisplayHelper.getChangeRounded. A
     * null quote is passed straight to the helpers.
     */
    private fun updatePrice(value : QuoteInfo?){
        priceView?.apply {
            QuoteFormatter.setText(this,
                "${QuoteDisplayHelper.getNowPriceText(value)} ${QuoteDisplayHelper.getChangeSignedText(value)} ${QuoteDisplayHelper.getRocText(value)}")
            priceView?.setTextColor(QuoteDisplayHelper.getChangeRounded(value))
        }
    }
    /**
     * Takes the gesture from the children once horizontal travel passes touchSlop and is larger
     * than vertical travel. For example, with a slop of 24px, moving 30px sideways and 10px down
     * is intercepted. After interception, onTouchEvent gets the rest of the gesture but never sees
     * its ACTION_DOWN, so it uses the origin recorded here.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        AppLog.debug(tag, "onInterceptTouchEvent;event=$ev")
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = ev.x
                touchDownY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                val deltaX = ev.x - touchDownX
                val deltaY = ev.y - touchDownY
                if (abs(deltaX) > touchSlop &&
                    abs(deltaX) > abs(deltaY)
                ) {
                    return true
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        AppLog.debug(tag, "onTouchEvent;event=$event")
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = event.x
                touchDownY = event.y
            }
            MotionEvent.ACTION_UP -> {
                var deltaX = event.x - touchDownX
                var deltaY = event.y - touchDownY
                if (abs(deltaX) > touchSlop
                    && abs(deltaX) > abs(deltaY)
                ) {
                    dispatchSwipe(deltaX < 0)
                }
            }
        }
        return true
    }

    @SuppressLint("SetTextI18n")
    override fun bindStock(stock: Stock?) {
        nameView.text = stock?.let { QuoteDisplayHelper.getStockNameOrDefault(it) }
        codeView.text = stock?.let { QuoteDisplayHelper.getStockSuffixText(it) }
        statusView.setText(R.string.stock_value_default)
        priceView?.setText(R.string.stock_value_default)
        priceView?.setTextColor(ResourceUtils.getColor(R.color.flat))
        marginStub.visibility = View.GONE
        dailyMarginStub.visibility = View.GONE
        hsgtStub.visibility = View.GONE
    }

    /**
     * Jumps back to the first child without animation by clearing both animations. scrollListener
     * sets them again before each flip, so later flips still animate.
     */
    fun resetFlipper() {
        if (flipper.displayedChild != 0) {
            flipper.inAnimation = null
            flipper.outAnimation = null
            flipper.displayedChild = 0
        }
    }

    fun handlePending() {
        pendingAction?.apply {

        }
    }
}
