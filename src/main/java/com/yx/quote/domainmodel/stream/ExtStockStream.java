/*
 * Describes a request for a stock's linked listings, given as three SecuIDs for the main, A/H and
 * ADR listings, and holds the AHStockData and ADRHStockData replies. The key joins the three ids,
 * with a null id as empty text, and equals compares keys. copyData therefore passes both replies
 * only between streams that name the same three listings.
 */
package com.yx.quote.domainmodel.stream;

import com.yx.quote.domainmodel.base.DomainModelStream;
import com.yx.quote.domainmodel.model.quote.data.secu.bean.ADRHStockData;
import com.yx.quote.domainmodel.model.quote.data.secu.bean.AHStockData;
import com.yx.quote.domainmodel.model.secu.SecuID;

/**
 * Quotes of a stock's other listings: its A/H counterpart and its ADR.
 */
public class ExtStockStream extends DomainModelStream {
    private final SecuID main;
    private final SecuID ah;
    private final SecuID adrh;
    private AHStockData ahStockData;
    private ADRHStockData adrhStockData;

    public ExtStockStream(SecuID main, SecuID ah, SecuID adrh) {
        this.main = main;
        this.ah = ah;
        this.adrh = adrh;
    }

    public SecuID getMain() {
        return main;
    }

    public SecuID getAh() {
        return ah;
    }

    public SecuID getAdrh() {
        return adrh;
    }

    public AHStockData getAHStockData() {
        return ahStockData;
    }

    public void setAHStockData(AHStockData ahStockData) {
        this.ahStockData = ahStockData;
    }

    public ADRHStockData getADRHStockData() {
        return adrhStockData;
    }

    public void setADRHStockData(ADRHStockData adrhStockData) {
        this.adrhStockData = adrhStockData;
    }

    @Override
    protected void copyData(DomainModelStream stream) {
        if (!equals(stream)) {
            return;
        }
        super.copyData(stream);
        ahStockData = ((ExtStockStream) stream).ahStockData;
        adrhStockData = ((ExtStockStream) stream).adrhStockData;
    }

    @Override
    public boolean equals(DomainModelStream stream) {
        if (this == stream) return true;
        return stream instanceof ExtStockStream && getKeyValue().equals(stream.getKeyValue());
    }

    @Override
    public String getKeyValue() {
        // With main id m, no A/H id and ADR id d, the key is ExtStockStream->m::d; the empty
        // middle part keeps each id in its position.
        return "ExtStockStream->" + idOf(main) + ":" + idOf(ah) + ":" + idOf(adrh);
    }

    private static String idOf(SecuID id) {
        // Lets any of the three ids be null without a NullPointerException in getKeyValue.
        return id == null ? "" : id.getId();
    }

    @Override
    public DomainModelStream clone() {
        // The clone shares the three SecuID objects and, through copyData, both reply objects.
        ExtStockStream stream = new ExtStockStream(main, ah, adrh);
        stream.copyData(this);
        return stream;
    }
}
