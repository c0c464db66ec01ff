/*
 * Supplies the call side of an option chain: getChain returns the stream's call list unchanged,
 * and getTitle reads the localized call label from string resources.
 */
package com.fentalor.stock.module.option.fragment

import com.fentalor.stock.R
import com.fentalor.stock.utils.ResourceUtils as ResUtils
import com.yx.quote.domainmodel.model.quote.data.OptionChainData
import com.yx.quote.domainmodel.stream.OptionChainStream

class CallChainProvider : ChainTypeSource {
    override fun getChain(optionChainStream: OptionChainStream): List<OptionChainData> {
        return optionChainStream.call
    }

    override fun getTitle(): String {
        return ResUtils.getString(R.string.option_type_call)
    }
}
