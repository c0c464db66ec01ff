package com.fentalor.stock.module.information.views

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yx.basic.utils.log.AppLog

/**
 * Vertical linear layout for lists whose data is replaced while a layout pass runs: the pass that
 * finds the adapter changed under it is dropped instead of crashing; the next pass lays out anew.
 */
class RecyclerViewLinearLayoutManager(context: Context) : LinearLayoutManager(context) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            AppLog.exception("RecyclerViewLinearLayoutManager", e)
        }
    }
}
