package com.fentalor.stock.module.quote.api.request;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * Strategies to subscribe in one call: each id with its strategy type.
 */
@Keep
public class BatchSubscribeReq {
    /** The subscriber's level: 0 guest, 1 signed in, 2 with a fund account. */
    public int user_auth;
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
