package com.yx.basic.utils.log;

import androidx.annotation.Keep;

/**
 * Body reporting where an uploaded log zip is stored.
 */
@Keep
public class LogPathRequest {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
