/*
 * Checks the user's quote permissions before opening a stock page from a list. Depending on the
 * result, it shows a permission or account dialog, or it launches the portrait detail or landscape
 * quote screen with a list of stock ids and a position. Both entry methods run the same checks in
 * the same order: bounds, US option permission, US index quote permission, then option filtering.
 * doubleCallback tells the caller that the user confirmed a re-apply prompt or finished the
 * statement step, so the open may be retried.
 */
package com.fentalor.stock.utils

import android.app.Activity
import android.content.Intent

import com.fentalor.stock.R
import com.fentalor.stock.module.quote.stockquote.QuoteDisplayHelper
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity
import com.fentalor.stock.module.quote.stockquote.land.StockQuoteLandActivity
import com.fentalor.stock.module.user.LoginActivity
import com.fentalor.stock.module.user.UsQuoteStatementActivity
import com.fentalor.stock.navigation.link.GotoUriResolver
import com.fentalor.stock.utils.dialog.DialogHelper
import com.fentalor.stock.views.PermissionDialogHelper
import com.yx.basic.base.ActivityResultListener
import com.yx.basic.base.BaseActivity
import com.yx.basic.common.SingleManager
import com.yx.basic.util.CollectionUtils
import com.yx.quote.domainmodel.model.Stock

/**
 * 跳转股票详情公共逻辑
 */
object StockOpenHelper {

