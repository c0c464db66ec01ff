/*
 * Supplies the default drawing style: sizes come from dimension resources through
 * DrawUtils.getDimen, and colors and text size are fixed literals. Every getter is evaluated on
 * each read, so resource lookups repeat and need DrawManager's context to be set first.
 */
package com.zaldavex.draw

open class DefaultDrawStyle : DrawStyle {
    override val stockWidth: Float
        get() = DrawUtils.getDimen(R.dimen.draw_stock_with)
    override val accentColor: Int get() = 0x0041_4FFF
    override val backgroundColor: Int get() = 0x00FF_FFFF
    override val fillAlpha: Int get() = 0x33
    override val labelTextSize: Int get() = 13
    override val pointRadius: Float
        get() = DrawUtils.getDimen(R.dimen.draw_point_radius)
    override val arrowLineLength: Float
        get() = DrawUtils.getDimen(R.dimen.draw_arrow_line_length)
    override val arrowHeight: Float
        get() = DrawUtils.getDimen(R.dimen.draw_arrow_height)
    override val shadowWidth: Float
        get() = DrawUtils.getDimen(R.dimen.draw_shadow_with)
    override val magnetOffsetX: Float
        get() = DrawUtils.getDimen(R.dimen.draw_magnet_offset_x)
    override val magnetOffsetY: Float
        get() = DrawUtils.getDimen(R.dimen.draw_magnet_offset_y)
    /**
     * Because this is true, DrawUtils.logIfDebug also writes its logs.
     */
    override val isShadowEnabled: Boolean
        get() = true
    override val shadowColor: Int
        get() = 0x0D19_1919
}
