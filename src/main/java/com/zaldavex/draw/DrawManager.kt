/*
 * Process-wide singleton that holds the active DrawStyle and the Application context.
 */
package com.zaldavex.draw

import android.app.Application
import android.content.Context

class DrawManager private constructor() {
    companion object {
        private val instance = DrawManager()

        fun getInstance(): DrawManager = instance
    }

    var config: DrawStyle = DefaultDrawStyle()

    /**
     * setContext must run before getContext or any DrawUtils resource lookup, otherwise reading
     * this lateinit property throws.
     */
    private lateinit var mContext: Application

    fun getContext(): Context = mContext

    fun setContext(context: Application) {
        mContext = context
    }
}
