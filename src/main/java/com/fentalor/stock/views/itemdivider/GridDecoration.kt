/*
 * Item decoration that gives each grid item left and bottom spacing, with no left spacing for
 * items in the first column.
 */
package com.fentalor.stock.views.itemdivider

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridDecoration : RecyclerView.ItemDecoration() {

	private var spanCount = 0
	private var spacing = 0


	override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
		if (spanCount == 0) return
		outRect.left = spacing
		outRect.bottom = spacing
		// With spanCount 3, positions 0, 3 and 6 get no left spacing.
		if (parent.getChildLayoutPosition(view) % spanCount == 0) {
			outRect.left = 0
		}
	}
}
