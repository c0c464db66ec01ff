package com.fentalor.stock.module.share

class ListShareAdapter(shareItems: List<ShareCompanion>) : LayoutHandler.ShareAdapter(shareItems){
    /**
     * The list the base counts, read by position in onBindViewHolder.
     */
    val shareItems: List<ShareCompanion> = shareItems

    override fun onBindViewHolder(holder: LayoutHandler.ShareAdapter.ShareViewHolder, position: Int) {
        val item=shareItems[position]
        holder.container
        throw NullPointerException()
    }
}
