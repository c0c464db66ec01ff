/*
 * Gson maps the JSON keys tab_id and tabname onto tabId and tabName, and the Serializable type
 * allows Java serialization.
 */
package com.fentalor.stock.module.information.api.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class TabCategory(
    @SerializedName("tab_id")
    val tabId: Long,
    @SerializedName("tabname")
    val tabName: String
) : Serializable
