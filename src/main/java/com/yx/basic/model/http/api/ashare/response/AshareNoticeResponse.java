package com.yx.basic.model.http.api.ashare.response;

import androidx.annotation.Keep;

import java.util.List;

/**
 * A page of announcements.
 */
@Keep
public class AshareNoticeResponse {
    private List<AshareNotice> list;

    public List<AshareNotice> getList() {
        return list;
    }
}
