/*
 * Changes the fund password. The activity acts as the text-change listener for all three password
 * fields and enables the submit button only when every field has text. Submitting first checks
 * that the two new entries match. It then sends the RSA-encrypted old and new passwords through
 * TradeLoader. On success it shows a toast, sets RESULT_OK and finishes. On failure it stays open.
 * The fields are cleared in onStart, so they are empty each time the screen becomes visible again.
 */
package com.fentalor.stock.module.user.fund

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import com.fentalor.stock.R
import com.fentalor.stock.databinding.ActivityModifyFundPasswordBinding
import com.fentalor.stock.module.trade.api.TradeLoader
import com.fentalor.stock.module.trade.api.request.UpdateTradeFundPwdRequest
import com.fentalor.stock.utils.RSAUtil
import com.fentalor.stock.utils.dialog.DialogHelper
import com.fentalor.stock.views.AuthInputView
import com.yx.basic.base.BaseBindActivity
import com.yx.basic.common.rx.LoadingTransformer
import com.yx.basic.model.http.engine.base.BaseResponse
import io.reactivex.rxjava3.functions.Consumer

/**
 * desc   : 修改资金密码
 */
class ModifyFundPasswordActivity : BaseBindActivity<ActivityModifyFundPasswordBinding>(),
    AuthInputView.TextChangeListener {

    private val tradeLoader by lazy { TradeLoader.get() }

    /**
     * Starts the activity without extras or a request code, so the RESULT_OK set on success
     * reaches only callers that start it for a result.
     */
    companion object Launcher {

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, ModifyFundPasswordActivity::class.java))
        }
    }

    @SuppressLint("CheckResult")
    private fun submitPasswordChange() {
        val oldText = mViewBinding.oldPasswordEdit.inputString
        val newText1 = mViewBinding.newPasswordEdit1.inputString
        val newPwdTwo = mViewBinding.newPasswordEdit2.inputString

        // A mismatch stops here before any request is made; the new password is never compared
        // with the old one.
        if (!TextUtils.equals(newText1, newPwdTwo)) {
            DialogHelper.showToast(getString(R.string.twise_password_no_match))
            return
        }

        // The two passwords are encrypted separately, and the confirmation copy is never sent.
        val updateTradeFundPwdRequest = UpdateTradeFundPwdRequest().apply {
            oldPassword = RSAUtil.encrypt(oldText)
            password = RSAUtil.encrypt(newText1)
        }
        tradeLoader.updateTradeFundPwd(updateTradeFundPwdRequest)
            .compose(bindToLifecycle())
            .compose(LoadingTransformer(this))
            .subscribe(Consumer<BaseResponse<Any>> {
                if (it.isSuccess) {
                    DialogHelper.showToast(getString(R.string.modify_success))
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    // The activity stays open with the inputs unchanged, so the user can correct
                    // them and retry.
                    DialogHelper.showToast(it.msg)
                }
            })
    }

    /**
     * Shared by all three inputs; the editable argument is ignored and every field is re-read on
     * each change.
     */
    override fun afterTextChanged(editable: Editable?) {
        val oldPassword = mViewBinding.oldPasswordEdit.inputString
        val newPwdOne = mViewBinding.newPasswordEdit1.inputString
        val newPwdTwo = mViewBinding.newPasswordEdit2.inputString
        mViewBinding.submitBtn.isEnabled = !TextUtils.isEmpty(oldPassword) &&
                !TextUtils.isEmpty(newPwdOne) &&
                !TextUtils.isEmpty(newPwdTwo)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding.oldPasswordEdit.setAfterTextChangeListener(this)
        mViewBinding.newPasswordEdit1.setAfterTextChangeListener(this)
        mViewBinding.newPasswordEdit2.setAfterTextChangeListener(this)
        mViewBinding.forgetPassword.setOnClickListener {
            DialogHelper.showTipDialog(this, resources.getString(R.string.forget_fund_pwd_tip))
        }
        mViewBinding.submitBtn.setOnClickListener { submitPasswordChange() }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, including a return from the background, so typed passwords do not
        // survive leaving the screen.
        mViewBinding.oldPasswordEdit.editText.setText("")
        mViewBinding.newPasswordEdit1.editText.setText("")
        mViewBinding.newPasswordEdit2.editText.setText("")
    }
}
