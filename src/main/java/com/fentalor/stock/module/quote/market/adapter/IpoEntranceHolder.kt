/*
 * Fills one row of up to four entrance slots from a ModuleEntrancePage. Slot i is made of the i-th
 * entries of the layouts, titles, icons and newIcons arrays, and it shows entranceItemList[i]. Any
 * list entries past the fourth are never shown. The Glide request manager and the RequestOptions
 * are built once in init and then reused for every bindPage call. That call sets each slot's
 * title, loads its icon as either a GIF or a bitmap, and toggles its red-dot badge.
 */
package com.fentalor.stock.module.quote.market.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.fentalor.stock.R
import com.fentalor.stock.bean.market.ModuleEntrancePage
import com.fentalor.stock.utils.GlideApp
import com.fentalor.stock.utils.ImageRequestManager
import com.fentalor.stock.utils.ResourceUtils

class IpoEntranceHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val placeholderDrawable: Drawable
    private val requestOptions: RequestOptions
    private val glideRequests: com.bumptech.glide.RequestManager
    private val entranceLayout1: ConstraintLayout = itemView.findViewById(R.id.entrance_layout_1)
    private val entranceTv1: TextView = itemView.findViewById(R.id.entrance_tv_1)
    private val entranceIv1: ImageView = itemView.findViewById(R.id.entrance_iv_1)
    private val newIv1: ImageView = itemView.findViewById(R.id.new_iv_1)
    private val entranceLayout2: ConstraintLayout =
        itemView.findViewById<ConstraintLayout>(R.id.entrance_layout_2)
    private val entranceTv2: TextView = itemView.findViewById(R.id.entrance_tv_2)
    private val entranceIv2: ImageView = itemView.findViewById(R.id.entrance_iv_2)
    private val newIv2: ImageView = itemView.findViewById(R.id.new_iv_2)
    private val entranceLayout3: ConstraintLayout =
        itemView.findViewById<ConstraintLayout>(R.id.entrance_layout_3)
    private val entranceTv3: TextView = itemView.findViewById(R.id.entrance_tv_3)
    private val entranceIv3: ImageView = itemView.findViewById(R.id.entrance_iv_3)
    private val newIv3: ImageView = itemView.findViewById(R.id.new_iv_3)
    private val entranceLayout4: ConstraintLayout =
        itemView.findViewById<ConstraintLayout>(R.id.entrance_layout_4)
    private val entranceTv4: TextView = itemView.findViewById(R.id.entrance_tv_4)
    private val entranceIv4: ImageView = itemView.findViewById(R.id.entrance_iv_4)
    private val newIv4: ImageView = itemView.findViewById(R.id.new_iv_4)

    /**
     * These arrays share one index order, so layouts[i], icons[i], titles[i] and newIcons[i] all
     * belong to the same slot. Only layouts and newIcons can be reached from outside the holder.
     */
    val layouts: Array<ConstraintLayout> =
        arrayOf(entranceLayout1, entranceLayout2, entranceLayout3, entranceLayout4)
    private val icons: Array<ImageView> = arrayOf(entranceIv1, entranceIv2, entranceIv3, entranceIv4)
    private val titles: Array<TextView> = arrayOf(entranceTv1, entranceTv2, entranceTv3, entranceTv4)
    val newIcons: Array<ImageView> = arrayOf(newIv1, newIv2, newIv3, newIv4)

    /**
     * The init block runs after the property initializers above it, so itemView.context is ready
     * here. The same placeholder drawable is shown while an icon loads and when the load fails.
     * DiskCacheStrategy.RESOURCE caches the decoded result rather than the source data.
     */
    init {
        placeholderDrawable = ResourceUtils.getDrawableFrom(itemView.context, R.drawable.ic_navigation_place_holder)
        requestOptions =
            RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(placeholderDrawable).error(placeholderDrawable)
        glideRequests = com.bumptech.glide.Glide.with(itemView.context)
    }

    /**
     * The three loops look up items by index with getOrNull, so a short list hides the trailing
     * slots instead of throwing. For example, with two items, slots 3 and 4 get an INVISIBLE title
     * and icon and a GONE badge.
     */
    fun bindPage(page: ModuleEntrancePage) {

        for ((i, view) in titles.withIndex()) {//文字
            val item = page.entranceItemList.getOrNull(i)
            if (item == null) {
                // INVISIBLE, unlike GONE, keeps the slot's space, so the filled slots keep their
                // positions in the row.
                view.visibility = View.INVISIBLE
                continue
            }
            view.visibility = View.VISIBLE
            view.text = item.moduleName
        }


        for ((i, view) in icons.withIndex()) {//图标
            val item = page.entranceItemList.getOrNull(i)

            if (item == null) {
                view.visibility = View.INVISIBLE
                continue
            }
            view.visibility = View.VISIBLE
            // The suffix check ignores case, so both "a.gif" and "a.GIF" take the asGif() path. Every
            // other URL takes asBitmap().
            if (item.icon.endsWith(".gif", ignoreCase = true)) {
                // Each into(view) call replaces any earlier request on the same ImageView, so a
                // recycled holder shows the new icon and not a stale one.
                glideRequests.asGif().load(item.icon).apply(requestOptions).into(view)
            } else {
                glideRequests.asBitmap().load(item.icon).apply(requestOptions).into(view)
            }
        }

        for ((i, view) in newIcons.withIndex()) {//小红点
            val item = page.entranceItemList.getOrNull(i)
           // The badge shows only when a slot has an item and that item's showNewMsg is true.
           // Otherwise it is GONE and takes no space.
           if(item==null||!item.showNewMsg){
               view.visibility = View.GONE
           }else{
               view.visibility = View.VISIBLE
           }
        }
    }
}
