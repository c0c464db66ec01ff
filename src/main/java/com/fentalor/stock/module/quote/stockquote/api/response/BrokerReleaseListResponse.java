package com.fentalor.stock.module.quote.stockquote.api.response;

import com.fentalor.stock.module.quote.stockquote.api.bean.Broker;

import java.util.List;

/**
 * The broker (exchange participant) list of a release; empty when the asked version is current.
 */
public class BrokerReleaseListResponse {
    private int version;
    private List<Broker> brokerList;

    public int getVersion() {
        return version;
    }

    public List<Broker> getBrokerList() {
        return brokerList;
    }
}
