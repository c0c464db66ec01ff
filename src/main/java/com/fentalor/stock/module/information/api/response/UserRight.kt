/*
 * Holds whether the user has a right, which right is required, and optional text. It maps the
 * required right_type to a short label and to a relative upgrade path, with unknown types giving
 * empty strings for both.
 */
package com.fentalor.stock.module.information.api.response

import androidx.annotation.Keep

@Keep
data class UserRight(
    val has_right: Boolean,
    val require_right: RequireRight,
    val text: String?,
) {
    /**
     * right_type 1, 2 and 3 give PROV1, PROV2 and PROV3, and 4 gives PI.
     */
    val rightText: String
        get() =
                when (require_right.right_type) {
                    1 -> "PROV1"
                    2 -> "PROV2"
                    3 -> "PROV3"
                    4 -> "PI"
                    else -> ""
                }
    val upgradeUrl: String
        get() =
                when (require_right.right_type) {
                    // Types 1 to 3 share one page, with Account_HK placed in the source query
                    // parameter.
                    1, 2, 3 -> String.format("/hqzx/market/pro-account-center.html?source=%s", "Account_HK")
                    4 -> "/webapp/professional-investor/profession.html#/"
                    else -> ""
                }
}
