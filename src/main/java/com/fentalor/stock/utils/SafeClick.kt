package com.fentalor.stock.utils

import android.view.View
import com.yx.basic.common.SingleManager

/**
 * Click listener behind the app-wide throttle (ClickUtils): taps within 500 ms of the last
 * accepted one are dropped. With checkLogin a guest is sent to the login screen instead.
 */
fun <T : View> T.setOnSafeClickWithThrottle(checkLogin: Boolean = false, block: (T) -> Unit) {
    ClickUtils.setInterval(500)
    setOnClickListener {
        if (!ClickUtils.tryPass()) {
            return@setOnClickListener
        }
        if (checkLogin && !SingleManager.getUserInfo().isLogin) {
            SingleManager.getGotoNativeTools().navigate(context, "fentaLor-goto://user_login")
            return@setOnClickListener
        }
        block(this)
    }
}
