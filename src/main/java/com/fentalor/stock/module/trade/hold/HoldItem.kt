/*
 * Holds a held asset's detail together with its name and market.
 */
package com.fentalor.stock.module.trade.hold

import com.fentalor.stock.module.trade.api.response.AssetsResponse

class HoldItem(val name: String, val market: String, val assetDetail: AssetsResponse.HoldAssetItem)
