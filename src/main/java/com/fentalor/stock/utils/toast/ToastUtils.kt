/*
 * Builds and shows toasts. makeText uses a system toast when AppInfo allows it. Otherwise it uses
 * a CustomerToast tied to the given Activity, or failing that to the current Activity from
 * BaseApplication. showToast builds the toast through makeText, optionally repositions it, then
 * shows it. The newest toast built is kept as the only entry in a shared list.
 */
package com.fentalor.stock.utils.toast

import android.app.Activity
import android.content.Context
import android.view.Gravity
import com.yx.basic.base.BaseApplication
import com.yx.basic.util.AppInfo
import com.yx.basic.util.UIUtil

object ToastUtils {
    private val toasts = ArrayList<AppToast?>()

    @JvmStatic
    fun makeText(
        context: Context,
        text: CharSequence,
        duration: Int = 0,
        like: Int = 0
    ):AppToast?{
        val toast:AppToast?
        if(AppInfo.canShowSystemToast(context)){
            toast = SystemToast.makeText(context,text,duration)
        }else if(context is Activity){
            toast = CustomerToast.makeText(context, text, duration)
        }else{
            toast = BaseApplication.getCurrentActivity()?.let { CustomerToast.makeText(it, text, duration) }
        }
        // Keeps only the newest toast; a null result leaves the previous entry in place.
        if(toast!=null){
            toasts.clear()
            toasts.add(toast)
        }
        return toast
    }

    @JvmStatic
    fun showToast(
        context: Context,
        text: CharSequence,
        centerGravity: Boolean,
        bottomGravity: Boolean,
        duration: Int,
        like:Int
    ){
        val toast = makeText(context, text, duration)
        if(centerGravity){
            toast?.setPosition(Gravity.CENTER, 0, 0)
        }else if(bottomGravity){
            toast?.setPosition(Gravity.TOP, 0, UIUtil.dpToPx(100f))
        }
        toast?.show()
    }
}
