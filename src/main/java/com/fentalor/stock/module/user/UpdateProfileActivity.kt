/*
 * Edits the user's profile intro, a free-text field shown next to a counter with a limit of 30
 * characters. On setup, initListeners wires the counter, the submit button in the title bar and a
 * text watcher, then calls initInputState to preload the current profile from the shared user
 * account. The watcher keeps profileIntro in step with the field. submitProfile sends that value
 * to the server, and the screen returns RESULT_OK and closes only when the server reports success.
 */
package com.fentalor.stock.module.user

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.view.View
import com.fentalor.stock.R
import com.fentalor.stock.databinding.ActivityUpdateProfileBinding
import com.fentalor.stock.constants.network.ResponseCallback
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.dialog.DialogHelper
import com.fentalor.stock.views.SimpleTextWatcher
import com.yx.basic.base.ActivityResultListener
import com.yx.basic.base.BaseActivity
import com.yx.basic.base.BaseBindActivity
import com.yx.basic.common.SingleManager
import com.yx.basic.common.UserAccount
import com.yx.basic.common.rx.LoadingTransformer
import com.yx.basic.model.http.api.user.UserLoader
import com.yx.basic.model.http.api.user.request.UpdateBaseUserInfoRequestBody
import com.yx.basic.model.http.engine.base.BaseResponse
import com.yx.basic.utils.log.AppLog
import java.util.Locale

class UpdateProfileActivity : BaseBindActivity<ActivityUpdateProfileBinding>() {

    /**
     * Latest field text, written by the text watcher on every edit; submitProfile sends this
     * value.
     */
    private var profileIntro : String? = null

    private val userLoader by lazy { UserLoader() }

    private val requestBody by lazy { UpdateBaseUserInfoRequestBody() }

    companion object{
        /**
         * Used as the counter's limit and to cap the initial cursor position.
         */
        private const val MAX_LEN = 30

        @JvmStatic
        fun start(activity: BaseActivity, listener: ActivityResultListener<*>) {
            activity.startActivityWithCallback(Intent(activity,
                UpdateProfileActivity::class.java), listener)
        }

    }

    private fun initInputState(){
        val userInfo : UserAccount = SingleManager.getUserInfo()
        val profile = userInfo.profile
        // Setting the text fires the watcher, which updates profileIntro, the counter and the
        // submit button from the preloaded profile; with no saved profile the button stays
        // disabled.
        if (!profile.isNullOrEmpty()){
            mViewBinding.tvInputNum.text = String.format(Locale.CHINA, "%d/%d",profile.length, MAX_LEN)
            mViewBinding.etProfile.setText(profile)
            // The cursor goes to the end of the text but no further than 30, so a 35-character
            // profile puts it at 30.
            mViewBinding.etProfile.setSelection(if (profile.length > MAX_LEN) MAX_LEN else profile.length)
        }else{
            mViewBinding.titleBar.rightView?.isEnabled = false
        }
        mViewBinding.etProfile.requestFocus()
    }

    private fun submitProfile(){
        requestBody.profile = profileIntro
        // A failed call is only logged. A response with isSuccess false shows the server message
        // and leaves the screen open for another try.
        userLoader.updateBaseUserInfo(requestBody)
            .compose(bindToLifecycle())
            .compose(LoadingTransformer(this))
            .subscribe(object : ResponseCallback<BaseResponse<Any>>(){
                override fun onFailure(e: Throwable?) {
                    super.onFailure(e)
                    AppLog.errorWithCause(logTag, "修改简介错误", e);
                }

                override fun onSuccess(t: BaseResponse<Any>) {
                    super.onSuccess(t)
                    if (t.isSuccess){
                        DialogHelper.showToast(getString(R.string.save_success))
                        setResult(Activity.RESULT_OK)
                        finish()
                    }else{
                        DialogHelper.showToast(t.msg)
                    }
                }
            })
    }

    override fun finish() {
        super.finish()
        hideKeyboard(mViewBinding.etProfile)
    }

    override fun initListeners() {
        super.initListeners()
        val color = ResourceUtils.getColorStateList(this, R.color.selector_send_comment_text_color)
        mViewBinding.titleBar.rightView.setTextColor(color)
        // Initial counter text. initInputState runs afterwards and overwrites it when a profile
        // exists; for example, a 12-character profile makes the watcher write 12/30.
        mViewBinding.tvInputNum.text = String.format(Locale.CHINA, "0/%d", MAX_LEN)
        mViewBinding.titleBar.rightView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                submitProfile()
            }

        })

        mViewBinding.etProfile.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                profileIntro = s.toString()
                // Submitting is allowed only while the field is non-empty.
                mViewBinding.titleBar.rightView.isEnabled = !(s.isNullOrEmpty())
                if (s.isNullOrEmpty()){
                    mViewBinding.tvInputNum.text = String.format(Locale.CHINA, "0/%d", MAX_LEN)
                }else{
                    mViewBinding.tvInputNum.text = String.format(Locale.CHINA, "%d/%d",s.length, MAX_LEN)
                }
            }

        })
        initInputState()
    }

}
