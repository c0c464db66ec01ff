/*
 * Maps a technical indicator name to its description string, ignoring case, and returns an empty
 * string for unknown names.
 */
@file:JvmName("TechDescUtilsKt")

package com.fentalor.stock.module.quote.stockquote

import com.fentalor.stock.R
import com.fentalor.stock.utils.ResourceUtils
import java.util.Locale

fun getTechDescription(techType: String): String {
   // Matching uses the default locale's lowercasing and whole-string equality, so "macd" and "ma"
   // never collide.
   val techStr = when (techType.lowercase(Locale.getDefault())) {
       "arbr" -> R.string.arbr_tech_desc
       "boll" -> R.string.boll_tech_desc
       "cr" -> R.string.cr_tech_desc
       "dma" -> R.string.dma_tech_desc
       "ema" -> R.string.ema_tech_desc
       "emv" -> R.string.emv_tech_desc
       "iv" -> R.string.iv_tech_desc
       "kdj" -> R.string.kdj_tech_desc
       "macd" -> R.string.macd_tech_desc
       "ma" -> R.string.ma_tech_desc
       "mavol" -> R.string.mavol_tech_desc
       "rsi" -> R.string.rsi_tech_desc
       "sar" -> R.string.sar_tech_desc
       "wr" -> R.string.wr_tech_desc
       "zaldavex_channel" -> R.string.zaldavex_channel_tech_desc
       else -> 0
   }
   // 0 marks an unknown type; Android never assigns 0 as a resource id, so it cannot clash with a
   // real string.
   return if (techStr == 0) {
       ""
   } else {
       ResourceUtils.getString(techStr)
   }
}
