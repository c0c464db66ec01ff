/*
 * Lets the user edit the parameters and visible lines of one chart indicator, picked by the
 * techType string, and writes the edits back into that indicator's config object. Three
 * dispatchers switch on the lowercased type. initDefaultSettings fills techLineLayout and
 * checkBoxes with line toggles, initSelectedViews fills techSetLayout and techSettingViews with
 * numeric setting rows, and saveSettings copies their state back into the config. All of them
 * share techSettingsController: whichever method runs first loads it from KLineSettings when it is
 * null, and the rest reuse that object. Each save method reads techSettingViews and checkBoxes by
 * position, so it must match the order in which the matching add methods appended.
 */
package com.fentalor.stock.module.quote.stockquote

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import com.fentalor.stock.R
import com.fentalor.stock.module.quote.stockquote.views.core.MaCycleSettingView
import com.fentalor.stock.module.quote.stockquote.views.core.MaLineSettingView
import com.fentalor.stock.module.quote.stockquote.views.core.RangeSettingView
import com.fentalor.stock.module.quote.stockquote.views.core.SimpleRangeSettingView
import com.fentalor.stock.module.quote.stockquote.views.core.TechLineView
import com.fentalor.stock.module.quote.view.kline.settings.KLineSettings
import com.fentalor.stock.module.quote.view.indicator.config.ArbrConfig
import com.fentalor.stock.module.quote.view.indicator.config.BollConfig
import com.fentalor.stock.module.quote.view.indicator.config.CrConfig
import com.fentalor.stock.module.quote.view.indicator.config.DmaConfig
import com.fentalor.stock.module.quote.view.indicator.config.EmaConfig
import com.fentalor.stock.module.quote.view.indicator.config.EmvConfig
import com.fentalor.stock.module.quote.view.indicator.config.KdjConfig
import com.fentalor.stock.module.quote.view.indicator.config.MaConfig
import com.fentalor.stock.module.quote.view.indicator.config.MaVolumeConfig
import com.fentalor.stock.module.quote.view.indicator.config.MacdConfig
import com.fentalor.stock.module.quote.view.indicator.config.RsiConfig
import com.fentalor.stock.module.quote.view.indicator.config.SarConfig
import com.fentalor.stock.module.quote.view.indicator.config.WrConfig
import com.fentalor.stock.utils.ResourceUtils
import java.util.Locale

/**
 * Screen for one indicator's settings; it fills the inherited layouts and lists according to
 * techType and maps them back onto the indicator's config on save.
 */
