package com.yx.quote.domainmodel.model.quote.data;

import java.util.List;

/**
 * Broker queue: ids on the bid and on the ask side, each list led by a side marker.
 */
public class BrokerQuoteData {
    private List<String> bid_id_list;
    private List<String> ask_id_list;

    public List<String> getBid_id_list() {
        return bid_id_list;
    }

    public void setBid_id_list(List<String> bid_id_list) {
        this.bid_id_list = bid_id_list;
    }

    public List<String> getAsk_id_list() {
        return ask_id_list;
    }

    public void setAsk_id_list(List<String> ask_id_list) {
        this.ask_id_list = ask_id_list;
    }
}
