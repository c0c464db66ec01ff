package com.yx.basic.model.http.api.ashare.response;

import androidx.annotation.Keep;

import java.util.List;

/**
 * A page of announcements.
 */
@Keep
public class AshareNoticeResponse {
    private List<AshareNoticeResponse.AshareNotice> list;

    public List<AshareNoticeResponse.AshareNotice> getList() {
        return list;
    }

    /**
     * An announcement of this page; the same fields as the package's AshareNotice.
     */
    @Keep
    public static class AshareNotice extends com.yx.basic.model.http.api.ashare.response.AshareNotice {
    }
}
