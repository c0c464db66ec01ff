/*
 * Lets the user choose a white skin, a night skin or one that follows the system, stored as an int
 * under key_skin_mode (1 night, 2 follow system, any other value white). A tap resets all three
 * icons to unselected, then selectSkinMode decides from the wanted look and
 * SkinResources.isDefaultSkin whether a skin load is needed. If none is needed the mode is stored
 * and the icon marked at once; otherwise loadSkin stores the mode only on success.
 */
package com.fentalor.stock.module.user

import android.content.Context
import android.content.Intent
import com.fentalor.stock.R
import com.fentalor.stock.databinding.ActivitySkinSettingBinding
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.setOnSafeClickWithThrottle
import com.yx.basic.base.BaseBindActivity
import com.yx.basic.common.SingleManager
import com.yx.basic.model.Counter
import com.yx.basic.util.SharedPrefsHolder
import com.yx.basic.util.UIUtil
import com.yx.basic.utils.log.AppLog
import com.brirotix.support.skin.SkinLoaderListener
import com.brirotix.support.skin.SkinResources

class SkinSettingActivity : BaseBindActivity<ActivitySkinSettingBinding>() {

    companion object Launcher {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, SkinSettingActivity::class.java))
        }
    }

    /**
     * On success this stores selectedSkinMode and posts Counter(code) on the RxBus; on failure it
     * only logs, so the stored mode is unchanged and the icons stay in the unselected state set
     * before the call.
     */
    private fun loadSkin(skinName: String, code: Int, id: Int, selectedSkinMode: Int) {
        com.brirotix.support.skin.SkinManager.getInstance().loadSkin(skinName, object : SkinLoaderListener {
            override fun onStart() {
                AppLog.info(logTag, "load skin start.")
            }

            override fun onSuccess() {
                AppLog.info(logTag, "load skin success.")
                SharedPrefsHolder.getSharedPrefs().putInt("key_skin_mode",
                    selectedSkinMode)
                SingleManager.getRxBus().post(Counter(code))
            }

            override fun onFailed(errMsg: String) {
                AppLog.error(logTag, "load skin failed: $errMsg")
            }
        }, id)
    }

    private fun showDefaultSkinIcons() {
        binding.ivFollowSystem.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_follow_sys_skin))
        binding.ivNight.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_night_skin))
        binding.ivWhite.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_white_skin))
    }

    /**
     * Marks only one icon; callers reset the other two first through showDefaultSkinIcons.
     */
    private fun updateSkinSelection(selectedSkinMode: Int) {
        when (selectedSkinMode) {
            1 -> binding.ivNight.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_night_skin_selected))
            2 -> binding.ivFollowSystem.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_follow_sys_skin_selected))
            else -> binding.ivWhite.setImageDrawable(
                ResourceUtils.getDrawable(R.drawable.ic_white_skin_selected)
            )
        }
    }

    /**
     * Used for the white look: with the default skin already active only the stored mode changes,
     * otherwise loadSkin runs with code 1 and id -1.
     */
    private fun applySkinMode(selectedSkinMode: Int) {
        if (SkinResources.getInstance().isDefaultSkin()) {
            SharedPrefsHolder.getSharedPrefs().putInt("key_skin_mode",
                selectedSkinMode)
            updateSkinSelection(selectedSkinMode)
        } else {
            loadSkin("", 1, -1, selectedSkinMode)
        }
    }

    /**
     * Night counterpart of applySkinMode: from the default skin it loads night.skin with code 0
     * and id 0, and with a non-default skin already active it only stores the mode.
     */
    private fun applyNightSkin(selectedSkinMode: Int) {
        if (SkinResources.getInstance().isDefaultSkin()) {
            loadSkin("night.skin", 0, 0, selectedSkinMode)
        } else {
            SharedPrefsHolder.getSharedPrefs().putInt("key_skin_mode",
                selectedSkinMode)
            updateSkinSelection(selectedSkinMode)
        }
    }

    /**
     * Example: mode 2 while UIUtil.isNightMode is true and the default skin is active goes to
     * applyNightSkin(2), which loads night.skin and on success stores 2 and posts Counter(0).
     */
    private fun selectSkinMode(selectedSkinMode: Int) {
        when (selectedSkinMode) {
            1 -> applyNightSkin(selectedSkinMode)
            2 -> {
                if (UIUtil.isNightMode(this)) {
                    applyNightSkin(selectedSkinMode)
                } else {
                    applySkinMode(selectedSkinMode)
                }
            }
            else -> applySkinMode(selectedSkinMode)
        }
    }

    override fun initListeners() {
        super.initListeners()
        updateSkinSelection(SharedPrefsHolder.getSharedPrefs().getInt("key_skin_mode"))

        binding.ivFollowSystem.setOnSafeClickWithThrottle {
            showDefaultSkinIcons()
            selectSkinMode(2)
        }
        binding.ivNight.setOnSafeClickWithThrottle {
            showDefaultSkinIcons()
            selectSkinMode(1)
        }
        binding.ivWhite.setOnSafeClickWithThrottle {
            showDefaultSkinIcons()
            selectSkinMode(0)
        }
    }

    /**
     * Re-marks the icon from the stored mode each time the status bar style is applied again.
     */
    override fun applyStatusBarStyle(isLightMode: Boolean) {
        super.applyStatusBarStyle(isLightMode)
        updateSkinSelection(SharedPrefsHolder.getSharedPrefs().getInt("key_skin_mode"))
    }
}
