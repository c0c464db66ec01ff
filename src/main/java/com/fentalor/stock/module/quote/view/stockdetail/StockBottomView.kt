/*
 * Renders the stock-detail bottom bar and turns taps on its buttons into actions: favorites, price
 * alerts, ETF lists, warrants, quote style and trading. After bindViewModel is called, the view
 * model's action LiveData pushes a BottomBarState into quoteObserver, which sets each button's
 * visibility and look; the listeners later read the stock and quote data back from that same view
 * model. A trade tap passes through handleTradeFlow for login and tradability checks, then through
 * showTradeConfirm for account and market checks, and only then opens the order page. greyType can
 * be set by bindViewModel or greyMarketObserver and is read when warrant and order pages are
 * opened.
 */
package com.fentalor.stock.module.quote.view.stockdetail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.fentalor.stock.R
import com.fentalor.stock.bean.event.BuyEtfFundEvent
import com.fentalor.stock.bean.event.QuoteStyleChangedEvent
import com.fentalor.stock.databinding.ViewStockBottomBarBinding
import com.fentalor.stock.module.quote.market.view.ETFRankListActivity
import com.fentalor.stock.module.quote.optional.util.AddSuccessTip
import com.fentalor.stock.module.quote.stockquote.QuoteDisplayHelper
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity
import com.fentalor.stock.module.quote.stockquote.StockDetailViewModel
import com.fentalor.stock.module.quote.stockquote.StockWarningActivity
import com.fentalor.stock.module.quote.stockquote.model.BottomBarState
import com.fentalor.stock.module.quote.warrant.WarrantActivity
import com.fentalor.stock.module.trade.TradeOrderActivity
import com.fentalor.stock.module.trade.order.OrderPriceInfo
import com.fentalor.stock.module.user.LoginActivity
import com.fentalor.stock.module.web.CommonWebViewActivity
import com.fentalor.stock.navigation.link.GotoUriResolver
import com.fentalor.stock.utils.CommonUtils
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.TradeDisplayUtils
import com.fentalor.stock.utils.UserUtil
import com.fentalor.stock.utils.dialog.DialogHelper
import com.fentalor.stock.utils.RequestResultKt.onRequestError
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity
import com.yx.basic.base.ActivityResultListener
import com.yx.basic.base.BaseActivity
import com.yx.basic.common.AppConfig
import com.yx.basic.common.SingleManager
import com.yx.basic.common.UrlConfig
import com.yx.basic.util.SharedPrefsHolder
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.constant.GreyType
import com.yx.quote.domainmodel.model.secu.SecuID

class StockBottomView(context: Context, attr: AttributeSet) : LinearLayout(context, attr) {
	/**
	 * The layout is inflated with this view as parent, so the bar's buttons become children of
	 * this LinearLayout.
	 */
	private val binding: ViewStockBottomBarBinding
	private val optionalStockHelper: AddSuccessTip

	/**
	 * Null until bindViewModel gets a non-null model; every listener quietly does nothing while it
	 * is null.
	 */
	private var viewModel: StockDetailViewModel? = null

	@GreyType
	private var greyType = 1

	init {
		// The context must be an RxAppCompatActivity or this cast throws, so the view can only be
		// inflated inside such an activity.
		optionalStockHelper = AddSuccessTip(context as RxAppCompatActivity, null)
		val inflater = LayoutInflater.from(context)
		binding = ViewStockBottomBarBinding.inflate(inflater, this)
	}

	private object EmptyClickListener : OnClickListener {
		override fun onClick(v: View?) {}
	}

	private val quoteStyleClickListener = OnClickListener {
		// The stored flag defaults to true and is flipped on each tap. If it was true before the
		// tap (now false), the traditional icon is shown; if it was false (now true), the standard
		// icon is shown.
		val open = SharedPrefsHolder.getSharedPrefs().getBoolean("key_user_quote_type", true)
		SharedPrefsHolder.getSharedPrefs().putBoolean("key_user_quote_type", open.not())
		if ((open)) {
			binding.quoteStyleTv.setCompoundDrawablesWithIntrinsicBounds(
				0, R.drawable.ic_quote_traditional, 0, 0
			)
		} else {
			binding.quoteStyleTv.setCompoundDrawablesWithIntrinsicBounds(
				0, R.drawable.ic_quote_standard, 0, 0
			)
		}
		// Other screens learn of the new style only through this bus event, because the pref write
		// alone notifies no one.
		SingleManager.getRxBus().post(QuoteStyleChangedEvent())
	}


