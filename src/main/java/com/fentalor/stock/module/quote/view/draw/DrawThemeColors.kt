/*
 * Drawing style that takes its accent, shadow and background colors from app color resources,
 * resolving each one again on every read instead of caching it.
 */
package com.fentalor.stock.module.quote.view.draw

import com.fentalor.stock.R
import com.fentalor.stock.utils.ResourceUtils
import com.zaldavex.draw.DefaultDrawStyle

class DrawThemeColors : DefaultDrawStyle() {
    override val accentColor: Int get() {
        return ResourceUtils.getColor(R.color.draw_color1)
    }


    override val shadowColor: Int get() {
        return ResourceUtils.getColor(R.color.magnifier_stroke_color)
    }

    override val backgroundColor: Int get() {
        return ResourceUtils.getColor(R.color.mainBackground)
    }
}
