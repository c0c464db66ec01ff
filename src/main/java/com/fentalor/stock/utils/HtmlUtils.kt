/*
 * Converts a text snippet into a styled Spannable. Tokens shaped like $name(code.market)$ or
 * $name(letters)(code.market)$ are wrapped in stock quote anchors, newlines become <br />, and
 * Html.fromHtml renders the result. Every URLSpan in the output is then replaced by a
 * MarketUrlSpan over the same range with the same flags, including spans from links already in the
 * input. A null or empty input returns an empty builder.
 */
package com.fentalor.stock.utils

import android.text.Html
import android.text.SpannableStringBuilder
import android.text.style.URLSpan
import java.util.Locale

object HtmlUtils {
    @JvmStatic
    fun parseHtmlWithStockLinks(htmlString: String?): SpannableStringBuilder {
        var newHtmlString = if (htmlString != null && !htmlString.isEmpty()) {
            var withLinks = htmlString
            val regex =
                Regex("\\\$[^\\u3000]+?(\\([a-zA-Z]{2,8}\\)+?\\([-.+*a-zA-Z0-9]+?\\.[a-zA-Z]{2,8}\\)|\\([-.+*a-zA-Z0-9]+?\\.[a-zA-Z]{2,8}\\))\\\$")
            // Turns $name(code.market)$ tokens into stock quote links
            withLinks = regex.replace(withLinks) { matchResult: MatchResult ->
                val array = matchResult.value.split("(")
                // Splitting on '(' gives 2 parts for $name(code.market)$ and 3 when a
                // parenthesised group of letters comes before the code. A name that contains '('
                // gives other counts, and the match is left unchanged.
                if (array.isNotEmpty()) {
                    var stockCode: CharSequence?
                    var market: CharSequence?
                    return@replace when (array.size) {
                        3 -> {
                            // The middle part, the parenthesised letters, does not appear in the
                            // link.
                            stockCode = array[2]
                            if (stockCode.isNotEmpty()) {
                                // What follows the last "." holds market, ")" and "$". For
                                // example, "00700.HK)$" gives market "HK" and code "00700".
                                market = stockCode.subSequence(
                                    stockCode.lastIndexOf('.') + 1,
                                    stockCode.length
                                )
                                // Without a ')' after the last dot, the token stays plain text.
                                if (!market.contains(")")) {
                                    return@replace matchResult.value
                                } else {
                                    // The code keeps everything before the last dot, and the
                                    // market is cut at its first ')'. In the example this gives
                                    // code=00700 and market=hk, lowercased with the default
                                    // locale.
                                    stockCode = stockCode.subSequence(0, stockCode.lastIndexOf('.'))
                                    market = market.split(")")[0]
                                    "<a href=\"zaldavex-goto://stock_quote?market=${market.lowercase(Locale.getDefault())}&code=$stockCode\" >${matchResult.value}</a>"
                                }
                            } else return@replace matchResult.value
                        }
                        // Same extraction as the three-part case but without the empty check. For
                        // example, "$ABC(00700.HK)$" splits into "$ABC" and "00700.HK)$".
                        2 -> {
                            stockCode = array[1]
                            market = stockCode.subSequence(stockCode.lastIndexOf('.') + 1, stockCode.length)
                            if (!market.contains(")")) {
                                return@replace matchResult.value
                            } else {
                                stockCode = stockCode.subSequence(0, stockCode.lastIndexOf('.'))
                                market = market.split(")")[0]
                                "<a href=\"zaldavex-goto://stock_quote?market=${market.lowercase(Locale.getDefault())}&code=$stockCode\" >${matchResult.value}</a>"
                            }
                        }
                        else -> {
                            matchResult.value
                        }
                    }
                } else {
                    return@replace matchResult.value
                }
            }
            // Newlines are converted only after the links are inserted, because Html.fromHtml
            // collapses raw newlines like other whitespace.
            withLinks.replace("\n", "<br />")
        } else {
            return SpannableStringBuilder()
        }
        val stringBuilder = Html.fromHtml(newHtmlString) as SpannableStringBuilder
        val urls =
            stringBuilder.getSpans(0, stringBuilder.length, Any::class.java)
        for (span in urls) {
            if (span is URLSpan) {
                val start = stringBuilder.getSpanStart(span)
                val end = stringBuilder.getSpanEnd(span)
                val flags = stringBuilder.getSpanFlags(span)
                // The old span is removed first, then the replacement is set with the same start,
                // end and flags, so each link keeps its range and passes its url to MarketUrlSpan.
                stringBuilder.removeSpan(span)
                stringBuilder.setSpan(MarketUrlSpan(span.url), start, end, flags)
            }
        }
        return stringBuilder
    }
}
