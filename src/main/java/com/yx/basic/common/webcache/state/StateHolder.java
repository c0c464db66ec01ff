/*
 * Holds an enabled state, initially false, read by CacheGate.isBlocked, and creates a
 * VersionLoader.
 */
package com.yx.basic.common.webcache.state;

import com.yx.basic.common.ratels.api.VersionLoader;

public class StateHolder {

    private boolean enabled = false;

    private VersionLoader versionLoader = new VersionLoader();

    public boolean isEnabled() {
        return enabled;
    }
}
