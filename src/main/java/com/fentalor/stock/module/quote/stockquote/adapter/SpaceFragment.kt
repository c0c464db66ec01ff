package com.fentalor.stock.module.quote.stockquote.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import androidx.fragment.app.Fragment

/**
 * Empty page standing in for a tab or stock whose content is not ready.
 */
class SpaceFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        Space(inflater.context)
}
