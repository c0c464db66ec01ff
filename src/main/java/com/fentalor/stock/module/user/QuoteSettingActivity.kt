/*
 * Lets the user pick between two quote display styles stored as a boolean under
 * key_user_quote_type, where true selects the traditional view and is also the default when
 * nothing is stored. The current choice is shown by making exactly one of two marker views
 * visible. Tapping either option writes the matching value and closes the screen, with clicks
 * throttled by setOnSafeClickWithThrottle.
 */
package com.fentalor.stock.module.user

import android.content.Context
import android.content.Intent
import android.view.View
import com.fentalor.stock.databinding.ActivityQuoteSettingBinding
import com.fentalor.stock.utils.setOnSafeClickWithThrottle
import com.yx.basic.base.BaseBindActivity
import com.yx.basic.util.SharedPrefsHolder

class QuoteSettingActivity : BaseBindActivity<ActivityQuoteSettingBinding>() {

    companion object Launcher {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, QuoteSettingActivity::class.java))
        }
    }

    override fun initListeners() {
        super.initListeners()

        val isTraditional = SharedPrefsHolder.getSharedPrefs()
            .getBoolean("key_user_quote_type", true)

        if (isTraditional) {
            binding.viewTraditional.visibility = View.VISIBLE
            binding.viewStandard.visibility = View.GONE
        } else {
            binding.viewTraditional.visibility = View.GONE
            binding.viewStandard.visibility = View.VISIBLE
        }

        binding.ivStandard.setOnSafeClickWithThrottle {
            // The markers are not updated here because the screen finishes right after the write.
            SharedPrefsHolder.getSharedPrefs().putBoolean("key_user_quote_type", false)
            finish()
        }

        binding.ivTraditional.setOnSafeClickWithThrottle {
            SharedPrefsHolder.getSharedPrefs().putBoolean("key_user_quote_type", true)
            finish()
        }
    }
}
