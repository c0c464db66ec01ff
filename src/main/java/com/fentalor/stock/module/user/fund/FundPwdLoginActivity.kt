/*
 * Binds a fund account to the signed-in user from an account number and a password. The login
 * button stays disabled until both inputs have text. On click, the password is RSA-encrypted and
 * sent with the account to bindFundAccount. A successful bind triggers loadUserInfo, which
 * refreshes the shared user account, posts a UserStatus event and finishes with RESULT_OK; an
 * unsuccessful response from either request instead shows a tip dialog. The forgot-password link,
 * the help icon and that tip dialog's confirm all open the same service dialog, while the close
 * icon returns RESULT_CANCELED.
 */
package com.fentalor.stock.module.user.fund

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import com.fentalor.stock.R
import com.fentalor.stock.databinding.ActivityFundPwdLoginBinding
import com.fentalor.stock.utils.ConfigManager
import com.fentalor.stock.utils.RSAUtil
import com.fentalor.stock.utils.dialog.DialogHelper
import com.fentalor.stock.views.AuthInputView
import com.fentalor.stock.views.dialog.CommonDialog
import com.yx.basic.base.BaseBindActivity
import com.yx.basic.common.SingleManager
import com.yx.basic.common.UserManager
import com.yx.basic.common.rx.LoadingTransformer
import com.yx.basic.model.http.api.user.UserLoader
import com.yx.basic.model.http.api.user.response.UserInfoResponse
import com.yx.basic.model.http.engine.base.BaseResponse
import io.reactivex.rxjava3.functions.Consumer

class FundPwdLoginActivity : BaseBindActivity<ActivityFundPwdLoginBinding>() {

    private val userLoader : UserLoader by lazy { UserLoader() }

    /**
     * Built by DialogHelper on first access and reused for every later show() from the three
     * places that open it.
     */
    private val pwdDialog : CommonDialog by lazy {
        DialogHelper.showServiceDialog(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val partnerCode : String = ConfigManager.getOrganizationInfo().centerNo
        // The organization's center number is filled into the fund code pattern string for
        // display.
        mViewBinding.tvFundCode.text = String.format(getString(R.string.fund_code_pattern), partnerCode)
        // Starts disabled; after each edit, both text listeners re-check the inputs through
        // updateLoginButton.
        mViewBinding.loginBtn.isEnabled = false
        mViewBinding.fundAccount.setAfterTextChangeListener(object : AuthInputView.TextChangeListener{
            override fun afterTextChanged(editable: Editable?) {
                updateLoginButton()
            }
        })
        mViewBinding.passwordEt.setAfterTextChangeListener(object : AuthInputView.TextChangeListener{
            override fun afterTextChanged(editable: Editable?) {
                updateLoginButton()
            }
        })
        mViewBinding.tvForgetPwd.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                pwdDialog.show()
            }
        })

        mViewBinding.ivHelp.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                pwdDialog.show()
            }
        })

        mViewBinding.loginBtn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val account : String =  mViewBinding.fundAccount.inputString
                val pwd: String = mViewBinding.passwordEt.inputString
                val encrptPwd = RSAUtil.encrypt(pwd)
                // Only the password is encrypted; the account is sent as typed.
                bindFundAccount2(account, encrptPwd)
            }
        })
        mViewBinding.ivClose.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        })
    }

    private fun updateLoginButton() {
        val account : String =  mViewBinding.fundAccount.inputString
        val pwd: String = mViewBinding.passwordEt.inputString
        // Both inputs must be non-empty, so an account with an empty password keeps the button
        // disabled.
        mViewBinding.loginBtn.isEnabled = !TextUtils.isEmpty(account)
                && !TextUtils.isEmpty(pwd)
    }

    /**
     * Two requests run in order, each with its own loading indicator: the bind runs first, and the
     * user info reload runs only if the bind succeeded.
     */
    private fun bindFundAccount2(fundAccount : String, fundPwd: String){
        userLoader.bindFundAccount(fundAccount, fundPwd)
            .compose(LoadingTransformer(this))
            .compose(bindToLifecycle())
            .subscribe(object : Consumer<BaseResponse<Any>>{
                override fun accept(t: BaseResponse<Any>) {
                    if(t.isSuccess){
                        loadUserInfo()
                    }else{
                        showErrorMessage(t.msg)
                    }
                }
            })
    }
    private fun loadUserInfo(){
        userLoader.getUserInfoAggregation()
            .compose(LoadingTransformer(this))
            .compose(bindToLifecycle())
            .subscribe(object : Consumer<BaseResponse<UserInfoResponse>>{
                override fun accept(t: BaseResponse<UserInfoResponse>) {
                    if (t.isSuccess){
                        // The shared account is updated before the event is posted, so code
                        // reacting to the event reads the refreshed data.
                        SingleManager.getUserInfo().updateFrom(t.data)
                        SingleManager.getRxBus().post(UserManager.UserStatus::class.java)
                        setResult(RESULT_OK)
                        finish()
                    }else{
                        showErrorMessage(t.getMsg())
                    }
                }
            })
    }

    /**
     * The message comes from the server response; confirming opens the same service dialog as the
     * forgot-password link.
     */
    private fun showErrorMessage(msg : String){
        DialogHelper.showFundPwdLoginTipDialog(this, msg, object : DialogHelper.ConfirmListener{
            override fun onConfirm() {
                pwdDialog.show()
            }
        })
    }
}