	private val warningClickListener = OnClickListener {
		viewModel?.run {
			this.getStock()?.let { stock ->
				if (SingleManager.getUserInfo().isLoggedIn) {
					// Logged-in users go straight to the alert page; others are only sent to
					// login, and the alert page does not open by itself after login.
					StockWarningActivity.start(context, stock)
				} else {
					LoginActivity.startLogin(context)
				}
			}
		}
	}

	private val etfClickListener = OnClickListener {
		viewModel?.run {
			this.getStock()?.let { stock ->
				ETFRankListActivity.start(context, stock)
			}
		}
	}

	private val refreshClickListener = OnClickListener {
		viewModel?.run {
			if (this.getStock() != null) {
				// The event carries no stock; the stock check only keeps the event from being
				// posted before a stock is bound.
				SingleManager.getRxBus().post(BuyEtfFundEvent())
			}
		}
	}

	private val tradeClickListener = OnClickListener {
		// Reads the latest state once at tap time; a missing view model, value or wrong type gives
		// a null mode, which falls to the else branch.
		val state = viewModel?.getActionLive()?.value as? BottomBarState
		val tradeMode = state?.getTradeMode()
		when (tradeMode) {
			0 -> {
				// Mode 0 is the only path that can reach the order page; mode 1 only shows a
				// toast, and any other mode only offers login.
				handleTradeFlow()
			}

			1 -> {
				showAdrTradeTips()
			}

			else -> if (!SingleManager.getUserInfo().isLoggedIn) {
				LoginActivity.startLogin(context)
			}
		}
	}

	private val warrantClickListener = OnClickListener {
		var target: SecuID? = null
		// For an HK warrant or CBBC the warrant list is opened for its underlying stock, taken
		// from the quote for the current greyType; for any other stock it is opened for the stock
		// itself.
		target = if (viewModel?.getStock()?.isHKWarrant == true || viewModel?.getStock()?.isHKCbbc == true) {
			// 窝轮/牛熊证取其正股
			viewModel?.getQuoteLiveData(greyType)?.value?.quote_data?.warrantData?.relative_stock_data?.stock
		} else {
			viewModel?.getStock()
		}
		if (target == null) {
			// With no target, the list opens on the HK market with no stock code.
			WarrantActivity.launch(context as Activity, null, "hk", null, 0)
		} else {
			WarrantActivity.launch(context as Activity, target.code, target.market, null, 0)
		}
	}

	private fun showAdrTradeTips() {
		DialogHelper.showToastResIdLong(R.string.adr_trade_tips)
	}

	private val adrTipClickListener = EmptyClickListener
	private val bindClickListener = OnClickListener { v: View? ->
		viewModel?.run {
			val securityID = this.getStock()
			if (securityID != null) {
				val market = TradeDisplayUtils.getMarketIndex(securityID.market)
				val title = ResourceUtils.getString(R.string.bind)
				// The web path is the stock code followed by the numeric market index that
				// TradeDisplayUtils derives from the market string.
				val url =
					UrlConfig.buildApiUrl("/webapp/market/monthly.html#/edit/" + securityID.code + "/" + market)
				CommonWebViewActivity.start(context, title, url)
			}
		}
	}

