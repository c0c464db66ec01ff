/*
 * Base screen for editing one technical indicator's settings, where subclasses build the setting
 * views and check boxes, fill in defaults and save. initListeners reads the indicator type from
 * the intent, titles the page with it in upper case and wires the reset button, then calls the
 * subclass hooks in a fixed order. Reset asks the controller to restore its defaults, removes the
 * generated rows and rebuilds them. Leaving goes through finish, which validates every setting
 * view first.
 */
package com.fentalor.stock.module.quote.stockquote

import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.fentalor.stock.R
import com.fentalor.stock.bean.event.ChartUpdateEvent
import com.fentalor.stock.module.quote.stockquote.views.core.IndicatorSettingView
import com.fentalor.stock.module.quote.view.indicator.config.IndicatorConfig
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.dialog.DialogHelper
import com.fentalor.stock.views.TitleBar
import com.yx.basic.common.SingleManager
import com.yx.basic.base.BaseActivity
import java.util.Locale

/**
 * 技术指标通用设置页
 */
abstract class BaseTechSettingsActivity : BaseActivity() {

    protected var techSettingsController: IndicatorConfig? = null

    /**
     * Starts as "ma" but initListeners replaces it with the intent extra, or with an empty string
     * when the extra is absent.
     */
    protected var techType: String = "ma"
        private set

    protected val techSetLayout: LinearLayout by lazy { findViewById(R.id.ll_tech_set) }

    protected val techLineLayout: LinearLayout by lazy { findViewById(R.id.ll_tech_line) }

    protected val techSettingViews: MutableList<in IndicatorSettingView<out IndicatorConfig, out IndicatorSettingView.IndicatorConfig>> =
        ArrayList()

    protected val checkBoxes = mutableListOf<CheckBox>()

    override fun getLayoutResId(): Int {
        return R.layout.activity_tech_settings
    }

    val titleBar: TitleBar by lazy {
        findViewById(R.id.title_bar)
    }

    protected val techDescView by lazy { findViewById<TextView>(R.id.tech_desc_tv) }

    private val techLineView by lazy { findViewById<TextView>(R.id.tech_line_tv) }

    protected val techSetView by lazy { findViewById<TextView>(R.id.tech_set_tv) }

    override fun initListeners() {
        techType = intent.getStringExtra("key_tech_type") ?: ""
        titleBar.setTitle(ResourceUtils.getFormattedString(R.string.tech_settings, techType.uppercase(Locale.getDefault())))
        titleBar.setRightViewOnClickListener {
            resetSettings()
        }
        initSelectedViews()
        initDefaultSettings()
        initLayout()
    }

    override fun finish() {
        // Leaving is blocked while any setting view fails validation. The subclass saves first,
        // then the controller persists only changes, and a change redraws the chart.
        if (confirmSettings()) {
            saveSettings()
            if (techSettingsController?.saveIfChanged() == true) SingleManager.getRxBus().post(ChartUpdateEvent())
            super.finish()
        }
    }

    /**
     * Each view is cast and validated, and all stops at the first failure. An empty list counts as
     * valid, so finish is then never blocked.
     */
    private fun areAllViewsChecked() = techSettingViews.all { (it as IndicatorSettingView<*, *>).validate() }

    private fun resetSettings() {
        techSettingsController?.reset()
        // Child 0 of each layout is kept, and the next size children are treated as the generated
        // rows, so each list and its layout must stay in step.
        techSetLayout.removeViewsInLayout(1, techSettingViews.size)
        techSettingViews.clear()
        techLineLayout.removeViewsInLayout(1, checkBoxes.size)
        checkBoxes.clear()
        // Rows and defaults are rebuilt, but initLayout is not called again here.
        initSelectedViews()
        initDefaultSettings()
        DialogHelper.showToastResIdCentered(R.string.kline_setting_restore_success)
    }

    private fun confirmSettings(): Boolean = areAllViewsChecked()

    abstract fun initDefaultSettings()

    abstract fun initSelectedViews()

    abstract fun saveSettings()

    abstract fun initLayout()

    companion object

}
