/*
 * Fills one page of entrance slots from a ModuleEntrancePage. Four slots take a name and icon from
 * the page's entranceItemList by index, while the fifth layout is always hidden. Slots with no
 * item become INVISIBLE, so the remaining ones keep their positions. Icons load through one Glide
 * RequestManager built from the item view's context, using shared options that show the navigation
 * placeholder both while loading and on failure. entranceLayouts is public so the adapter can
 * attach a click listener to each slot.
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
import com.fentalor.stock.utils.ResourceUtils as ResUtils
import com.yx.basic.util.UIUtil

class USEntranceHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

    /**
     * Fetched once per holder and reused as both the placeholder and the error image.
     */
    private var mPlaceholderDrawable: Drawable =
        ResUtils.getDrawableFrom(itemView.context, R.drawable.ic_navigation_place_holder)
    /**
     * RESOURCE stores the decoded result on disk rather than the original download.
     */
    private var requestOptions =
        RequestOptions()
        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        .placeholder(mPlaceholderDrawable)
        .error(mPlaceholderDrawable)
    private var mGlideRequests = com.bumptech.glide.Glide.with(itemView.context)

    private val entranceLayout1: LinearLayout = itemView.findViewById(R.id.entrance_layout_1)
    private val entranceTv1: TextView = itemView.findViewById(R.id.entrance_tv_1)
    private val entranceIv1: ImageView = itemView.findViewById(R.id.entrance_iv_1)
    private val entranceLayout2: LinearLayout = itemView.findViewById(R.id.entrance_layout_2)
    private val entranceTv2: TextView = itemView.findViewById(R.id.entrance_tv_2)
    private val entranceIv2: ImageView = itemView.findViewById(R.id.entrance_iv_2)
    private val entranceLayout3: LinearLayout = itemView.findViewById(R.id.entrance_layout_3)
    private val entranceTv3: TextView = itemView.findViewById(R.id.entrance_tv_3)
    private val entranceIv3: ImageView = itemView.findViewById(R.id.entrance_iv_3)
    private val entranceLayout4: LinearLayout = itemView.findViewById(R.id.entrance_layout_4)
    private val entranceTv4: TextView = itemView.findViewById(R.id.entrance_tv_4)
    private val entranceIv4: ImageView = itemView.findViewById(R.id.entrance_iv_4)
    private val entranceLayout5: LinearLayout = itemView.findViewById(R.id.entrance_layout_5)

    /**
     * Five layouts but only four icons and labels: index i in each array refers to the same slot,
     * and slot five has no text or image to fill.
     */
    val entranceLayouts = arrayOf(entranceLayout1, entranceLayout2, entranceLayout3, entranceLayout4, entranceLayout5)
    private val entranceIvs = arrayOf(entranceIv1, entranceIv2, entranceIv3, entranceIv4)
    private val entranceTvs = arrayOf(entranceTv1, entranceTv2, entranceTv3, entranceTv4)

    fun bindPage(page: ModuleEntrancePage) {
        val layoutParams = itemView.layoutParams
        layoutParams.width = UIUtil.getScreenHeight(itemView.context)
        itemView.layoutParams = layoutParams

        // Hidden on every bind, whatever number of items the page holds.
        entranceLayout5.visibility = View.GONE
        entranceTvs.forEachIndexed { index, textView ->
            val entranceItem = page.entranceItemList.getOrNull(index)
            if (null == entranceItem) {
                // INVISIBLE rather than GONE keeps the empty slot's space; a page with 3 items
                // leaves slot 4 blank but in place.
                textView.visibility = View.INVISIBLE
            } else {
                textView.visibility = View.VISIBLE
                textView.text = entranceItem.moduleName
            }
        }
        entranceIvs.forEachIndexed { index, imageView ->
            val entranceItem = page.entranceItemList.getOrNull(index)
            if (null == entranceItem) {
                imageView.visibility = View.INVISIBLE
            } else {
                imageView.visibility = View.VISIBLE
                // asBitmap decodes the icon as a still bitmap, so an animated source shows a
                // single frame.
                mGlideRequests
                    .asBitmap()
                    .load(entranceItem.icon)
                    .apply(requestOptions)
                    .into(imageView)
            }
        }
    }
}