	private fun handleTradeFlow() {
		// Each guard returns without feedback, so a tap before the quote data has arrived does
		// nothing.
		if (viewModel == null || viewModel!!.getStock() == null) {
			return
		}
		if (context !is Activity) {
			return
		}
		val activityUtils = context as BaseActivity
		val data = viewModel?.getQuoteLiveData()?.value
			?: return
		// Both values are computed before the login check, so the login callback uses what they
		// were at tap time.
		val canTrade = QuoteDisplayHelper.isNotLowAdrOrOtc(data)
		val noDealMsg = QuoteDisplayHelper.getNoDealHint(data)

		if (!SingleManager.getUserInfo().isLoggedIn) {
			val loginIntent = Intent(context, LoginActivity::class.java)
			activityUtils.startActivityWithCallback(loginIntent,
				object : ActivityResultListener<StockDetailActivity> {
					override fun onActivityResult(
						baseActivity: StockDetailActivity, requestCode: Int, resultCode: Int,
						data: Intent?
					) {
						// Only a successful login result continues the flow; a cancelled login
						// ends it.
						if (resultCode == Activity.RESULT_OK) {
							showTradeConfirm(canTrade, noDealMsg)
						}
					}

				})
			return
		}
		if (!canTrade) {
			if (!TextUtils.isEmpty(noDealMsg)) {
				DialogHelper.showTipDialog(activityUtils, noDealMsg)
			}
			return
		}

		if (!SingleManager.getUserInfo().isHasBindFundAccount) {
			// The user info is refreshed first. showTradeConfirm checks the fund-account flag
			// again, so a still-unbound user is sent to the main trade link there.
			UserUtil.fetchUserInfo(activityUtils, object : UserUtil.UserInfoCallback {
				override fun onSuccess() {
					showTradeConfirm(true, noDealMsg)
				}

				override fun onFailure(errorCode: Int, errorMessage: String) {
					// Inside this anonymous object, this refers to the callback and not to the
					// view.
					onRequestError(this, errorCode, errorMessage)
				}
			})
			return
		}
		showTradeConfirm(true, noDealMsg)
	}

	private fun updateLikeState(securityID: Stock?) {
		if (securityID == null) {
			return
		}
		// The favorite flag is read again from the shared manager because it can change on other
		// screens.
		val like = SingleManager.getOptStockManager().isStockFavorite(securityID)
		binding.stockLikeTv.isSelected = like
	}

	private val likeClickListener = OnClickListener {
		val securityID = viewModel?.getStock()
		if (securityID == null) {
			return@OnClickListener
		}
		val optStockManager = SingleManager.getOptStockManager()
		val like = optStockManager.isStockFavorite(securityID)
		// 自选分组：港股 1，美股 2，沪深 3，其他 0
		val group: Int = when (securityID.market) {
			"hk" -> 1
			"us" -> 2
			"hs" -> 3
			else -> 0
		}
		if (like) {
			optStockManager.removeStock(group, securityID)
			optionalStockHelper.dismiss()
			DialogHelper.showToastResIdLong(R.string.stock_remove)
			binding.stockLikeTv.isSelected = false
		} else {
			// The limit is checked only when adding; removing a favorite is always allowed.
			if (SingleManager.getOptStockManager().isGroupFull) {
				DialogHelper.showToastResIdLong(R.string.opt_stock_over_max)
				return@OnClickListener
			}
			optStockManager.addStock(group, securityID)
			// Shows the added-to-group tip; removing a favorite dismisses it at once.
			optionalStockHelper.show(ResourceUtils.getString(R.string.all), securityID)
			binding.stockLikeTv.isSelected = true
		}
	}

	/**
	 * Must stay after the listener properties, because property initializers and init blocks run
	 * in the order they are written.
	 */
	init {
		binding.stockWarrantTv.setOnClickListener(warrantClickListener)
		binding.stockBondTv.setOnClickListener(adrTipClickListener)
		binding.stockMonthTv.setOnClickListener(bindClickListener)
		binding.stockTradeView.setOnClickListener(tradeClickListener)
		binding.stockNoticeTv.setOnClickListener(warningClickListener)
		binding.quoteStyleTv.setOnClickListener(quoteStyleClickListener)
		binding.stockEtfLl.setOnClickListener(etfClickListener)
		binding.buyEtfFund.setOnClickListener(refreshClickListener)
		binding.stockLikeTv.setOnClickListener(likeClickListener)
	}

