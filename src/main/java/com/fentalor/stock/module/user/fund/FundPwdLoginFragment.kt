/*
 * Binds a fund account using an account number and password. The login button stays disabled until
 * both fields have text. The password is RSA-encrypted before the bind request is sent. A
 * successful bind triggers a user-info query, whose result updates the shared user info and posts
 * a user-status event on the Rx bus. A failure at either step shows a tip dialog, and confirming
 * it opens the same service dialog that the contact and help links open. Each request shows a
 * loading indicator and is tied to the fragment's lifecycle.
 */
package com.fentalor.stock.module.user.fund

import android.text.TextUtils
import android.view.View
import com.fentalor.stock.R
import com.fentalor.stock.databinding.FragmentFundPwdLoginBinding
import com.fentalor.stock.utils.ConfigManager
import com.fentalor.stock.utils.RSAUtil
import com.fentalor.stock.utils.dialog.DialogHelper
import com.fentalor.stock.views.dialog.CommonDialog
import com.yx.basic.base.BaseBindFragment
import com.yx.basic.common.SingleManager
import com.yx.basic.common.UserManager
import com.yx.basic.common.rx.LoadingTransformer
import com.yx.basic.model.http.api.user.UserLoader
import com.yx.basic.model.http.api.user.response.UserInfoResponse
import com.yx.basic.model.http.engine.base.BaseResponse
import io.reactivex.rxjava3.functions.Consumer

/**
 * desc   : 资金账号密码登录页面
 */
class FundPwdLoginFragment : BaseBindFragment<FragmentFundPwdLoginBinding>() {

    private val userLoader by lazy { UserLoader() }
    /**
     * Built from the current activity on first use, then reused by both service links and by the
     * failure tip's confirm action.
     */
    private val dialog: CommonDialog by lazy { DialogHelper.showServiceDialog(activity) }

    override fun initView(view: View) {
        super.initView(view)
        val centerNo = ConfigManager.getOrganizationInfo().centerNo
        // Puts the organization's center number into the fund-code pattern string.
        mViewBinding.tvFundCode.text = String.format(getString(R.string.fund_code_pattern), centerNo)

        // Starts disabled; only refreshLoginButton enables it, once both inputs hold text.
        mViewBinding.loginBtn.isEnabled = false
        mViewBinding.fundAccount.setAfterTextChangeListener { refreshLoginButton() }
        mViewBinding.passwordEt.setAfterTextChangeListener { refreshLoginButton() }

        mViewBinding.contactService.setOnClickListener {
            dialog.show()
        }

        mViewBinding.serviceHelp.setOnClickListener {
            dialog.show()
        }

        mViewBinding.loginBtn.setOnClickListener {
            val fundAccount = mViewBinding.fundAccount.inputString
            val pwd = mViewBinding.passwordEt.inputString
            // Only the password is encrypted; the account number is sent exactly as typed.
            val encryptPwd = RSAUtil.encrypt(pwd)
            submitFundAccount(fundAccount, encryptPwd)
        }
    }

    override fun needsStatusBarPadding(): Boolean {
        return true
    }

    private fun refreshLoginButton() {
        val fundAccount = mViewBinding.fundAccount.inputString
        val pwd = mViewBinding.passwordEt.inputString
        // Whitespace-only input counts as non-empty here, so it passes this check.
        mViewBinding.loginBtn.isEnabled = !TextUtils.isEmpty(fundAccount) && !TextUtils.isEmpty(pwd)
    }

    private fun submitFundAccount(fundAccount: String, fundPwd: String) {
        userLoader.bindFundAccount(fundAccount, fundPwd)
            .compose(LoadingTransformer(activity))
            .compose(bindToLifecycle())
            .subscribe(Consumer<BaseResponse<Any>> { response ->
                if (response.isSuccess) {
                    // The bind response carries no user data, so a follow-up query loads the user
                    // info before local state changes.
                    queryUserInfo()
                } else {
                    showConfirmDialog(response.msg)
                }
            })
    }

    private fun queryUserInfo() {
        userLoader.userInfoAggregation
            .compose(LoadingTransformer(activity))
            .compose(bindToLifecycle())
            .subscribe(Consumer<BaseResponse<UserInfoResponse>> { response ->
                if (response.isSuccess) {
                    SingleManager.getUserInfo().updateUserInfo(response.data)
                    // The event is the UserStatus class object itself, so subscribers filtering on
                    // that type learn that the user state changed.
                    SingleManager.getRxBus().post(UserManager.UserStatus::class.java)
                } else {
                    showConfirmDialog(response.msg)
                }
            })
    }

    private fun showConfirmDialog(msg: String) {
        // The message comes straight from the failed response, and confirming the tip leads to
        // customer service.
        DialogHelper.showFundPwdLoginTipDialog(activity, msg,
            object : DialogHelper.ConfirmListener {
                override fun onConfirm() {
                    dialog.show()
                }

            })
    }
}
