/*
 * Supplies the put side of an option chain: getChain returns the stream's put list unchanged, and
 * getTitle reads the localized put label from string resources.
 */
package com.fentalor.stock.module.option.fragment

import com.fentalor.stock.R
import com.fentalor.stock.utils.ResourceUtils as ResUtils
import com.yx.quote.domainmodel.model.quote.data.OptionChainData
import com.yx.quote.domainmodel.stream.OptionChainStream

class PutChainProvider : ChainTypeSource {

    override fun getChain(optionChainStream: OptionChainStream): List<OptionChainData> {
        return optionChainStream.put
    }

    override fun getTitle(): String {
        return ResUtils.getString(R.string.option_type_put)
    }
}
