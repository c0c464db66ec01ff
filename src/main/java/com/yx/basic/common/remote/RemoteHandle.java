/*
 * Marker interface; it declares no methods.
 */
package com.yx.basic.common.remote;

public interface RemoteHandle {
}
