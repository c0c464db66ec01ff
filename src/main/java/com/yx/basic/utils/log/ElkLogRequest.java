package com.yx.basic.utils.log;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Body of the ELK upload: the records sent in one batch.
 */
@Keep
public class ElkLogRequest {
    private List<ElkLog> list;

    public List<ElkLog> getList() {
        return list;
    }

    public void setList(List<ElkLog> list) {
        this.list = list;
    }
}
