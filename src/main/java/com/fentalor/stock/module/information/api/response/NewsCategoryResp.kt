/*
 * Holds a mutable list of TabCategory entries, and @Keep protects the class from code shrinking.
 */
package com.fentalor.stock.module.information.api.response

import androidx.annotation.Keep

@Keep
class NewsCategoryResp(
    val list: MutableList<TabCategory>
)
