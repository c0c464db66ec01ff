/*
 * Shows whether the app may post notifications and sends the user to the system app-details screen
 * to change that. onResume re-reads the permission through refreshSwitchState, so the row updates
 * after the user comes back from system settings. onCreate binds the title bar's right view to
 * MessageBadgeManager and onDestroy unbinds that same view, so each bind has a matching unbind.
 */
package com.fentalor.stock.module.user

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.TypedValue
import android.view.View
import androidx.core.app.NotificationManagerCompat
import com.fentalor.stock.R
import com.fentalor.stock.badge.MessageBadgeManager
import com.fentalor.stock.databinding.ActivityMessageSettingBinding
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.dialog.DialogHelper
import com.yx.basic.base.BaseBindActivity

class MessageSettingActivity : BaseBindActivity<ActivityMessageSettingBinding>() {

    companion object Launcher {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, MessageSettingActivity::class.java))
        }
    }

    private fun isNotificationEnabled(): Boolean {
        return NotificationManagerCompat.from(this).areNotificationsEnabled()
    }

    /**
     * Opens this app's details page through a package URI built from packageName, with the
     * NEW_TASK flag added to the intent.
     */
    private fun openAppDetailSettings() {
        val intent = Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.data = Uri.fromParts("package", packageName,
            null)
        startActivity(intent)
    }

    /**
     * Both branches show the right arrow and use the primary text color; they differ only in the
     * label and in showing either the close tip or the settings container, never both at once.
     */
    private fun refreshSwitchState() {
        if (isNotificationEnabled()) {
            binding.mSwitchMessage.rightIcon.visibility = View.VISIBLE
            binding.mSwitchMessage.setMessage(getString(R.string
                .message_open))
            binding.mSwitchMessage.setMessageTextColor(ResourceUtils.getColor(R.color.textColorPrimary))
            binding.mTextCloseTip.visibility = View.GONE
            binding.mLayoutContainer.visibility = View.VISIBLE
        } else {
            binding.mSwitchMessage.rightIcon.visibility = View.VISIBLE
            binding.mSwitchMessage.setMessageTextColor(ResourceUtils.getColor(R.color.textColorPrimary))
            binding.mSwitchMessage.setMessage(getString(R.string
                .go_to_open))
            binding.mTextCloseTip.visibility = View.VISIBLE
            binding.mLayoutContainer.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        refreshSwitchState()
    }

    /**
     * When notifications are off, a dialog explains this first and only its confirm button opens
     * settings, while cancel has no action; when they are on, settings open directly.
     */
    fun onClick(view: View) {
        if (!isNotificationEnabled()) {
            DialogHelper.showDialogWithCancelText(
                this,
                getString(R.string.no_notification_permission_tip),
                getString(R.string.go_to_open),
                Runnable { openAppDetailSettings() },
                getString(R.string.cancel),
                null
            )
        } else {
            openAppDetailSettings()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.mTitleBar.setRightImg(R.drawable.ic_message_black)
        val messageBadgeManager = MessageBadgeManager.getInstance()
        messageBadgeManager.bind(binding.mTitleBar.getRightView())
        binding.mTitleBar.rightView.setOnClickListener {
            MessageCenterActivity.openMessageCenter(this)
        }

        // 系统通知
        binding.systemNoti.apply {
            // Both notification rows act as read-only labels: the arrow is hidden and the text is
            // 12sp in the third text color.
            rightIcon.visibility = View.GONE
            messageTv.setTextColor(resources.getColor(R.color.textColorThird))
            messageTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        }
        // 新闻推送
        binding.newsNoti.apply {
            rightIcon.visibility = View.GONE
            messageTv.setTextColor(resources.getColor(R.color.textColorThird))
            messageTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the binding made in onCreate on the same title bar view.
        val messageBadgeManager = MessageBadgeManager.getInstance()
        messageBadgeManager.unbind(binding.mTitleBar.getRightView())
    }
}
