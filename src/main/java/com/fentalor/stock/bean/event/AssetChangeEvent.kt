/*
 * Data class wrapping one MessageResponse.AssetChange, compared by that value.
 */
package com.fentalor.stock.bean.event

import com.yx.basic.model.http.api.user.response.MessageResponse

data class AssetChangeEvent(val change: MessageResponse.AssetChange)
