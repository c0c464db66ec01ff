package com.fentalor.stock.module.quote.api.request;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * Strategies to subscribe in one call: each id with its strategy type.
 */
@Keep
public class BatchSubscribeReq {
    public List<IdsBean> ids = new ArrayList<>();

    @Keep
    public static class IdsBean {
        public int id;
        public int type;

        public IdsBean(int id, int type) {
            this.id = id;
            this.type = type;
        }
    }
}
