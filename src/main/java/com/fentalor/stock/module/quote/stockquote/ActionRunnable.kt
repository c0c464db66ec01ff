package com.fentalor.stock.module.quote.stockquote

/**
 * Converts the given action (block of code) to a Runnable.
 */
private class ActionRunnable(private val action: () -> Any): Runnable {
    /**
     * The action's return value is discarded.
     */
    override fun run() {
        action()
    }
}