    /**
     * 跳转股票详情页
     * @param activity 跳转来源页面
     * @param items 股票列表
     * @param index 当前股票在列表中的位置
     * @param doubleCallback 重新获取权限后的回调
     */
    @JvmStatic
    fun openStockDetail(
        activity: Activity,
        items: List<Stock>,
        index: Int,
        doubleCallback: ((Boolean) -> Unit)?
    ) {
        // An empty list, or an index outside 0 until size, opens nothing and shows no dialog.
        if (!CollectionUtils.isNotEmpty(items)) return

        val size = items.size
        if (index < 0 || size <= index) return

        // extStatus below tests the bit of value 2 in extendStatus. Kotlin's infix `and` binds
        // tighter than `==`, so 6 gives 6 and 2 = 2, which is true, while 5 gives 0, which is
        // false.
        val stock = items[index]
        //扩展数据状态标志位
        val extStatus = SingleManager.getUserInfo().extendStatus and 2 == 2

        // 美股权限
        if (stock.isUSStockOpt &&
            SingleManager.getUserInfo().usoLevel < 2 &&
            extStatus
        ) {
            // This branch runs for an option stock when usoLevel is below 2 and the bit is set.
            // With a callback, showUsPermissionDialog may show the re-apply prompt. If there is no
            // callback, or it returns false, the generic permission dialog appears instead. In
            // both cases no page opens.
            val isDelPage = doubleCallback != null && showUsPermissionDialog(activity, doubleCallback)
            if (isDelPage) {
                return
            }
            PermissionDialogHelper.showPermissionDialog(activity)
            return
        }

        // 美股指数行情权限
        if (QuoteDisplayHelper.isUsIndexStock(stock) &&
            (SingleManager.getUserInfo().usThreeLevel != 2 || !extStatus)
        ) {
            // This branch runs for a US index stock when usThreeLevel is not 2 or the bit is
            // clear. Without a bound fund account, the texts offer account opening. With one, the
            // declaration texts are loaded only when the bit is clear.
            val canGobbyAccount = SingleManager.getUserInfo().isHasBindFundAccount
            val msg: String = when {
                canGobbyAccount ->
                    if (extStatus) "" else ResourceUtils.getString(R.string.quote_declare_tips)
                else ->
                    ResourceUtils.getString(R.string.us_index_quote_open_account_tip)
            }
            val btnTextRight: String = when {
                canGobbyAccount ->
                    if (extStatus) "" else ResourceUtils.getString(R.string.quote_declare)
                else ->
                    ResourceUtils.getString(R.string.open_account)
            }
            // The right button re-reads login and account state at click time but uses the
            // extStatus captured before the dialog. Not logged in opens login, no bound account
            // opens the main_trade link, and a clear bit opens the statement screen. When all
            // three pass, the click starts nothing.
            DialogHelper.buildDialog(
                activity,
                ResourceUtils.getString(R.string.no_market_permission),
                msg,
                btnTextRight,
                {
                    if (!SingleManager.getUserInfo().isLogin) {
                        LoginActivity.startLogin(activity)
                    } else if (!SingleManager.getUserInfo().isHasBindFundAccount) {
                        GotoUriResolver.canHandleUrl(activity, "fentaLor-goto://main_trade")
                    } else if (!extStatus) {
                        UsQuoteStatementActivity.launchForResult(
                            activity,
                            object : ActivityResultListener<BaseActivity> {
                                override fun onActivityResult(
                                    resultActivity: BaseActivity?,
                                    requestCode: Int,
                                    resultCode: Int,
                                    data: Intent?
                                ) {
                                    // Only a RESULT_OK from the statement screen reports true to
                                    // doubleCallback. Any other result reports nothing.
                                    if (resultCode == Activity.RESULT_OK) {
                                        doubleCallback?.invoke(true)
                                    }
                                }
                            })
                    }
                },
                ResourceUtils.getString(R.string.cancel), null, true
            )

            // No page opens from this branch; a retry depends on the caller reacting to
            // doubleCallback.
            return
        }

        // 无期权权限时过滤掉美股期权
        if (!stock.isUSStockOpt &&
            SingleManager.getUserInfo().usoLevel < 2
        ) {
            // Without option level 2, option stocks are filtered out and the position is looked up
            // again by id. For example, items [A, Opt, B] with index 2 give [A, B] and position 1.
            val hkOrFascimileList =
                ListUtils.filterAndMap(
                    items,
                    { t: Stock -> !t.isUSStockOpt },
                    { t: Stock -> t.id })

            // indexOf takes the first matching id, so duplicate ids resolve to the earliest one.
            StockDetailActivity.startByList(
                activity,
                hkOrFascimileList,
                hkOrFascimileList.indexOf(stock.id)
            )
            return
        }

        // Reached when usoLevel is at least 2, or for an option stock that skipped the first check
        // because the bit is clear. The whole list is mapped to ids, so index is passed unchanged.
        StockDetailActivity.startByList(activity,
            ListUtils.mapList(
                items
            ) { t: Stock -> t.id },
            index)
    }



