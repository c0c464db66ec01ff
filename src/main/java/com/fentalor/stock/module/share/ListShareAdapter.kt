package com.fentalor.stock.module.share

class ListShareAdapter : LayoutHandler.ShareAdapter(){
    /**
     * This subclass's own list, read by position in onBindViewHolder.
     */
    lateinit var shareItems: List<ShareCompanion>

    override fun onBindViewHolder(holder: LayoutHandler.ShareAdapter.ShareViewHolder, position: Int) {
        val item=shareItems[position]
        holder.container
        throw NullPointerException()
    }
}
