/*
 * Carries an optional list of NewsFlash items that is null by default; the out projection accepts
 * lists of any NewsFlash subtype.
 */
package com.fentalor.stock.module.information.bean

import androidx.annotation.Keep
import com.fentalor.stock.module.information.api.bean.NewsFlash

@Keep data class FlashNewsBean(var list: MutableList<out NewsFlash>? = null)
