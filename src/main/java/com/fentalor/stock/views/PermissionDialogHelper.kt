/*
 * Shows one of two prompt dialogs, chosen by whether the current user is flagged as a financial
 * professional. Each branch passes DialogHelper.buildDialog the same shape of arguments: an empty
 * title, a branch-specific message, a confirm label with its action, the common OK label, a no-op
 * cancel listener and false.
 */
package com.fentalor.stock.views

import android.app.Activity
import com.fentalor.stock.R
import com.fentalor.stock.module.web.CommonWebViewActivity
import com.fentalor.stock.utils.CommonUtils
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.dialog.DialogHelper
import com.yx.basic.common.SingleManager
import com.yx.basic.common.UrlConfig

object PermissionDialogHelper {
    @JvmStatic
    fun showPermissionDialog(activity: Activity) {
        // Read on every call, so the dialog matches the user info at the moment it is shown.
        val isFinancialProfessional = SingleManager.getUserInfo().isFinancialProfessional()
        if (isFinancialProfessional) {
            // Professional users get the upgrade message, and confirming opens marketing quotes
            // from the same activity.
            DialogHelper.buildDialog(
                activity, "",
                ResourceUtils.getString(R.string.quote_uso_upgrade_tips),
                ResourceUtils.getString(R.string.upgrade_permission_now),
                object : DialogHelper.ConfirmListener {
                    override fun onConfirm() {
                        CommonUtils.openMarketingQuotes(activity)
                    }
                },
                ResourceUtils.getString(R.string.common_ok), UpgradeCancelListener, false
            )

        } else {
            // Other users get the permission-opened message, and the deposit page is the confirm
            // action.
            DialogHelper.buildDialog(
                activity, "",
                ResourceUtils.getString(R.string.permission_uso_opened_tip),
                ResourceUtils.getString(R.string.get_permission_now),
                object : DialogHelper.ConfirmListener {
                    override fun onConfirm() {
                        // The deposit page opens in the in-app web view with an empty title, at a
                        // URL built from a relative path by UrlConfig.buildApiUrl.
                        CommonWebViewActivity.start(activity, "",
                            UrlConfig.buildApiUrl("/webapp/open-account/deposit.html#/"))
                    }
                },
                ResourceUtils.getString(R.string.common_ok), DepositCancelListener, false
            )
        }

    }
}
