/*
 * Writes a debug line to AppLog under the tag "CosTransfer" when a transfer starts or makes
 * progress, using the callback's toString to tell transfers apart. Nothing is forwarded to the
 * callback.
 */
package com.yx.basic.utils.cos;

import com.yx.basic.utils.log.AppLog;

/**
 * Records the start and the progress of a COS transfer.
 */
public final class CosListenerUtils {

    private CosListenerUtils() {
    }

    public static void notifyStart(CosManager.TransferCallback callback) {
        AppLog.debug("CosTransfer", "start " + callback);
    }

    public static void notifyProgress(CosManager.TransferCallback callback, long complete, long target) {
        AppLog.debug("CosTransfer", "progress " + complete + "/" + target + " " + callback);
    }
}
