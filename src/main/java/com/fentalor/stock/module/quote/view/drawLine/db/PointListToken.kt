package com.fentalor.stock.module.quote.view.drawLine.db

import com.google.gson.reflect.TypeToken
import com.zaldavex.draw.DrawPoint

/**
 * Keeps the DrawPoint element type, which erasure would otherwise drop for Gson.
 */
internal class PointListToken : TypeToken<MutableList<DrawPoint>>()
