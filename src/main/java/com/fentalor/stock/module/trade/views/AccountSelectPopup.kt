/*
 * Shows a full-screen popup listing accounts, each row with a type icon, a name and a marker on
 * the row equal to the current selection. The first init block inflates the layout and wires a
 * SlimAdapter to the RecyclerView. The second sizes the window and sets up dismissal, and it reads
 * contentView set by the first, so the order of the two blocks matters. Callers pass data through
 * updateAccounts, and a row tap closes the popup before reporting the choice to listener.
 */
package com.fentalor.stock.module.trade.views

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.module.trade.order.BaseAllOrderFragment
import com.fentalor.stock.utils.TradeDisplayUtils
import com.fentalor.stock.views.recycler.SlimAdapter
import com.fentalor.stock.views.recycler.SlimInjector
import com.fentalor.stock.views.recycler.holder.SlimViewHolder
import com.yx.basic.util.UIUtil

class AccountSelectPopup(private val context: Context) : PopupWindow(context) {

    /**
     * Receives the tapped row's adapter position together with its Account.
     */
    interface OnAccountSelectedListener {
        fun onAccountSelected(position: Int, data: BaseAllOrderFragment.Account)
    }

    private val recyclerView: RecyclerView
    /**
     * Compared with equals against each bound row to decide which row shows the select marker;
     * null marks no row.
     */
    private var selectedAccount: BaseAllOrderFragment.Account? = null
    var listener: OnAccountSelectedListener? = null

    private var alphaDimmed: Boolean = false

    init {
        val rootView = LayoutInflater.from(context).inflate(R.layout.layout_assets_pop_recycler_view, null)
        recyclerView = rootView.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        SlimAdapter.create()
            .register(R.layout.item_asset_account, BaseAllOrderFragment.Account::class.java, object : SlimInjector<BaseAllOrderFragment.Account> {
                override fun onInject(data: BaseAllOrderFragment.Account, injector: SlimViewHolder<*>) {
                    val icon = injector.findViewById<View>(R.id.icon_account) as ImageView
                    icon.setImageResource(com.fentalor.stock.utils.TradeDisplayUtils.getAccountIconByType(data.type.code))
                    val tvName = injector.findViewById<View>(R.id.text_account_name) as TextView
                    tvName.text = data.name
                    val ivSelect = injector.findViewById<View>(R.id.image_select)
                    // The marker follows the selection that was current when this row was last
                    // bound.
                    ivSelect.visibility = if (data == selectedAccount) View.VISIBLE else View.GONE
                    injector.itemView.setOnClickListener {
                        // Dismiss runs first, so the listener is called with the popup already
                        // closed; with no listener the tap only closes it.
                        dismiss()
                        listener?.onAccountSelected(injector.position, data)
                    }
                }
            })
            .attachTo(recyclerView)
        rootView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        this.contentView = rootView
    }

    init {
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.height = ViewGroup.LayoutParams.MATCH_PARENT
        // Fully transparent, so whatever lies under the full-screen window stays visible around
        // the list.
        this.setBackgroundDrawable(ColorDrawable(0x00000000))
        this.isOutsideTouchable = true
        this.isFocusable = true
        // Touches outside the window close it and are consumed; every other event is passed on.
        this.setTouchInterceptor { _, event ->
            if (event.action == MotionEvent.ACTION_OUTSIDE) {
                dismiss()
                true
            } else false
        }
        // Because the window is full screen, a tap on content that no row handles closes the
        // popup.
        this.contentView.setOnClickListener { dismiss() }
    }

    fun updateAccounts(accounts: List<BaseAllOrderFragment.Account>?, selected: BaseAllOrderFragment.Account?) {
        // Set before updateData so rows rebound for the new data already compare against the new
        // selection.
        this.selectedAccount = selected
        (recyclerView.adapter as SlimAdapter).updateData(accounts)
    }

    override fun showAsDropDown(anchor: View?) {
        // On API 24 and above the height is replaced by a UIUtil screen measure minus the
        // navigation bar height (subtracted only when context is an Activity) minus the anchor's
        // global bottom edge; with a null anchor the rect stays all zero, so nothing is subtracted
        // for it.
        if (Build.VERSION.SDK_INT >= 24) {
            val rect = Rect()
            anchor?.getGlobalVisibleRect(rect)
            val h: Int = UIUtil.getScreenWidth(context) -
                (if (context is Activity) UIUtil.getNavigationBarHeight(context) else 0) - rect.bottom
            height = h
        }
        super.showAsDropDown(anchor)
    }

    override fun dismiss() {
        if (alphaDimmed) {
            UIUtil.setWindowAlpha(contentView.context as Activity, 1f)
        }
        super.dismiss()
    }
}
