/*
 * Mutable holder for a list of cover image strings that may itself be null.
 */
package com.fentalor.stock.module.information.api.response

import androidx.annotation.Keep

@Keep
 data class CoverImages(
     var image: List<String>?
)
