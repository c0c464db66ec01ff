/*
 * Lazily created singleton, built with double-checked locking on a volatile field, whose isBlocked
 * reports true when either the FlagHolder flag or the StateHolder enabled state is true.
 */
package com.yx.basic.common.webcache.state;

public class CacheGate {

    private StateHolder stateHolder = new StateHolder();

    private FlagHolder flagHolder = new FlagHolder();

    private static volatile CacheGate instance;

    private CacheGate() {
    }

    public static CacheGate getInstance() {

        if (instance == null) {
            synchronized (CacheGate.class) {
                if (instance == null) {
                    instance = new CacheGate();
                }
            }
        }
        return instance;
    }

    public boolean isBlocked() {
        return flagHolder.getFlag() || stateHolder.isEnabled();
    }

}
