/*
 * Fetches navigation config and organization info through ConfigLoader, stores each as Gson JSON
 * in shared preferences, and serves both through in-memory caches. requestConfigs merges the two
 * requests, so either can arrive first, and routes each successful response by its data type. A
 * navigation config whose version differs from the stored one is saved and brings up a dialog
 * whose confirm button finishes the other activities and kills the process. Each getter checks
 * memory first, then preferences, then a default, and caches whatever it returns.
 */
package com.fentalor.stock.utils

import android.annotation.SuppressLint
import android.os.Process
import com.fentalor.stock.R
import com.fentalor.stock.module.config.api.ConfigLoader
import com.fentalor.stock.module.config.bean.NavigationConfigResponse
import com.fentalor.stock.module.config.bean.OrganizationInfoResponse
import com.fentalor.stock.utils.dialog.DialogHelper
import com.yx.basic.base.BaseApplication
import com.yx.basic.util.ListUtil
import com.yx.basic.util.SharedPrefsHolder
import com.google.gson.Gson
import io.reactivex.rxjava3.core.Observable
import kotlin.system.exitProcess

object ConfigManager {
    private const val KEY_NAVIGATION_CONFIG = "KEY_NAVIGATION_CONFIG"
    private const val KEY_ORGANIZATION_INFO = "KEY_ORGANIZATION_INFO"

    private val jsonParser: Gson by lazy {
        Gson()
    }

    private val configLoader: ConfigLoader by lazy {
        ConfigLoader()
    }

    /**
     * Both caches are filled lazily by the getters. saveOrganizationInfo also updates
     * organizationInfo, but saveNavigationConfig leaves navigationConfig as it was.
     */
    private var navigationConfig: NavigationConfigResponse? = null

    private var organizationInfo: OrganizationInfoResponse? = null

    private fun applyNavigationConfig(config: NavigationConfigResponse) {
        // On a first run this compares against the stored or default config. Equal versions skip
        // both the save and the dialog.
        val old = getNavigationConfig()
        if (old.version != config.version) {
            // Only preferences change here, so getNavigationConfig keeps returning the already
            // cached object in this process.
            saveNavigationConfig(config)
            showUpdateDialog()
        }
    }

    private fun showUpdateDialog() {
        // With no current activity no dialog is shown, but the new config has already been saved.
        val activity = BaseApplication.getCurrentActivity() ?: return
        DialogHelper.buildDialog(
            activity,
            ResourceUtils.getString(R.string.update_https),
            ResourceUtils.getString(R.string.cer_update_please_restart),
            ResourceUtils.getString(R.string.restart),
            object : DialogHelper.ConfirmListener {
                override fun onConfirm() {
                    val instance = BaseApplication.getInstance()
                    val activityStack = instance.getActivityStack()
                    if (ListUtil.isNotEmpty(activityStack)) {
                        // Every stacked activity except the one hosting the dialog is finished
                        // before the process is killed.
                        for (act in activityStack) {
                            if (act != activity) {
                                if (!act!!.isFinishing && !act.isDestroyed) {
                                    act.finish()
                                }
                            }
                        }
                    }
                    // exitProcess(0) runs only if killProcess returns.
                    Process.killProcess(Process.myPid())
                    exitProcess(0)
                }
            },
            null, null, false
        )
    }

    private fun saveOrganizationInfo(info: OrganizationInfoResponse) {
        organizationInfo = info
        val string = jsonParser.toJson(info)
        SharedPrefsHolder.getSharedPrefs().putString(KEY_ORGANIZATION_INFO, string)
    }

    private fun saveNavigationConfig(config: NavigationConfigResponse) {
        val string = jsonParser.toJson(config)
        SharedPrefsHolder.getSharedPrefs().putString(KEY_NAVIGATION_CONFIG, string)
    }

    @SuppressLint("CheckResult")
    fun requestConfigs() {
        // mergeDelayError lets both requests deliver their responses even if one of them fails
        // first.
        Observable
            .mergeDelayError(
                configLoader.navigationConfig(),
                configLoader.requestOrganizationInfo()
            )
            .doFinally { }
            .subscribe(
                { resp ->
                    if (!resp.isSuccess) {
                        return@subscribe
                    }
                    // Each emission carries one of the two response types, and the is-checks pick
                    // its handler. Any other data type is ignored.
                    val data = resp.data ?: return@subscribe
                    if (data is NavigationConfigResponse) {
                        applyNavigationConfig(data)
                    }
                    if (data is OrganizationInfoResponse) {
                        saveOrganizationInfo(data)
                    }
                }
            )
    }

    fun getNavigationConfig(): NavigationConfigResponse {
        if (navigationConfig != null) {
            return navigationConfig!!
        }
        try {
            // A parse failure lands in the empty catch and falls through to a fresh default, which
            // is cached as well.
            val jsonConfig = SharedPrefsHolder.getSharedPrefs().getString(KEY_NAVIGATION_CONFIG)
            if (!jsonConfig.isNullOrEmpty()) {
                navigationConfig = jsonParser.fromJson(jsonConfig, NavigationConfigResponse::class.java)
                return navigationConfig!!
            }
        } catch (e: Throwable) {
        }

        navigationConfig = NavigationConfigResponse()
        return navigationConfig!!
    }

    /**
     * Same caching as getNavigationConfig, falling back to OrganizationInfoResponse.createDefault().
     */
    fun getOrganizationInfo(): OrganizationInfoResponse {
        if (organizationInfo != null) {
            return organizationInfo!!
        }
        try {
            val jsonConfig = SharedPrefsHolder.getSharedPrefs().getString(KEY_ORGANIZATION_INFO)
            if (!jsonConfig.isNullOrEmpty()) {
                organizationInfo = jsonParser.fromJson(jsonConfig, OrganizationInfoResponse::class.java)
                return organizationInfo!!
            }
        } catch (e: Throwable) {
        }

        organizationInfo = OrganizationInfoResponse.createDefault()
        return organizationInfo!!
    }
}
