/*
 * Binds one page of up to five module entrances, each a layout with a label and an icon, found by
 * id once in the init block. bind walks the text and image arrays by index against the page's
 * entranceItemList: a present item shows its name and loads its icon through Glide, and a missing
 * one hides the slot's text and image. Slot layouts are exposed through layoutS in the same order,
 * so an index there matches the entrance item index used for the text and icon.
 */
package com.fentalor.stock.module.quote.market.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.fentalor.stock.R
import com.fentalor.stock.bean.market.ModuleEntrancePage
import com.fentalor.stock.utils.GlideApp
import com.fentalor.stock.utils.ImageRequestManager
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.util.UIUtil

class HKEntranceHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val entranceLayout1: LinearLayout
    private val entranceTv1: TextView
    private val entranceIv1: ImageView
    private val entranceLayout2: LinearLayout
    private val entranceTv2: TextView
    private val entranceIv2: ImageView
    private val entranceLayout3: LinearLayout
    private val entranceTv3: TextView
    private val entranceIv3: ImageView
    private val entranceLayout4: LinearLayout
    private val entranceTv4: TextView
    private val entranceIv4: ImageView
    private val entranceLayout5: LinearLayout
    private val entranceTv5: TextView
    private val entranceIv5: ImageView
    private val glideRequests: ImageRequestManager
    /**
     * Shared by every icon load: the same drawable shows while loading and on error, and
     * DiskCacheStrategy.RESOURCE keeps the decoded image on disk.
     */
    private val requestOptions: RequestOptions
    /**
     * Declared before the init block, so it is already set when init builds requestOptions from
     * it; Kotlin runs initializers in declaration order.
     */
    private val placeholderDrawable: Drawable =
        ResourceUtils.getDrawableFrom(itemView.context, R.drawable.ic_navigation_place_holder)
    /**
     * Index i in these three arrays is slot i + 1 and entrance item i.
     */
    private val layouts: Array<LinearLayout>
    private val images: Array<ImageView>
    private val texts: Array<TextView>
    fun bind(page: ModuleEntrancePage) {
        val layoutParams = itemView.layoutParams
        layoutParams.width = UIUtil.getScreenHeight(itemView.context)
        itemView.layoutParams = layoutParams
        // INVISIBLE keeps an empty slot's space, so with three items the last two slots stay blank
        // and the first three do not move.
        for ((index, tv) in texts.withIndex()) {
            val item = page.entranceItemList.getOrNull(index)
            if (item == null) {
                tv.visibility = View.INVISIBLE
            } else {
                tv.visibility = View.VISIBLE
                tv.text = item.moduleName
            }
        }
        for ((index, iv) in images.withIndex()) {
            val item = page.entranceItemList.getOrNull(index)
            if (item == null) {
                iv.visibility = View.INVISIBLE
            } else {
                iv.visibility = View.VISIBLE
                // A case-insensitive ".gif" ending, such as "a.GIF", loads as an animated GIF; any
                // other path loads as a plain drawable.
                if (item.icon.endsWith(".gif", true)) {
                    glideRequests.asGif()
                        .load(item.icon)
                        .apply(requestOptions)
                        .into(iv)
                } else {
                    glideRequests.asDrawable()
                        .load(item.icon)
                        .apply(requestOptions)
                        .into(iv)
                }
            }
        }
    }

    /**
     * Read by the adapter to attach one click listener per slot; bind never hides these layouts,
     * so empty slots stay clickable.
     */
    val layoutS: Array<LinearLayout>
        get() = layouts

    init {
        requestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .placeholder(placeholderDrawable)
            .error(placeholderDrawable)
        glideRequests = GlideApp.getRequestManager(itemView.context)
        entranceLayout1 = itemView.findViewById<View>(R.id.entrance_layout_1) as LinearLayout
        entranceTv1 = itemView.findViewById<View>(R.id.entrance_tv_1) as TextView
        entranceIv1 = itemView.findViewById<View>(R.id.entrance_iv_1) as ImageView
        entranceLayout2 = itemView.findViewById<View>(R.id.entrance_layout_2) as LinearLayout
        entranceTv2 = itemView.findViewById<View>(R.id.entrance_tv_2) as TextView
        entranceIv2 = itemView.findViewById<View>(R.id.entrance_iv_2) as ImageView
        entranceLayout3 = itemView.findViewById<View>(R.id.entrance_layout_3) as LinearLayout
        entranceTv3 = itemView.findViewById<View>(R.id.entrance_tv_3) as TextView
        entranceIv3 = itemView.findViewById<View>(R.id.entrance_iv_3) as ImageView
        entranceLayout4 = itemView.findViewById<View>(R.id.entrance_layout_4) as LinearLayout
        entranceTv4 = itemView.findViewById<View>(R.id.entrance_tv_4) as TextView
        entranceIv4 = itemView.findViewById<View>(R.id.entrance_iv_4) as ImageView
        entranceLayout5 = itemView.findViewById<View>(R.id.entrance_layout_5) as LinearLayout
        entranceTv5 = itemView.findViewById<View>(R.id.entrance_tv_5) as TextView
        entranceIv5 = itemView.findViewById<View>(R.id.entrance_iv_5) as ImageView
        // Array order, not the id names, decides which entrance item each slot shows and which one
        // its click reaches.
        layouts = arrayOf(
            entranceLayout1,
            entranceLayout2,
            entranceLayout3,
            entranceLayout4,
            entranceLayout5
        )
        images = arrayOf(
            entranceIv1,
            entranceIv2,
            entranceIv3,
            entranceIv4,
            entranceIv5
        )
        texts = arrayOf(
            entranceTv1,
            entranceTv2,
            entranceTv3,
            entranceTv4,
            entranceTv5
        )
    }
}