	/**
	 * Checks run in this order: activity, stock, tradability, fund account, HS trading permission,
	 * US index option, HS stock that is not Stock Connect. The first check that fails shows its
	 * dialog or redirect and stops the flow.
	 */
	fun showTradeConfirm(canTrade: Boolean, noDealMsg: String) {
		if (context !is Activity) {
			return
		}
		val activityUtils = context as BaseActivity
		val securityID = viewModel?.getStock()
		if (securityID == null) {
			return
		}
		if (!canTrade) {
			if (!TextUtils.isEmpty(noDealMsg)) {
				DialogHelper.showTipDialog(activityUtils, noDealMsg)
			}
			return
		}

		if (!SingleManager.getUserInfo().isHasBindFundAccount) {
			// An unbound user is sent to the main trade screen through the app's own link instead
			// of to an order page.
			GotoUriResolver.canHandleUrl(activityUtils, "fentaLor-goto://main_trade")
			return
		}

		if (securityID.isHSStock) {
			// An HS stock without this market bit gets a prompt whose confirm opens the HS trade
			// entry; the order page is not opened.
			if (!SingleManager.getUserInfo().hasMarketBit2()) {
				val title = ResourceUtils.getString(R.string.warm_prompt)
				val message = ResourceUtils.getString(R.string.trade_hs_account_not_open_tips)
				val ok = ResourceUtils.getString(R.string.open_now)
				val cancel = ResourceUtils.getString(R.string.cancel)
				DialogHelper.buildDialog(
					activityUtils,
					title,
					message,
					ok,
					OpenHsTradeListener(activityUtils),
					cancel,
					null,
					false,
				)
				return
			}
		}
		if (securityID.isUSStockOpt) {
			// Options whose underlying is an index are sent to an external download page, not to
			// the in-app order page.
			if (securityID.optionInfo?.relative_stock?.isIndexStock == true) {
				val title = ""
				val message = ResourceUtils.getString(R.string.us_index_option_trade_tip)
				val ok = ResourceUtils.getString(R.string.go_to)
				val cancel = ResourceUtils.getString(R.string.cancel)
				DialogHelper.buildDialog(activityUtils,
					title,
					message,
					ok,
					object : DialogHelper.ConfirmListener {
						override fun onConfirm() {
							CommonUtils.openUrl(
								context,
								"https://m.broker.example/promo/overseas/download.html?langType=" + AppConfig.getLanguageType()
							)
						}
					},
					cancel,
					null,
					false)
				return
			}
		}

		// For a mainland stock outside both Stock Connect links, the confirm button only closes
		// the dialog, and the order page opens only from the continue-trade button, which is wired
		// as the cancel action.
		if (securityID.isHSStock && !securityID.isGGT_SZ && !securityID.isGGT_SH) {
			DialogHelper.buildDialog(
				activityUtils,
				"",
				noDealMsg,
				ResourceUtils.getString(R.string.i_know),
				EmptyConfirmListener,
				ResourceUtils.getString(R.string.continue_trade),
				object : DialogHelper.CancelListener {
					override fun onCancel() {
						openTradeOrderPage(false)
					}
				},
				true)
			return
		}
		openTrade(securityID)
	}

	fun openTrade(stock: Stock) {
		// Always opens the full order page; the stock argument is not read, because
		// openTradeOrderPage takes its data from the view model.
		openTradeOrderPage(false)
	}

	/**
	 * 打开交易页面
	 */
	private fun openTradeOrderPage(isQuick: Boolean) {
		// Copies the field so the value given to the stock below is the one in effect when this
		// call started.
		val greyType = greyType
		val context = context as BaseActivity
		val data = viewModel?.getQuoteLiveData()?.value ?: return

		// Without quote, stock or info data no price parameters can be built, so a bare order page
		// is opened when at least the stock is known.
		if (data.quote_data == null || data.stock == null || data.stock.info == null) {
			if (data.stock != null) {
				TradeOrderActivity.startForStock(context, data.stock, 0)
			}
			return
		}
		var minPrice = 0.0
		var maxPrice = 0.0
		var stepPrice = 0.0
		// Prices come from the simple quote during simple-quote hours when it exists; otherwise
		// they come from the full quote.
		if (data.isSimpleQuoteHours && data.simple_quote != null) {
			minPrice = data.simple_quote.now
			maxPrice = data.simple_quote.change
			stepPrice = data.simple_quote.roc
		} else if (data.quote_data != null) {
			minPrice = data.quote_data.now
			maxPrice = data.quote_data.change
			stepPrice = data.quote_data.roc
		}

		val tradeParam = OrderPriceInfo()
		tradeParam.setMinPrice(minPrice)
		tradeParam.setMaxPrice(maxPrice)
		tradeParam.setStepPrice(stepPrice)
		tradeParam.setReferencePrice(data.quote_data.open)
		tradeParam.setDigits(data.stock.stc)
		tradeParam.setMode(data.stock.info.currency)
		tradeParam.setStatus(data.stock.dailyMarginGearing)
		if (data.stock.isGrey_flag) {
			// This writes into the stock object held by the LiveData value, so other readers of
			// that quote see the new grey flag too.
			data.stock.setGrey_flag(greyType)
		}
		TradeOrderActivity.startWithTradeParam(context, data.stock, tradeParam)
	}

