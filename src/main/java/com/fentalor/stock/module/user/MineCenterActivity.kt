/*
 * Hosts MineFragment inside its own Activity, passing the argument key_intent_activity as true,
 * and rebuilds the whole Activity whenever an Offset event arrives on the app RxBus.
 */
package com.fentalor.stock.module.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.fentalor.stock.R
import com.yx.basic.base.BaseActivity
import com.yx.basic.common.SingleManager
import com.yx.basic.common.rx.NextObserver
import com.yx.basic.model.Offset
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class MineCenterActivity : BaseActivity() {

    companion object Launcher {
        @JvmStatic
        fun start(context: android.content.Context) {
            context.startActivity(Intent(context, MineCenterActivity::class.java))
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_mine_center

    override fun isStatusBarPaddingEnabled(): Boolean = false

    override fun initListeners() {
        super.initListeners()
        val fragment = MineFragment()
        val arguments = Bundle()
        arguments.putBoolean("key_intent_activity", true)
        fragment.setArguments(arguments)
        // commitNow attaches the fragment synchronously, and the AllowingStateLoss variant does
        // not throw if the Activity state was already saved.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container_view, fragment)
            .commitNowAllowingStateLoss()

        // 收到该事件时重建 Activity
        SingleManager.getRxBus().toAutoLifecycleObservable(this, Offset::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NextObserver<Offset>() {
                // Delivered on the main thread through observeOn, and the subscription is tied to
                // this Activity's lifecycle by toAutoLifecycleObservable.
                override fun onNext(offset: Offset) {
                    recreate()
                }
            })
    }
}