class TechSettingsActivity : BaseTechSettingsActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context, techType: String) {
            // An explicit intent to this activity carries the indicator type as a string extra
            // under key_tech_type; the type string is later lowercased before matching, so "MACD"
            // and "macd" pick the same branch.
            val intent = Intent(context, TechSettingsActivity::class.java)
            intent.putExtra("key_tech_type", techType)
            context.startActivity(intent)
        }

        /**
         * Alias that forwards to start with the same arguments, so both entry points open the same
         * screen.
         */
        @JvmStatic
        fun launch(context: Context, techType: String) = start(context, techType)
    }

    override fun initLayout() {
        // The description shown at the top comes from getTechDescription for the current type.
        techDescView.text = getTechDescription(techType)
    }

    override fun initDefaultSettings() {
        // The type is lowercased with the default locale and then matched against lowercase keys;
        // a type not listed here adds no toggles and leaves techLineLayout as it was.
        when (techType.lowercase(Locale.getDefault())) {
            "cr" -> addCrCheckBoxes()
            "ma" -> {
                // MA has no separate toggle row; each MaLineSettingView carries its own enabled
                // state, which saveMaConfig reads through isLineEnabled, so the row is hidden and
                // checkBoxes stays empty.
                techLineLayout.visibility = View.GONE
            }
            "wr" -> addWrCheckBoxes()
            "dma" -> addDmaCheckBoxes()
            "ema" -> addEmaCheckBoxes()
            "emv" -> addEmvCheckBoxes()
            "kdj" -> addKdjCheckBoxes()
            "rsi" -> addRsiCheckBoxes()
            "sar" -> addSarCheckBoxes()
            "arbr" -> addArbrCheckBoxes()
            "boll" -> addBollCheckBoxes()
            "macd" -> addMacdCheckBoxes()
            "mavol" -> {
                // MAVOL works like MA: the enabled flag is passed into each range view in
                // addMavolSettings and read back in saveMavolConfig, so no toggles are built here.
                techLineLayout.visibility = View.GONE
            }
        }
    }

    override fun initSelectedViews() {
        // Uses the same keys as initDefaultSettings; for each type the views built here are the
        // ones the matching save method later reads by index.
        when (techType.lowercase(Locale.getDefault())) {
            "cr" -> addCrSettings()
            "ma" -> addMaSettings()
            "wr" -> addWrSettings()
            "dma" -> addDmaSettings()
            "ema" -> addEmaSettings()
            "emv" -> addEmvSettings()
            "kdj" -> addKdjSettings()
            "rsi" -> addRsiSettings()
            "sar" -> addSarSettings()
            "arbr" -> addArbrSettings()
            "boll" -> addBollSettings()
            "macd" -> addMacdSettings()
            "mavol" -> addMavolSettings()
        }
    }

    override fun saveSettings() {
        // Each branch casts techSettingsController to the config type for that key, so the
        // controller must hold the config for the current type or the cast throws.
        when (techType.lowercase(Locale.getDefault())) {
            "cr" -> saveCrConfig()
            "ma" -> saveMaConfig()
            "wr" -> saveWrConfig()
            "dma" -> saveDmaConfig()
            "ema" -> saveEmaConfig()
            "emv" -> saveEmvConfig()
            "kdj" -> saveKdjConfig()
            "rsi" -> saveRsiConfig()
            "sar" -> saveSarConfig()
            "arbr" -> saveArbrConfig()
            "boll" -> saveBollConfig()
            "macd" -> saveMacdConfig()
            "mavol" -> saveMavolConfig()
        }
    }

    /**
     * Builds one row for the CR period, then one row per MA item, so techSettingViews ends up with
     * getItemCount() + 1 entries in that order.
     */
    private fun addCrSettings() {
        // Lazy load: when initDefaultSettings already ran for CR, the config it fetched is reused,
        // so the toggles and these rows edit the same object.
        if (techSettingsController == null) {
            techSettingsController = KLineSettings.getCr()
        }
        val config = techSettingsController as CrConfig
        // The third and fourth params are per-field constants; CR's period row uses 100 and 2,
        // while the MA rows below use 100 and 1.
        val crSetting = SimpleRangeSettingView<CrConfig>(this)
        crSetting.applyParams(
            config,
            SimpleRangeSettingView.SimpleRangeSettingParams(
                ResourceUtils.getString(R.string.compute_cycle),
                config.getCrPeriod(),
                100,
                2
            )
        )
        techSettingViews.add(crSetting)
        techSetLayout.addView(crSetting)

        // Labels are numbered from 1: with getItemCount() == 3 the rows read as MA cycle 1, 2 and
        // 3 and show getCycle(0), getCycle(1) and getCycle(2).
        for (i in 0 until config.getItemCount()) {
            val maSetting = SimpleRangeSettingView<CrConfig>(this)
            maSetting.applyParams(
                config,
                SimpleRangeSettingView.SimpleRangeSettingParams(
                    ResourceUtils.getFormattedString(R.string.ma_cycle, i + 1),
                    config.getCycle(i),
                    100,
                    1
                )
            )
            techSettingViews.add(maSetting)
            techSetLayout.addView(maSetting)
        }
    }

    /**
     * Each MA item gets a MaLineSettingView bound to its index; the view reads its cycle and
     * enabled state from the config through bindConfig rather than through
     * SimpleRangeSettingParams.
     */
    private fun addMaSettings() {
        if (techSettingsController == null) {
            techSettingsController = KLineSettings.getMa()
        }
        val config = techSettingsController as MaConfig
        for (i in 0 until config.getItemCount()) {
            val maSetting = MaLineSettingView(this)
            maSetting.bindConfig(i, config)
            techSettingViews.add(maSetting)
            techSetLayout.addView(maSetting)
        }
        // Only the MA branch retitles techSetView; the other types keep whatever title it already
        // has.
        techSetView.text = ResourceUtils.getString(R.string.ma_set)
    }

    /**
     * Always builds exactly two rows, for cycles 0 and 1, whatever getCount() returns, while
     * addWrCheckBoxes builds one toggle per getCount(); saveWrConfig writes back only as many
     * cycles as there are rows here.
     */
    private fun addWrSettings() {
        if (techSettingsController == null) {
            techSettingsController = KLineSettings.getWr()
        }
        val config = techSettingsController as WrConfig
        val wr1Setting = SimpleRangeSettingView<WrConfig>(this)
        wr1Setting.applyParams(
            config,
            SimpleRangeSettingView.SimpleRangeSettingParams(
                ResourceUtils.getString(R.string.compute_cycle),
                config.getCycleAt(0),
                100,
                2
            )
        )
        techSettingViews.add(wr1Setting)
        techSetLayout.addView(wr1Setting)
        // The second WR cycle is labelled with the ma_set string rather than a numbered cycle
        // label.
        val wr2Setting = SimpleRangeSettingView<WrConfig>(this)
        wr2Setting.applyParams(
            config,
            SimpleRangeSettingView.SimpleRangeSettingParams(
                ResourceUtils.getString(R.string.ma_set),
                config.getCycleAt(1),
                100,
                2
            )
        )
        techSettingViews.add(wr2Setting)
        techSetLayout.addView(wr2Setting)
    }

    /**
     * Three rows in fixed order, short period, long period and the ma_set period; saveDmaConfig
     * reads indices 0, 1 and 2 as exactly these.
     */
    private fun addDmaSettings() {
        if (techSettingsController == null) {
            techSettingsController = KLineSettings.getDma()
        }
        val config = techSettingsController as DmaConfig
        val shortSetting = SimpleRangeSettingView<DmaConfig>(this)
        shortSetting.applyParams(
            config,
            SimpleRangeSettingView.SimpleRangeSettingParams(
                ResourceUtils.getString(R.string.short_cycle),
                config.getShortPeriod(),
                60,
                2
            )
        )
        techSettingViews.add(shortSetting)
        techSetLayout.addView(shortSetting)

        // The long-period row passes 250 where the short one passes 60; both keep 2 as the last
        // param.
        val longSetting = SimpleRangeSettingView<DmaConfig>(this)
        longSetting.applyParams(
            config,
            SimpleRangeSettingView.SimpleRangeSettingParams(
                ResourceUtils.getString(R.string.long_cycle),
                config.getLongPeriod(),
                250,
                2
            )
        )
        techSettingViews.add(longSetting)
        techSetLayout.addView(longSetting)

        // The third DMA row edits the value behind getAmaPeriod and setAmaPeriod under the ma_set
        // label.
        val setSetting = SimpleRangeSettingView<DmaConfig>(this)
        setSetting.applyParams(
            config,
            SimpleRangeSettingView.SimpleRangeSettingParams(
                ResourceUtils.getString(R.string.ma_set),
                config.getAmaPeriod(),
                100,
                2
            )
        )
        techSettingViews.add(setSetting)
        techSetLayout.addView(setSetting)
    }

    /**
     * One MaCycleSettingView per EMA item, bound by index; saveEmaConfig writes view i back to
     * cycle i, so the view order must follow the item order.
     */
    private fun addEmaSettings() {
        if (techSettingsController == null) {
            techSettingsController = KLineSettings.getEma()
        }
        val config = techSettingsController as EmaConfig
        for (i in 0 until config.getItemCount()) {
            val maSetting = MaCycleSettingView(this)
            maSetting.bindConfig(i, config)
            techSettingViews.add(maSetting)
            techSetLayout.addView(maSetting)
        }
    }

    /**
     * Two rows in order, the EMV period labelled cycle 1 and the MA-of-EMV period labelled cycle
     * 2, both with 90 and 2 as params.
     */
    private fun addEmvSettings() {
        if (techSettingsController == null) {
            techSettingsController = KLineSettings.getEmv()
        }
        val config = techSettingsController as EmvConfig
        val emvSetting = SimpleRangeSettingView<EmvConfig>(this)
        emvSetting.applyParams(
            config,
            SimpleRangeSettingView.SimpleRangeSettingParams(
                ResourceUtils.getFormattedString(R.string.ma_cycle, 1),
                config.getEmvPeriod(),
                90,
                2
            )
        )
        techSettingViews.add(emvSetting)
        techSetLayout.addView(emvSetting)

        // Index 1 in techSettingViews; saveEmvConfig reads it as the MA-EMV period.
        val emvSetting2 = SimpleRangeSettingView<EmvConfig>(this)
        emvSetting2.applyParams(
            config,
            SimpleRangeSettingView.SimpleRangeSettingParams(
                ResourceUtils.getFormattedString(R.string.ma_cycle, 2),
                config.getMaEmvPeriod(),
                90,
                2
            )
        )
        techSettingViews.add(emvSetting2)
        techSetLayout.addView(emvSetting2)
    }

    /**
     * Three rows in fixed order: the RSV period, then the K period, then the D period;
     * saveKdjConfig maps indices 0, 1 and 2 back to these setters.
     */
    private fun addKdjSettings() {
        if (techSettingsController == null) {
            techSettingsController = KLineSettings.getKdj()
        }
        val config = techSettingsController as KdjConfig
        val kdjSetting = SimpleRangeSettingView<KdjConfig>(this)
        kdjSetting.applyParams(
            config,
            SimpleRangeSettingView.SimpleRangeSettingParams(
                ResourceUtils.getString(R.string.compute_cycle),
                config.getRsvPeriod(),
                90,
                2
            )
        )
        techSettingViews.add(kdjSetting)
        techSetLayout.addView(kdjSetting)

        // The K and D rows pass 30 where the RSV row passes 90.
        val kdjSetting2 = SimpleRangeSettingView<KdjConfig>(this)
        kdjSetting2.applyParams(
            config,
            SimpleRangeSettingView.SimpleRangeSettingParams(
                ResourceUtils.getFormattedString(R.string.ma_cycle, 1),
                config.getKPeriod(),
                30,
                2
            )
        )
        techSettingViews.add(kdjSetting2)
        techSetLayout.addView(kdjSetting2)

        val kdjSetting3 = SimpleRangeSettingView<KdjConfig>(this)
        kdjSetting3.applyParams(
            config,
            SimpleRangeSettingView.SimpleRangeSettingParams(
                ResourceUtils.getFormattedString(R.string.ma_cycle, 2),
                config.getDPeriod(),
                30,
                2
            )
        )
        techSettingViews.add(kdjSetting3)
        techSetLayout.addView(kdjSetting3)
    }

    /**
     * One row per RSI cycle, numbered from 1 in the label, all passing 250 and 2; the row count
     * follows getCount(), the same count addRsiCheckBoxes uses for its toggles.
     */
    private fun addRsiSettings() {
        if (techSettingsController == null) {
            techSettingsController = KLineSettings.getRsi()
        }
        val config = techSettingsController as RsiConfig
        for (i in 0 until config.getCount()) {
            val rsiSetting = SimpleRangeSettingView<RsiConfig>(this)
            rsiSetting.applyParams(
                config,
                SimpleRangeSettingView.SimpleRangeSettingParams(
                    ResourceUtils.getFormattedString(R.string.ma_cycle, i + 1),
                    config.getCycleAt(i),
                    250,
                    2
                )
            )
            techSettingViews.add(rsiSetting)
            techSetLayout.addView(rsiSetting)
        }
    }

    /**
     * Three rows for period A, B and C with labels compute_cycle, step_size and limit_value; all
     * pass 100 and 1, and saveSarConfig reads them back at indices 0, 1 and 2.
     */
    private fun addSarSettings() {
        if (techSettingsController == null) {
            techSettingsController = KLineSettings.getSar()
        }
        val config = techSettingsController as SarConfig
        val sarSetting = SimpleRangeSettingView<SarConfig>(this)
        sarSetting.applyParams(
            config,
            SimpleRangeSettingView.SimpleRangeSettingParams(
                ResourceUtils.getString(R.string.compute_cycle),
                config.getPeriodA(),
                100,
                1
            )
        )
        techSettingViews.add(sarSetting)
        techSetLayout.addView(sarSetting)

        // The step_size row edits period B; saveSarConfig writes index 1 into setPeriodB.
        val sarSetting2 = SimpleRangeSettingView<SarConfig>(this)
        sarSetting2.applyParams(
            config,
            SimpleRangeSettingView.SimpleRangeSettingParams(
                ResourceUtils.getString(R.string.step_size),
                config.getPeriodB(),
                100,
                1
            )
        )
        techSettingViews.add(sarSetting2)
        techSetLayout.addView(sarSetting2)

        val sarSetting3 = SimpleRangeSettingView<SarConfig>(this)
        sarSetting3.applyParams(
            config,
            SimpleRangeSettingView.SimpleRangeSettingParams(
                ResourceUtils.getString(R.string.limit_value),
                config.getPeriodC(),
                100,
                1
            )
        )
        techSettingViews.add(sarSetting3)
        techSetLayout.addView(sarSetting3)
    }

    /**
     * ARBR has a single period row, so techSettingViews holds one entry and saveArbrConfig reads
     * only index 0.
     */
    private fun addArbrSettings() {
        if (techSettingsController == null) {
            techSettingsController = KLineSettings.getArbr()
        }
        val config = techSettingsController as ArbrConfig
        val arbrSetting = SimpleRangeSettingView<ArbrConfig>(this)
        arbrSetting.applyParams(
            config,
            SimpleRangeSettingView.SimpleRangeSettingParams(
                ResourceUtils.getString(R.string.compute_cycle),
                config.getPeriod(),
                120,
                2
            )
        )
        techSettingViews.add(arbrSetting)
        techSetLayout.addView(arbrSetting)
    }

    /**
     * Two rows: the period at index 0 and the width, labelled std_multiple, at index 1.
     */
    private fun addBollSettings() {
        if (techSettingsController == null) {
            techSettingsController = KLineSettings.getBoll()
        }
        val config = techSettingsController as BollConfig
        val bollSetting = SimpleRangeSettingView<BollConfig>(this)
        bollSetting.applyParams(
            config,
            SimpleRangeSettingView.SimpleRangeSettingParams(
                ResourceUtils.getString(R.string.compute_cycle),
                config.getPeriod(),
                120,
                2
            )
        )
        techSettingViews.add(bollSetting)
        techSetLayout.addView(bollSetting)

        // The width row passes 100 and 1, unlike the period row's 120 and 2.
        val bollSetting2 = SimpleRangeSettingView<BollConfig>(this)
        bollSetting2.applyParams(
            config,
            SimpleRangeSettingView.SimpleRangeSettingParams(
                ResourceUtils.getString(R.string.std_multiple),
                config.getWidth(),
                100,
                1
            )
        )
        techSettingViews.add(bollSetting2)
        techSetLayout.addView(bollSetting2)
    }

    /**
     * Three rows, the short cycle, the long cycle and the DEA cycle under the ma_set label, all
     * passing 250 and 2; their order sets the indices saveMacdConfig reads.
     */
    private fun addMacdSettings() {
        if (techSettingsController == null) {
            techSettingsController = KLineSettings.getMacd()
        }
        val config = techSettingsController as MacdConfig
        val macdSetting = SimpleRangeSettingView<MacdConfig>(this)
        macdSetting.applyParams(
            config,
            SimpleRangeSettingView.SimpleRangeSettingParams(
                ResourceUtils.getString(R.string.short_cycle),
                config.getShortCycle(),
                250,
                2
            )
        )
        techSettingViews.add(macdSetting)
        techSetLayout.addView(macdSetting)

        val macdSetting2 = SimpleRangeSettingView<MacdConfig>(this)
        macdSetting2.applyParams(
            config,
            SimpleRangeSettingView.SimpleRangeSettingParams(
                ResourceUtils.getString(R.string.long_cycle),
                config.getLongCycle(),
                250,
                2
            )
        )
        techSettingViews.add(macdSetting2)
        techSetLayout.addView(macdSetting2)

        // The third MACD row shows getDeaCycle and is written back through setDeaCycle.
        val macdSetting3 = SimpleRangeSettingView<MacdConfig>(this)
        macdSetting3.applyParams(
            config,
            SimpleRangeSettingView.SimpleRangeSettingParams(
                ResourceUtils.getString(R.string.ma_set),
                config.getDeaCycle(),
                250,
                2
            )
        )
        techSettingViews.add(macdSetting3)
        techSetLayout.addView(macdSetting3)
    }

    /**
     * One row per MAVOL entry with a literal label, such as "MAVOL 1" for i = 0; unlike the other
     * rows, these pass two extra arguments, true and the entry's current enabled state.
     */
    private fun addMavolSettings() {
        if (techSettingsController == null) {
            techSettingsController = KLineSettings.getMavol()
        }
        val config = techSettingsController as MaVolumeConfig
        for (i in 0 until config.getCount()) {
            val mavolSetting = SimpleRangeSettingView<MaVolumeConfig>(this)
            // Passing isEnabledAt(i) here is what lets saveMavolConfig read the enabled state back
            // from the same view through isLineEnabled, since MAVOL has no toggle row.
            mavolSetting.applyParams(
                config,
                SimpleRangeSettingView.SimpleRangeSettingParams(
                    "MAVOL " + (i + 1),
                    config.getCycleAt(i),
                    250,
                    1,
                    true,
                    config.isEnabledAt(i)
                )
            )
            techSettingViews.add(mavolSetting)
            techSetLayout.addView(mavolSetting)
        }
    }

    /**
     * The CR toggle row starts with the CR line, followed by one toggle per MA item; checkBoxes
     * therefore has getItemCount() + 1 entries, and saveCrConfig depends on that offset.
     */
    private fun addCrCheckBoxes() {
        if (techSettingsController == null) {
            techSettingsController = KLineSettings.getCr()
        }
        val config = techSettingsController as CrConfig
        // TechLineView is used as a checkbox here; the save methods cast the same entries to
        // CheckBox to read isChecked.
        val crCheckBox = TechLineView(this)
        crCheckBox.text = "CR"
        crCheckBox.isChecked = config.isCrLineEnabled()
        checkBoxes.add(crCheckBox)
        techLineLayout.addView(crCheckBox)
        // Toggle i + 1 in checkBoxes reflects item i, so the MA toggles follow the CR one by one
        // position.
        for (i in 0 until config.getItemCount()) {
            val maCheckBox = TechLineView(this)
            maCheckBox.isChecked = config.isItemEnabled(i)
            maCheckBox.text = "MA ${i + 1}"
            checkBoxes.add(maCheckBox)
            techLineLayout.addView(maCheckBox)
        }
    }

    /**
     * One toggle per WR entry from getCount(), labelled WR 1, WR 2 and so on; saveWrConfig writes
     * toggle i to entry i.
     */
    private fun addWrCheckBoxes() {
        if (techSettingsController == null) {
            techSettingsController = KLineSettings.getWr()
        }
        val config = techSettingsController as WrConfig
        for (i in 0 until config.getCount()) {
            val wrCheckBox = TechLineView(this)
            wrCheckBox.isChecked = config.isEnabledAt(i)
            wrCheckBox.text = "WR ${i + 1}"
            checkBoxes.add(wrCheckBox)
            techLineLayout.addView(wrCheckBox)
        }
    }

    /**
     * Two toggles in fixed order, DDD at index 0 and DDDMA at index 1, matching the reads in
     * saveDmaConfig.
     */
    private fun addDmaCheckBoxes() {
        if (techSettingsController == null) {
            techSettingsController = KLineSettings.getDma()
        }
        val config = techSettingsController as DmaConfig
        val ddCheckBox = TechLineView(this)
        ddCheckBox.text = "DDD"
        ddCheckBox.isChecked = config.isDddEnabled()
        checkBoxes.add(ddCheckBox)
        techLineLayout.addView(ddCheckBox)

        val ddmaCheckBox = TechLineView(this)
        ddmaCheckBox.text = "DDDMA"
        ddmaCheckBox.isChecked = config.isDddmaEnabled()
        checkBoxes.add(ddmaCheckBox)
        techLineLayout.addView(ddmaCheckBox)
    }

    /**
     * One toggle per EMA item, seeded from isEnabled(i); the count comes from getItemCount(), the
     * same count addEmaSettings uses for its rows.
     */
    private fun addEmaCheckBoxes() {
        if (techSettingsController == null) {
            techSettingsController = KLineSettings.getEma()
        }
        val config = techSettingsController as EmaConfig
        for (i in 0 until config.getItemCount()) {
            val maCheckBox = TechLineView(this)
            maCheckBox.isChecked = config.isEnabled(i)
            maCheckBox.text = "EMA ${i + 1}"
            checkBoxes.add(maCheckBox)
            techLineLayout.addView(maCheckBox)
        }
    }

    /**
     * EMV toggle at index 0 and EMVA toggle at index 1; saveEmvConfig relies on this order.
     */
    private fun addEmvCheckBoxes() {
        if (techSettingsController == null) {
            techSettingsController = KLineSettings.getEmv()
        }
        val config = techSettingsController as EmvConfig
        val emvCheckBox = TechLineView(this)
        emvCheckBox.text = "EMV"
        emvCheckBox.isChecked = config.isEmvLineEnabled()
        checkBoxes.add(emvCheckBox)
        techLineLayout.addView(emvCheckBox)

        val emvaCheckBox = TechLineView(this)
        emvaCheckBox.text = "EMVA"
        emvaCheckBox.isChecked = config.isEmvaLineEnabled()
        checkBoxes.add(emvaCheckBox)
        techLineLayout.addView(emvaCheckBox)
    }

    /**
     * K, D and J toggles at indices 0, 1 and 2, the order saveKdjConfig reads them in.
     */
    private fun addKdjCheckBoxes() {
        if (techSettingsController == null) {
            techSettingsController = KLineSettings.getKdj()
        }
        val config = techSettingsController as KdjConfig
        val kCheckBox = TechLineView(this)
        kCheckBox.text = "K"
        kCheckBox.isChecked = config.isKLineEnabled()
        checkBoxes.add(kCheckBox)
        techLineLayout.addView(kCheckBox)
        val dCheckBox = TechLineView(this)
        dCheckBox.text = "D"
        dCheckBox.isChecked = config.isDLineEnabled()
        checkBoxes.add(dCheckBox)
        techLineLayout.addView(dCheckBox)
        val jCheckBox = TechLineView(this)
        jCheckBox.text = "J"
        jCheckBox.isChecked = config.isJLineEnabled()
        checkBoxes.add(jCheckBox)
        techLineLayout.addView(jCheckBox)
    }

    /**
     * One toggle per RSI cycle, in the same order and count as the rows built by addRsiSettings.
     */
    private fun addRsiCheckBoxes() {
        if (techSettingsController == null) {
            techSettingsController = KLineSettings.getRsi()
        }
        val config = techSettingsController as RsiConfig
        for (i in 0 until config.getCount()) {
            val rsiCheckBox = TechLineView(this)
            rsiCheckBox.isChecked = config.isEnabledAt(i)
            rsiCheckBox.text = "RSI ${i + 1}"
            checkBoxes.add(rsiCheckBox)
            techLineLayout.addView(rsiCheckBox)
        }
    }

    /**
     * SAR has a single toggle, bound to the bull/bear mode flag rather than to a drawn line; it is
     * read back as checkBoxes[0].
     */
    private fun addSarCheckBoxes() {
        if (techSettingsController == null) {
            techSettingsController = KLineSettings.getSar()
        }
        val config = techSettingsController as SarConfig
        val bbCheckBox = TechLineView(this)
        bbCheckBox.text = "BB"
        bbCheckBox.isChecked = config.isBullBearMode()
        checkBoxes.add(bbCheckBox)
        techLineLayout.addView(bbCheckBox)
    }

    /**
     * AR toggle at index 0 and BR toggle at index 1.
     */
    private fun addArbrCheckBoxes() {
        if (techSettingsController == null) {
            techSettingsController = KLineSettings.getArbr()
        }
        val config = techSettingsController as ArbrConfig
        val arCheckBox = TechLineView(this)
        arCheckBox.text = "AR"
        arCheckBox.isChecked = config.isArEnabled()
        checkBoxes.add(arCheckBox)
        techLineLayout.addView(arCheckBox)
        val brCheckBox = TechLineView(this)
        brCheckBox.text = "BR"
        brCheckBox.isChecked = config.isBrEnabled()
        checkBoxes.add(brCheckBox)
        techLineLayout.addView(brCheckBox)
    }

    /**
     * MID, UPPER and LOWER toggles at indices 0, 1 and 2; the LOWER toggle maps to the config's
     * isDownEnabled and setDownEnabled pair.
     */
    private fun addBollCheckBoxes() {
        if (techSettingsController == null) {
            techSettingsController = KLineSettings.getBoll()
        }
        val config = techSettingsController as BollConfig
        val midCheckBox = TechLineView(this)
        midCheckBox.text = "MID"
        midCheckBox.isChecked = config.isMidEnabled()
        checkBoxes.add(midCheckBox)
        techLineLayout.addView(midCheckBox)
        val upperCheckBox = TechLineView(this)
        upperCheckBox.text = "UPPER"
        upperCheckBox.isChecked = config.isUpperEnabled()
        checkBoxes.add(upperCheckBox)
        techLineLayout.addView(upperCheckBox)
        val downCheckBox = TechLineView(this)
        downCheckBox.text = "LOWER"
        downCheckBox.isChecked = config.isDownEnabled()
        checkBoxes.add(downCheckBox)
        techLineLayout.addView(downCheckBox)
    }

    /**
     * DIF, DEA and MACD toggles at indices 0, 1 and 2; the third one drives the bar flag through
     * isEnableBar and setEnableBar.
     */
    private fun addMacdCheckBoxes() {
        if (techSettingsController == null) {
            techSettingsController = KLineSettings.getMacd()
        }
        val config = techSettingsController as MacdConfig
        val difCheckBox = TechLineView(this)
        difCheckBox.text = "DIF"
        difCheckBox.isChecked = config.isEnableDif()
        checkBoxes.add(difCheckBox)
        techLineLayout.addView(difCheckBox)
        val deaCheckBox = TechLineView(this)
        deaCheckBox.text = "DEA"
        deaCheckBox.isChecked = config.isEnableDea()
        checkBoxes.add(deaCheckBox)
        techLineLayout.addView(deaCheckBox)
        val macdCheckBox = TechLineView(this)
        macdCheckBox.text = "MACD"
        macdCheckBox.isChecked = config.isEnableBar()
        checkBoxes.add(macdCheckBox)
        techLineLayout.addView(macdCheckBox)
    }

    /**
     * Writes each MaLineSettingView back as a single setItem call carrying both its enabled state
     * and its value, since MA keeps its line switches inside the rows.
     */
    private fun saveMaConfig() {
        if (techSettingsController == null) {
            techSettingsController = KLineSettings.getMa()
        }
        val config = techSettingsController as MaConfig
        // Index i in techSettingViews is item i because addMaSettings appended one view per item
        // in order; a view of another type at any index would fail the cast.
        for (i in 0 until techSettingViews.size) {
            val setting = techSettingViews[i] as MaLineSettingView
            config.setItem(i, setting.isLineEnabled(), setting.configValue)
        }
    }

    /**
     * Reads the three rows and three toggles by fixed index; fewer entries than addMacdSettings
     * and addMacdCheckBoxes create would throw an index error.
     */
    private fun saveMacdConfig() {
        if (techSettingsController == null) {
            techSettingsController = KLineSettings.getMacd()
        }
        val config = techSettingsController as MacdConfig
        // Indices 0, 1 and 2 are the short, long and DEA rows in the order addMacdSettings
        // appended them.
        config.setShortCycle((techSettingViews[0] as SimpleRangeSettingView<*>).configValue)
        config.setLongCycle((techSettingViews[1] as SimpleRangeSettingView<*>).configValue)
        config.setDeaCycle((techSettingViews[2] as SimpleRangeSettingView<*>).configValue)
        // checkBoxes 0, 1 and 2 are DIF, DEA and the bar toggle, in the order addMacdCheckBoxes
        // added them.
        config.setEnableDif((checkBoxes[0] as CheckBox).isChecked())
        config.setEnableDea((checkBoxes[1] as CheckBox).isChecked())
        config.setEnableBar((checkBoxes[2] as CheckBox).isChecked())
    }

    /**
     * Each MAVOL row holds both the cycle and the enabled flag, so one updateEntry call per row
     * saves both; checkBoxes is not read here.
     */
    private fun saveMavolConfig() {
        if (techSettingsController == null) {
            techSettingsController = KLineSettings.getMavol()
        }
        val config = techSettingsController as MaVolumeConfig
        // Row i is entry i, because addMavolSettings looped over the entries in order starting at
        // 0.
        for (i in 0 until techSettingViews.size) {
            val setting = techSettingViews[i] as SimpleRangeSettingView<*>
            config.updateEntry(i, setting.isLineEnabled(), setting.configValue)
        }
    }

    /**
     * Cycles come from the setting rows and enabled flags from the toggles, in two separate
     * passes; each pass runs over its own list's size, so the two counts need not match.
     */
    private fun saveEmaConfig() {
        if (techSettingsController == null) {
            techSettingsController = KLineSettings.getEma()
        }
        val config = techSettingsController as EmaConfig
        for (i in 0 until techSettingViews.size) {
            config.setCycle(i, (techSettingViews[i] as MaCycleSettingView).configValue)
        }
        // Toggle i maps to EMA item i; with three toggles, items 0, 1 and 2 get their enabled
        // flags set.
        for (i in 0 until checkBoxes.size) {
            config.setEnabled(i, (checkBoxes[i] as CheckBox).isChecked())
        }
    }

    /**
     * Index 0 is the EMV period row and index 1 the MA-EMV row; the toggles at 0 and 1 set the EMV
     * and EMVA lines.
     */
    private fun saveEmvConfig() {
        if (techSettingsController == null) {
            techSettingsController = KLineSettings.getEmv()
        }
        val config = techSettingsController as EmvConfig
        config.setEmvPeriod((techSettingViews[0] as RangeSettingView<EmvConfig, Int>).configValue)
        config.setMaEmvPeriod((techSettingViews[1] as RangeSettingView<EmvConfig, Int>).configValue)
        config.setEmvLineEnabled((checkBoxes[0] as CheckBox).isChecked())
        config.setEmvaLineEnabled((checkBoxes[1] as CheckBox).isChecked())
    }

    /**
     * The RSV, K and D periods come from rows 0 to 2 and the K, D and J flags from toggles 0 to 2,
     * matching the add order.
     */
    private fun saveKdjConfig() {
        if (techSettingsController == null) {
            techSettingsController = KLineSettings.getKdj()
        }
        val config = techSettingsController as KdjConfig
        config.setRsvPeriod((techSettingViews[0] as SimpleRangeSettingView<*>).configValue)
        config.setKPeriod((techSettingViews[1] as SimpleRangeSettingView<*>).configValue)
        config.setDPeriod((techSettingViews[2] as SimpleRangeSettingView<*>).configValue)
        config.setKLineEnabled((checkBoxes[0] as CheckBox).isChecked())
        config.setDLineEnabled((checkBoxes[1] as CheckBox).isChecked())
        config.setJLineEnabled((checkBoxes[2] as CheckBox).isChecked())
    }

    /**
     * Writes only as many cycles as there are rows, which addWrSettings fixes at two, and as many
     * enabled flags as there are toggles, which follows getCount().
     */
    private fun saveWrConfig() {
        if (techSettingsController == null) {
            techSettingsController = KLineSettings.getWr()
        }
        val config = techSettingsController as WrConfig
        // Row i goes to cycle i: row 0 is the compute cycle and row 1 the ma_set cycle.
        for (i in 0 until techSettingViews.size) {
            config.setCycleAt(
                i,
                (techSettingViews[i] as SimpleRangeSettingView<*>).configValue
            )
        }
        // Toggle i goes to entry i, in the order addWrCheckBoxes built them.
        for (i in 0 until checkBoxes.size) {
            config.setEnabledAt(i, (checkBoxes[i] as CheckBox).isChecked())
        }
    }

    /**
     * Cycles and enabled flags are written in two passes, each sized by its own list; both lists
     * were built from getCount(), so they line up entry by entry.
     */
    private fun saveRsiConfig() {
        if (techSettingsController == null) {
            techSettingsController = KLineSettings.getRsi()
        }
        val config = techSettingsController as RsiConfig
        for (i in 0 until techSettingViews.size) {
            config.setCycleAt(
                i,
                (techSettingViews[i] as SimpleRangeSettingView<*>).configValue
            )
        }
        for (i in 0 until checkBoxes.size) {
            config.setEnabledAt(i, (checkBoxes[i] as CheckBox).isChecked())
        }
    }

    /**
     * Periods A, B and C come from rows 0 to 2; the single toggle sets the bull/bear mode.
     */
    private fun saveSarConfig() {
        if (techSettingsController == null) {
            techSettingsController = KLineSettings.getSar()
        }
        val config = techSettingsController as SarConfig
        config.setPeriodA((techSettingViews[0] as SimpleRangeSettingView<*>).configValue)
        config.setPeriodB((techSettingViews[1] as SimpleRangeSettingView<*>).configValue)
        config.setPeriodC((techSettingViews[2] as SimpleRangeSettingView<*>).configValue)
        config.setBullBearMode((checkBoxes[0] as CheckBox).isChecked())
    }

    /**
     * One period row and two toggles: AR at index 0 and BR at index 1.
     */
    private fun saveArbrConfig() {
        if (techSettingsController == null) {
            techSettingsController = KLineSettings.getArbr()
        }
        val config = techSettingsController as ArbrConfig
        config.setPeriod((techSettingViews[0] as RangeSettingView<ArbrConfig, Int>).configValue)
        config.setArEnabled((checkBoxes[0] as CheckBox).isChecked())
        config.setBrEnabled((checkBoxes[1] as CheckBox).isChecked())
    }

    /**
     * Row 0 is the period and row 1 the width; toggles 0 to 2 are MID, UPPER and LOWER.
     */
    private fun saveBollConfig() {
        if (techSettingsController == null) {
            techSettingsController = KLineSettings.getBoll()
        }
        val config = techSettingsController as BollConfig
        config.setPeriod((techSettingViews[0] as SimpleRangeSettingView<*>).configValue)
        config.setWidth((techSettingViews[1] as SimpleRangeSettingView<*>).configValue)
        config.setMidEnabled((checkBoxes[0] as CheckBox).isChecked())
        config.setUpperEnabled((checkBoxes[1] as CheckBox).isChecked())
        config.setDownEnabled((checkBoxes[2] as CheckBox).isChecked())
    }

    /**
     * Rows 0 to 2 are the short, long and ma_set periods; toggles 0 and 1 are DDD and DDDMA.
     */
    private fun saveDmaConfig() {
        if (techSettingsController == null) {
            techSettingsController = KLineSettings.getDma()
        }
        val config = techSettingsController as DmaConfig
        config.setShortPeriod((techSettingViews[0] as RangeSettingView<DmaConfig, Int>).configValue)
        config.setLongPeriod((techSettingViews[1] as RangeSettingView<DmaConfig, Int>).configValue)
        config.setAmaPeriod((techSettingViews[2] as RangeSettingView<DmaConfig, Int>).configValue)
        config.setDddEnabled((checkBoxes[0] as CheckBox).isChecked())
        config.setDddmaEnabled((checkBoxes[1] as CheckBox).isChecked())
    }

    /**
     * Indices are shifted by one in both lists, because CR's own period row and line toggle come
     * first, ahead of the per-item entries.
     */
    private fun saveCrConfig() {
        if (techSettingsController == null) {
            techSettingsController = KLineSettings.getCr()
        }
        val config = techSettingsController as CrConfig
        // Row 0 holds the CR period; it is the only value here that is not per item.
        config.setCrPeriod((techSettingViews[0] as RangeSettingView<CrConfig, Int>).configValue)
        // The first view holds the CR period; the rest hold the MA cycles
        for (i in 1 until techSettingViews.size) {
            config.setItemCycle(
                i - 1,
                (techSettingViews[i] as SimpleRangeSettingView<*>).configValue
            )
        }
        // Toggle 0 is the CR line itself, added first by addCrCheckBoxes.
        config.setCrLineEnabled((checkBoxes[0] as CheckBox).isChecked())
        // Toggle i maps to item i - 1: with two MA items, checkBoxes has three entries, and
        // toggles 1 and 2 set items 0 and 1.
        for (i in 1 until checkBoxes.size) {
            config.setItemEnabled(i - 1, (checkBoxes[i] as CheckBox).isChecked())
        }
    }
}
