package com.yx.basic.model.http.engine.exception;

import java.io.IOException;

/**
 * Thrown for a request started while the device has no connected network.
 */
public class NetworkNotConnectedException extends IOException {
    public NetworkNotConnectedException() {
        super("network not connected");
    }
}
