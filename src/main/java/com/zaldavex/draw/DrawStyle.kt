/*
 * Lists the colors, sizes and flags a drawing style provides. DefaultDrawStyle implements it, and
 * DrawManager holds the active one.
 */
package com.zaldavex.draw

interface DrawStyle {
    val stockWidth: Float
    val accentColor: Int
    val backgroundColor: Int
    val fillAlpha: Int
    val labelTextSize: Int
    val pointRadius: Float
    val arrowLineLength: Float
    val arrowHeight: Float
    val shadowWidth: Float
    val magnetOffsetX: Float
    val magnetOffsetY: Float
    val isShadowEnabled: Boolean
    val shadowColor: Int
}