    /**
     * Runs the same checks and dialogs as openStockDetail, in the same order, but opens the
     * landscape quote screen. A change to the permission rules in one method needs the same change
     * in the other.
     */
    @JvmStatic
    fun openStockQuoteLand(
        activity: Activity,
        items: List<Stock>,
        index: Int,
        doubleCallback: ((Boolean) -> Unit)?
    ) {
        if (!CollectionUtils.isNotEmpty(items)) return

        val size = items.size
        if (index < 0 || size <= index) return

        val stock = items[index]
        val extStatus = SingleManager.getUserInfo().extendStatus and 2 == 2

        // 美股权限
        if (stock.isUSStockOpt &&
            SingleManager.getUserInfo().usoLevel < 2 && extStatus) {
            // As in openStockDetail, a null doubleCallback skips the re-apply prompt and goes
            // straight to the generic dialog.
            val isDelPage = doubleCallback != null && showUsPermissionDialog(activity, doubleCallback)
            if (isDelPage) {
                return
            }
            PermissionDialogHelper.showPermissionDialog(activity)
            return
        }

        // 美股指数行情权限
        if (QuoteDisplayHelper.isUsIndexStock(stock) &&
            (SingleManager.getUserInfo().usThreeLevel != 2 || !extStatus)) {
            val canGobbyAccount = SingleManager.getUserInfo().isHasBindFundAccount
            val msg: String = when {
                canGobbyAccount ->
                    if (extStatus) "" else ResourceUtils.getString(R.string.quote_declare_tips)
                else ->
                    ResourceUtils.getString(R.string.us_index_quote_open_account_tip)
            }
            val btnTextRight: String = when {
                canGobbyAccount ->
                    if (extStatus) "" else ResourceUtils.getString(R.string.quote_declare)
                else ->
                    ResourceUtils.getString(R.string.open_account)
            }
            DialogHelper.buildDialog(
                activity,
                ResourceUtils.getString(R.string.no_market_permission),
                msg,
                btnTextRight,
                {
                    if (!SingleManager.getUserInfo().isLogin) {
                        LoginActivity.startLogin(activity)
                    } else if (!SingleManager.getUserInfo().isHasBindFundAccount) {
                        GotoUriResolver.canHandleUrl(activity, "fentaLor-goto://main_trade")
                    } else if (!extStatus) {
                        UsQuoteStatementActivity.launchForResult(
                            activity,
                            object : ActivityResultListener<BaseActivity> {
                                override fun onActivityResult(
                                    resultActivity: BaseActivity?,
                                    requestCode: Int,
                                    resultCode: Int,
                                    data: Intent?
                                ) {
                                    if (resultCode == Activity.RESULT_OK) {
                                        doubleCallback?.invoke(true)
                                    }
                                }
                            })
                    }
                },
                ResourceUtils.getString(R.string.cancel), null, true
            )

            return
        }

        // 无期权权限时过滤掉美股期权
        if (!stock.isUSStockOpt &&
            SingleManager.getUserInfo().usoLevel < 2
        ) {
            val hkOrFascimileList =
                ListUtils.filterAndMap(
                    items,
                    { t: Stock -> !t.isUSStockOpt },
                    { t: Stock -> t.id })

            // The position is recomputed against the filtered ids, the same way as in
            // openStockDetail.
            StockQuoteLandActivity.startWithStockList(
                activity,
                hkOrFascimileList,
                hkOrFascimileList.indexOf(stock.id)
            )
            return
        }

        StockQuoteLandActivity.startWithStockList(
            activity,
            ListUtils.mapList(
                items
            ) { t: Stock -> t.id },
            index
        )
    }

    /**
     * @return true 表示已弹出重新申请权限的提示框
     */
    @JvmStatic
    fun showUsPermissionDialog(
        activity: Activity, callback: ((Boolean) -> Unit)?,
    ): Boolean {
        // Returns true only when hasUsOptionPermission holds and the bit of value 2 is set. Both
        // callers have already checked that bit, so for them the result depends on
        // hasUsOptionPermission alone.
        val extendStatus = SingleManager.getUserInfo().extendStatus
        val isApproved = extendStatus and 2 == 2
        if (QuoteDisplayHelper.hasUsOptionPermission() && isApproved) {
            showPermissionDialog(
                activity,
                ResourceUtils.getString(R.string.tips_title),
                ResourceUtils.getString(R.string.permission_out_uso_tips),
                ResourceUtils.getString(R.string.get_permission_again),
                {
                    // Confirming reports true to the callback. Cancelling goes to the no-op
                    // listener, so declining reports nothing.
                    callback?.invoke(true)
                },
            )
            // True tells callers that this prompt replaced the generic permission dialog.
            return true
        }
        return false
    }

    private fun showPermissionDialog(
        activity: Activity, titleStr: String, tips: String,
        btnRight: String, callback: DialogHelper.ConfirmListener? = null
    ) {
        // Passes a no-op cancel listener rather than null, so cancelling triggers no action of its
        // own.
        DialogHelper.buildDialog(
            activity, titleStr, tips,
            btnRight,
            callback,
            ResourceUtils.getString(R.string.cancel), object : DialogHelper.CancelListener {
                override fun onCancel() {
                }
            }, false
        )
    }

}