	private fun setViewModel(viewModel: StockDetailViewModel?) {
		this.viewModel = viewModel
		// Syncs the favorite icon right away, because no LiveData event would do it for a newly
		// bound stock.
		updateLikeState(viewModel?.getStock())
	}

	private val quoteObserver: Observer<BottomBarState> = Observer { state ->
		if (state != null) {
			binding.quoteStyleTv.visibility = if (state.isQuoteStyleVisible) VISIBLE else GONE
			binding.quoteStyleTv.setCompoundDrawablesWithIntrinsicBounds(
				0, state.quoteStyleIcon, 0, 0
			)
			// The alert, trade icon, month and AI order views are hidden on every state, whatever
			// the state holds.
			binding.stockNoticeTv.visibility = GONE
			binding.stockTradeTv.setText(state.tradeText)
			binding.stockTradeView.setBackgroundResource(state.tradeBackground)
			binding.stockTradeView.visibility = if (state.isTradeVisible) VISIBLE else GONE
			binding.stockTradeTv.visibility = VISIBLE
			binding.stockTradeIv.visibility = GONE
			binding.stockMonthTv.visibility = GONE
			binding.stockBondTv.visibility = if (state.isBondVisible)VISIBLE else GONE
			binding.stockWarrantTv.visibility = if (state.isWarrantVisible)VISIBLE else GONE
			binding.stockEtfLl.visibility = if (state.isEtfVisible) VISIBLE else GONE
			binding.buyEtfFund.visibility = if (state.isBuyEtfFund)VISIBLE else GONE
			binding.stockAiOrderTv.visibility = GONE
		}
	}

	// 新类型未包含当前类型的全部标志位时才更新
	private val greyMarketObserver: Observer<Int> = Observer { type ->
		if (type and greyType != greyType) {
			setGreyType(type)
		}
	}
	/**
	 * Exposes the observer so the owner can register it on its grey-market LiveData.
	 */
	val greyMarketLiveData: Observer<Int> get() = greyMarketObserver



	private object EmptyConfirmListener : DialogHelper.ConfirmListener {
		override fun onConfirm() {
		}
	}

	private class OpenHsTradeListener(private val activity: BaseActivity) :
		DialogHelper.ConfirmListener {
		override fun onConfirm() {
			GotoUriResolver.canHandleUrl(activity, "fentaLor-goto://main_trade?market=hs")
		}
	}

	fun bindViewModel(viewModel: StockDetailViewModel?, @GreyType greyType: Int?) {
		if (viewModel != null) {
			// Detaches from the old model's LiveData before the swap, so a replaced model cannot
			// keep driving this bar.
			this@StockBottomView.viewModel?.getActionLive()?.removeObserver(quoteObserver)
			setViewModel(viewModel)
			// Observation is tied to the hosting activity's lifecycle, so the context must be a
			// LifecycleOwner.
			this@StockBottomView.viewModel?.getActionLive()?.observe(context as LifecycleOwner, quoteObserver)

		}
		// Runs even when viewModel is null; a null grey type resets the value to 1.
		setGreyType(greyType ?: 1)
	}

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		updateLikeState(viewModel?.getStock())
	}

	override fun onWindowVisibilityChanged(visibility: Int) {
		super.onWindowVisibilityChanged(visibility)
		// The favorite state is refreshed only when both the window and this view are visible, for
		// example on return from another screen.
		if (visibility == VISIBLE && this.visibility == VISIBLE) {
			updateLikeState(viewModel?.getStock())
		}
	}

	fun setGreyType(@GreyType greyType: Int) {
		this.greyType = greyType
	}

	fun release() {}
}
