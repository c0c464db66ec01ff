/*
 * Shows and edits the end-order language preference. At start it queries the current value through
 * TradeLoader and writes its display name to the label and to selectedLanguage; if the query fails
 * or errors, it shows the app's own language instead. Tapping the setting opens a bottom picker,
 * picking a row opens a confirm dialog, and confirming sends the new type to the server, which
 * updates the label only on success. All requests are bound to the activity lifecycle.
 */
package com.fentalor.stock.module.trade.hold

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import com.fentalor.stock.R
import com.fentalor.stock.databinding.ActivityEndOrderPasswordBinding
import com.fentalor.stock.module.trade.api.TradeLoader
import com.fentalor.stock.module.trade.hold.adapter.LanguageAdapter
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.TradeDisplayUtils
import com.fentalor.stock.utils.dialog.DialogHelper
import com.fentalor.stock.views.ItemClickListener
import com.fentalor.stock.views.dialog.CommonDialog
import com.yx.basic.base.BaseBindActivity
import com.yx.basic.common.AppConfig
import com.yx.basic.model.http.engine.base.BaseResponse
import com.yx.basic.utils.log.AppLog
import io.reactivex.rxjava3.functions.Consumer
import com.yx.basic.util.LocaleUtils

class EndOrderPasswordActivity : BaseBindActivity<ActivityEndOrderPasswordBinding>(), View.OnClickListener {

    companion object {
        /**
         * Starts the screen without extras; all state is loaded from the server in initViews.
         */
        fun start(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    EndOrderPasswordActivity::class.java
                )
            )
        }
    }

    private val tradeLoader by lazy {
        TradeLoader.get()
    }

    /**
     * Holds the display name of the current language, not its numeric type, and is handed to
     * LanguageAdapter when the picker opens.
     */
    private var selectedLanguage: String? = null
        /**
         * Kept so that the picker's item callback can dismiss the dialog it belongs to.
         */
        private var languageDialog: CommonDialog? = null

    override fun initViews() {
        super.initViews()
        loadEndOrderLanguage()


    }

    override fun initListeners() {
        super.initListeners()
        mViewBinding.languageSettings.setOnClickListener(this)
        mViewBinding.languageTip.setOnClickListener(this)
    }

    /**
     * 获取终局语言设置
     */
    private fun loadEndOrderLanguage() {
        // A successful response with null data leaves the label and selectedLanguage unchanged;
        // only a failed response or a stream error falls back to applyLanguageFromSettings.
        tradeLoader.queryEndOrderLangu().compose(bindToLifecycle()).subscribe(
            {
                if (it.isSuccess) {
                    it.data?.let {
                        mViewBinding.languageSettings.text =
                            TradeDisplayUtils.getLanguageName(it.languageStatement)
                        selectedLanguage =
                            TradeDisplayUtils.getLanguageName(it.languageStatement)

                    }
                } else {
                    applyLanguageFromSettings()
                }
            }, {
                applyLanguageFromSettings()
            }
        )
    }



    private fun showLanguagePicker() {
        // Row order matters, because showLanguageConfirm maps rows 0, 1 and 2 to language types by
        // this order.
        val cities = arrayOf<CharSequence>(
            getString(R.string.traditional_chinese),
            getString(R.string.simplified_chinese),
            getString(R.string.english)
        )

        languageDialog = DialogHelper.showAdapterDialog(
            this, "",
            LanguageAdapter(this, selectedLanguage, cities, object:
                ItemClickListener {
                override fun onItemClick(pos: Int) {
                    // The confirm dialog is requested before the picker is dismissed, and the
                    // picked language is not saved until the user confirms.
                    showLanguageConfirm(pos)
                    languageDialog?.dismiss()
                }
            }
            ), 1, Gravity.BOTTOM, true
        )


    }

    /**
     * Created for each confirm dialog with the chosen type. Cancelling passes no listener, so no
     * request is sent.
     */
    private inner class LanguageConfirmHandler(private val languageType: Int) :
        DialogHelper.ConfirmListener {
        override fun onConfirm() {
            tradeLoader.modifyEndOrderLangu(languageType).compose(bindToLifecycle()).subscribe(LanguageSaveSuccessHandler(),
                LanguageSaveErrorHandler()
            )
        }

        private inner class LanguageSaveSuccessHandler : Consumer<BaseResponse<Any?>> {
            override fun accept(thisBaseResponse: BaseResponse<Any?>) {
                // On success both the label and selectedLanguage switch to the new name, so the
                // next picker reflects it; a failed response only shows its message.
                if (thisBaseResponse.isSuccess) {
                    mViewBinding.languageSettings.text =
                        TradeDisplayUtils.getLanguageName(languageType)
                    selectedLanguage =
                        TradeDisplayUtils.getLanguageName(languageType)
                } else {
                    DialogHelper.showToast(thisBaseResponse.msg)
                }
            }
        }

        private inner class LanguageSaveErrorHandler : Consumer<Throwable> {
            /**
             * Stream errors are only logged, and the label keeps its previous value.
             */
            override fun accept(e: Throwable) {
                AppLog.error(logTag, e.message)
            }
        }
    }

    /**
     * Only sets what is displayed and saves nothing; any app language other than traditional or
     * simplified Chinese shows English.
     */
    private fun applyLanguageFromSettings() {
        if (AppConfig.getLanguageType() == LocaleUtils.LANGUAGE_ZH_TW) {
            mViewBinding.languageSettings.text = getString(R.string.traditional_chinese)
            selectedLanguage = getString(R.string.traditional_chinese)
        } else if (AppConfig.getLanguageType() == LocaleUtils.LANGUAGE_ZH_CN) {
            mViewBinding.languageSettings.text = getString(R.string.simplified_chinese)
            selectedLanguage = getString(R.string.simplified_chinese)
        } else {
            mViewBinding.languageSettings.text = getString(R.string.english)
            selectedLanguage = getString(R.string.english)
        }
    }

    private fun showLanguageConfirm(position: Int) {
        // Row 0 (traditional Chinese) sends type 2, row 1 (simplified Chinese) sends 1, and any
        // other row, here English, sends 3.
        val languageType = when (position) {
            0 -> 2
            1 -> 1
            else -> 3
        }

        val title = ResourceUtils.getString(R.string.language_dialog_confirm_text)
        val content = String.format(
            getString(
                R.string.password_settings_dialog_confirm,
                TradeDisplayUtils.getLanguageName(languageType)
            )
        )

        DialogHelper.buildDialog(
            this,
            title,
            content,
            getString(R.string.common_ok),
            LanguageConfirmHandler(languageType),
            getString(R.string.cancel),
            null,
            true
        )
    }

    /**
     * The tip dialog has only a confirm button with no listener, so it just informs.
     */
    override fun onClick(v: View?) {

        if (v?.id == R.id.language_settings) {
            showLanguagePicker()
        } else if (v?.id == R.id.language_tip) {
            DialogHelper.buildDialog(
                this,
                ResourceUtils.getString(R.string.language_dialog_title_text),
                getString(R.string.password_settings_dialog_tip),
                getString(R.string.common_ok),
                null,
                null,
                null,
                true
            )
        }
    }
}
