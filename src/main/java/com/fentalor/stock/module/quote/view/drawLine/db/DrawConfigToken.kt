/*
 * Lets Gson read JSON back into a DrawConfig, keeping its full generic type.
 */
package com.fentalor.stock.module.quote.view.drawLine.db

import com.google.gson.reflect.TypeToken
import com.zaldavex.draw.DrawConfig

internal class DrawConfigToken : TypeToken<DrawConfig>()
