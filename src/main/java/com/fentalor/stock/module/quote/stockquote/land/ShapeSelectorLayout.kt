/*
 * Shows a vertical, skinnable list of drawing-tool entries and reports the user's choices through
 * ShapeSelectListener. The first four entries are groups. Tapping one marks it as pendingShape and
 * opens a PopupWindow to the left of the tapped row, filled from getShapes with that group's
 * sub-shapes. Picking a sub-shape stores it in selectedShape, records the group type from the
 * popup's tag in selectedType and copies the sub-shape's icons onto the group row; the popup's
 * dismiss listener then works out again which row stays highlighted from selectionActive and
 * selectedType. The entries of types 5, 105 and 106 act on tap without a popup, and resetSelection
 * clears every selection except the toggle of type 105, while showWithAnimation and
 * hideWithAnimation slide the view in and out horizontally.
 */
package com.fentalor.stock.module.quote.stockquote.land

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.dialog.DialogHelper
import com.fentalor.stock.views.itemdivider.HorizontalDividerItemDecoration
import com.fentalor.stock.views.recycler.SlimAdapter
import com.fentalor.stock.views.recycler.SlimInjector
import com.fentalor.stock.views.recycler.holder.SlimViewHolder
import com.fentalor.stock.views.skin.SkinRecyclerView
import com.zaldavex.draw.DensityUtils
import com.yx.basic.base.BaseActivity
import com.yx.basic.util.UIUtil

/**
 * 形状选择布局
 */
class ShapeSelectorLayout(
    context: Context,
    attrs: AttributeSet?,
) : SkinRecyclerView(context, attrs) {
    private var visible = false //是否展示

    //选中形状函数
    var onSelectShapeListener: ShapeSelectListener? = null

    //当前选中形状类型
    private var selectedType = -1

    //当前选中形状项
    private var pendingShape: Shape2? = null

    //当前选中形状
    private var selectedShape: Shape2? = null

    //列表数据
    private val shapes: List<Shape2> = listOf(
        Shape2(
            type = 101,
            icon = R.drawable.ic_lines,
            selectIcon = R.drawable.ic_shape_lines_select,
            text = "",
            pointCount = 2,
            showMore = true
        ),
        Shape2(
            type = 102,
            icon = R.drawable.ic_shapes,
            selectIcon = R.drawable.ic_shapes_select,
            text = "",
            pointCount = 2,
            showMore = true
        ),
        Shape2(
            type = 103,
            icon = R.drawable.ic_forms,
            selectIcon = R.drawable.ic_forms_select,
            text = "",
            pointCount = 2,
            showMore = true
        ),
        Shape2(
            type = 104,
            icon = R.drawable.ic_arrows,
            selectIcon = R.drawable.ic_arrows_select,
            text = "",
            pointCount = 3,
            showMore = true
        ),
        Shape2(
            type = 5,
            icon = R.drawable.ic_shape_text,
            selectIcon = R.drawable.ic_shape_text_select,
            text = ResourceUtils.getString(R.string.text),
            pointCount = 1,
            showMore = false
        ),
        Shape2(
            type = 105,
            icon = R.drawable.ic_continue_draw,
            selectIcon = R.drawable.ic_countine_draw_select,
            text = "",
            pointCount = 3,
            showMore = false
        ),
        Shape2(
            type = 106,
            icon = R.drawable.ic_delete_all,
            selectIcon = R.drawable.ic_delete_all,
            text = "",
            pointCount = 1,
            showMore = false
        ),
    )

    /**
     * Backing list of the popup adapter. showPopup clears it and refills it with the tapped
     * group's sub-shapes before notifying the popup list, so the popup lists the most recently
     * tapped group.
     */
    private val popupShapes = mutableListOf<Shape2>()

    /**
     * 分组对应的展开项
     */
    private fun getShapes(type: Int): List<Shape2> {
        // Builds new Shape2 instances on every call, so a reopened popup holds different objects
        // from a stored selectedShape; the popup binder relies on Shape2's value equality to still
        // highlight the earlier choice. Any type other than 101 to 104 yields an empty list.
        return when(type) {
            // Nine sub-shapes. The private pointCount differs per entry (1 for type 14, 3 for
            // types 4 and 16) and is read only by getHintText, equals, hashCode and toString.
            101 -> {
                listOf(
                    Shape2(
                        type = 1,
                        icon = R.drawable.ic_shape_line,
                        selectIcon = R.drawable.ic_shape_line_select,
                        text = ResourceUtils.getString(R.string.line_1),
                        pointCount = 2
                    ),
                    Shape2(
                        type = 2,
                        icon = R.drawable.ic_shape_horizontal_line,
                        selectIcon = R.drawable.ic_shape_horizontal_line_select,
                        text = ResourceUtils.getString(R.string.horizontal_line),
                        pointCount = 2
                    ),
                    Shape2(
                        type = 3,
                        icon = R.drawable.ic_shape_vertical_line,
                        selectIcon = R.drawable.ic_shape_vertical_line_select,
                        text = ResourceUtils.getString(R.string.vertical_line),
                        pointCount = 2
                    ),
                    Shape2(
                        type = 12,
                        icon = R.drawable.ic_shape_ray,
                        selectIcon = R.drawable.ic_shape_ray_select,
                        text = ResourceUtils.getString(R.string.ray),
                        pointCount = 2
                    ),
                    Shape2(
                        type = 13,
                        icon = R.drawable.ic_shape_straight_line,
                        selectIcon = R.drawable.ic_shape_straight_line_select,
                        text = ResourceUtils.getString(R.string.straight_line),
                        pointCount = 2
                    ),
                    Shape2(
                        type = 14,
                        icon = R.drawable.ic_shape_horizontal_straight_line,
                        selectIcon = R.drawable.ic_shape_horizontal_straight_line_select,
                        text = ResourceUtils.getString(R.string.horizontal_straight_line),
                        pointCount = 1
                    ),
                    Shape2(
                        type = 4,
                        icon = R.drawable.ic_shape_parallel_line,
                        selectIcon = R.drawable.ic_shape_parallel_line_select,
                        text = ResourceUtils.getString(R.string.parallel_line),
                        pointCount = 3
                    ),
                    Shape2(
                        type = 15,
                        icon = R.drawable.ic_equivalent_periodic_line,
                        selectIcon = R.drawable.ic_equivalent_periodic_line_select,
                        text = ResourceUtils.getString(R.string.equivalent_periodic_line),
                        pointCount = 2
                    ),
                    Shape2(
                        type = 16,
                        icon = R.drawable.ic_shape_channel_lines,
                        selectIcon = R.drawable.ic_shape_channel_lines_select,
                        text = ResourceUtils.getString(R.string.channel_line),
                        pointCount = 3
                    ),
                )
            }
            // Five sub-shapes, all drawn with two or three points.
            102 -> {
                listOf(
                    Shape2(
                        type = 6,
                        icon = R.drawable.ic_shape_triangle,
                        selectIcon = R.drawable.ic_shape_triangle_select,
                        text = ResourceUtils.getString(R.string.triangle),
                        pointCount = 3
                    ),
                    Shape2(
                        type = 7,
                        icon = R.drawable.ic_shape_rectangle,
                        selectIcon = R.drawable.ic_shape_rectangle_select,
                        text = ResourceUtils.getString(R.string.rectangle),
                        pointCount = 2
                    ),
                    Shape2(
                        type = 8,
                        icon = R.drawable.ic_shape_parallel_4,
                        selectIcon = R.drawable.ic_shape_parallel_4_select,
                        text = ResourceUtils.getString(R.string.parallel_4),
                        pointCount = 3
                    ),
                    Shape2(
                        type = 9,
                        icon = R.drawable.ic_shape_circle,
                        selectIcon = R.drawable.ic_shape_circle_select,
                        text = ResourceUtils.getString(R.string.circle),
                        pointCount = 2
                    ),
                    Shape2(
                        type = 10,
                        icon = R.drawable.ic_shape_oval,
                        selectIcon = R.drawable.ic_shape_oval_select,
                        text = ResourceUtils.getString(R.string.oval),
                        pointCount = 3
                    ),
                )
            }
            103 -> {
                listOf(
                    Shape2(
                        type = 17,
                        icon = R.drawable.ic_shape_three_wave_line,
                        selectIcon = R.drawable.ic_shape_three_wave_line_select,
                        text = ResourceUtils.getString(R.string.three_wave_line),
                        pointCount = 4
                    ),
                    Shape2(
                        type = 18,
                        icon = R.drawable.ic_shape_five_wave_line,
                        selectIcon = R.drawable.ic_shape_five_wave_line_select,
                        text = ResourceUtils.getString(R.string.five_wave_line),
                        pointCount = 6
                    ),
                )

            }
            // The first sub-shape reuses the group's own ic_arrows icons, so picking it leaves row
            // 104 looking unchanged.
            104 -> {
                listOf(
                    Shape2(
                        type = 11,
                        icon = R.drawable.ic_arrows,
                        selectIcon = R.drawable.ic_arrows_select,
                        text = ResourceUtils.getString(R.string.arrow),
                        pointCount = 2,
                    ),
                    Shape2(
                        type = 19,
                        icon = R.drawable.ic_shape_rising_arrow,
                        selectIcon = R.drawable.ic_shape_rising_arrow_select,
                        text = ResourceUtils.getString(R.string.rising_arrow),
                        pointCount = 1,
                    ),
                    Shape2(
                        type = 20,
                        icon = R.drawable.ic_shape_falling_arrow,
                        selectIcon = R.drawable.ic_shape_falling_arrow_select,
                        text = ResourceUtils.getString(R.string.falling_arrow),
                        pointCount = 1,
                    ),
                )
            }
            else -> emptyList()
        }
    }

    /**
     * Created on first access, which happens in showPopup, so inflation and adapter wiring wait
     * until a group is first tapped. Outside touches dismiss it and run the dismiss listener
     * below.
     */
    private val popupWindow: PopupWindow by lazy {
        val view = LayoutInflater.from(context).inflate(R.layout.shape_list_pop_window, null)
        val window = PopupWindow(view)
        window.isOutsideTouchable = true
        window.isTouchable = true
        // Fixed width from a dimension resource; showPopup subtracts this same width from the
        // tapped row's x to place the popup to its left.
        window.width = ResourceUtils.getDimension2(R.dimen.shape_list_width).toInt()
        window.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.animationStyle = R.style.popupWindowAnimation
        // Runs on every dismissal: after a sub-shape is picked, on an outside touch, and when
        // showPopup closes an open popup before reopening. pendingShape is cleared first in each
        // case.
        window.setOnDismissListener {
            pendingShape = null
            // With nothing chosen since the last reset, every highlight is dropped. Otherwise
            // every row except type 105 is unselected and the one whose type equals selectedType
            // is reselected. Example: type 5 was chosen, then group 101 is tapped and its popup is
            // closed by an outside touch; 101 loses its highlight and type 5 gets it back.
            if (!selectionActive) {
                resetSelection()
            } else {
                shapes.forEach {
                    // Type 105 keeps its toggled state, which only its own click changes.
                    if (it.getType() != 105) {
                        it.setSelected(false)
                    }
                    if (it.getType() == selectedType) {
                        it.setSelected(true)
                    }
                }
                // The whole list is rebound because several rows may have changed at once.
                adapter?.notifyDataSetChanged()
            }
        }
        // The popup list gets its own dividers, layout manager and binder, separate from the main
        // list.
        val recyclerView = view.findViewById<RecyclerView>(R.id.shape_list)!!
        recyclerView.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(context)
                .margin(UIUtil.dpToPx(8F))
                .colorResId(R.color.magnifier_stroke_color)
                .size(UIUtil.dpToPx(0.5F))
                .build()
        )
        recyclerView.layoutManager = LinearLayoutManager(context)
        // Binds one sub-shape per row: its text with a 15 dp icon on the left, start-aligned and
        // vertically centred.
        SlimAdapter.create().register(R.layout.item_shape_pop, Shape2::class.java, object : SlimInjector<Shape2> {
            override fun onInject(
                t: Shape2,
                holder: SlimViewHolder<out SlimViewHolder<*>>
            ) {
                val textTv = holder.findViewById(R.id.text_tv) as TextView
                textTv.text = t.getText()
                textTv.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                // Popup items are created with select false and no code here sets it, so the
                // highlight comes from matching selectedShape. Because Shape2.equals compares
                // every field, a new instance in a reopened popup still matches the sub-shape
                // picked before.
                val unSelected = !t.isSelected() && t != selectedShape
                ResourceUtils.setLeftDrawableRes(
                    context, textTv,
                    if (unSelected)
                        t.getIcon()
                    else {
                        t.getSelectIcon()
                    },
                    DensityUtils.dpToPx(15f).toInt(),
                    DensityUtils.dpToPx(15f).toInt()
                )
                // Colour follows the same selected test as the icon.
                textTv.setTextColor(
                    ResourceUtils.getColor(
                        if (unSelected) R.color.dark_second_text_color else R.color.textColorPrimary
                    )
                )
                // Selection state is written before the listener call and before dismiss, because
                // the dismiss listener reads selectionActive and selectedType to choose which
                // group row stays highlighted.
                holder.itemView.setOnClickListener {
                    // The first four entries of shapes are the groups. Each group other than
                    // pendingShape loses its copied sub-shape icon, then pendingShape takes t's
                    // icons, so one group row at most shows a chosen sub-shape.
                    for (i in 0 until 4) {
                        if (shapes[i] != pendingShape) {
                            shapes[i].setDrawingIcon(-1)
                            shapes[i].setDrawingIconSelect(-1)
                        }
                    }
                    selectedShape = t
                    pendingShape?.setDrawingIcon(t.getIcon())
                    pendingShape?.setDrawingIconSelect(t.getSelectIcon())
                    // The group type comes from the tag that showPopup set on the content view,
                    // not from pendingShape.
                    selectedType = window.contentView.getTag(R.id.shape_name_tv) as Int
                    onSelectShapeListener?.onShapeSelected(t)
                    selectionActive = true
                    window.dismiss()
                }
            }
        }
        ).attachTo(recyclerView)
            .updateData(popupShapes)
        window
    }

    /**
     * Sets up the main list: a linear layout, thin dividers and a binder over the fixed shapes
     * list.
     */
    init {
        layoutManager = LinearLayoutManager(context)
        addItemDecoration(
            HorizontalDividerItemDecoration.Builder(context)
                .margin(UIUtil.dpToPx(8F))
                .colorResId(R.color.dividerColor2)
                .size(UIUtil.dpToPx(0.5F))
                .build()
        )
        SlimAdapter.create().register(
            R.layout.item_shape,
            Shape2::class.java,
            object : SlimInjector<Shape2> {
                override fun onInject(
                    t: Shape2,
                    holder: SlimViewHolder<out SlimViewHolder<*>>
                ) {
                    val moreIv = holder.findViewById(R.id.more_iv) as ImageView
                    val shapeIv = holder.findViewById(R.id.shape_iv) as ImageView
                    // INVISIBLE keeps the arrow's space in rows without a popup; the arrow's icon
                    // follows the row's selection.
                    moreIv.visibility = if (t.isShowMore()) View.VISIBLE else View.INVISIBLE
                    moreIv.setImageResource(
                        if (t.isSelected()) {
                            R.drawable.ic_shape_more_select
                        } else {
                            R.drawable.ic_shape_more
                        }
                    )
                    // A drawingIcon of -1 means no sub-shape has been copied onto this row, so the
                    // entry's own icons are used; otherwise the picked sub-shape's icons replace
                    // them. Example: after type 12 is picked from group 101, row 101 shows
                    // ic_shape_ray, or ic_shape_ray_select while selected.
                    shapeIv.setImageResource(
                        if (t.getDrawingIcon() == -1) {
                            if (t.isSelected()) {
                                t.getSelectIcon()
                            } else {
                                t.getIcon()
                            }
                        } else {
                            if (t.isSelected()) {
                                t.getDrawingIconSelect()
                            } else {
                                t.getDrawingIcon()
                            }
                        }
                    )
                    holder.itemView.setOnClickListener {
                        when(
                            t.getType()
                        ) {
                            // Toggles apart from every other selection and rebinds only its own
                            // row; the listener gets the new state and the toast text follows it.
                            105 -> {
                                t.setSelected(!t.isSelected())
                                onSelectShapeListener?.onContinueDrawChanged(t.isSelected())
                                adapter?.notifyItemChanged(holder.adapterPosition)
                                DialogHelper.showToastResId(
                                    if (t.isSelected()) R.string.open_continue_draw else R.string.close_continue_draw
                                )
                            }
                            // Only opens a confirmation; nothing changes until it is confirmed.
                            106 -> {
                                showDeleteAllDialog()
                            }
                            // Type 5 is chosen directly without a popup: group highlights and
                            // their copied sub-shape icons are cleared, and selectedShape is
                            // nulled so no popup row stays highlighted later.
                            5 -> {
                                selectedShape = null
                                for (i in 0 until 4) {
                                    shapes[i].setSelected(false)
                                    shapes[i].setDrawingIcon(-1)
                                    shapes[i].setDrawingIconSelect(-1)
                                }
                                t.setSelected(true)
                                selectionActive = true
                                // Stored so the popup's dismiss listener can restore this row's
                                // highlight if a group popup is later closed without a pick.
                                selectedType = t.getType()
                                onSelectShapeListener?.onShapeSelected(t)
                                adapter?.notifyDataSetChanged()
                            }
                            else -> {
                                // Only the four groups reach this branch. Their highlights are
                                // cleared, the tapped one is remembered as pendingShape and
                                // highlighted, and its popup opens beside the tapped row. The type
                                // 5 row is left alone here; the dismiss listener settles it later.
                                for (i in 0 until 4) {
                                    shapes[i].setSelected(false)
                                }
                                pendingShape = t
                                t.setSelected(true)
                                adapter?.notifyDataSetChanged()
                                showPopup(t.getType(), it)
                            }
                        }
                    }
                }
            }).attachTo(this)
            .updateData(shapes)
    }

    /**
     * Declared after the init block, so its initializer runs after the adapter is attached; it is
     * read only from click and dismiss callbacks. Set true when a sub-shape or type 5 is chosen,
     * false after resetSelection.
     */
    private var selectionActive = false

    /**
     * 删除所有提示框
     */
    private fun showDeleteAllDialog() {
        // The dialog is built only when the context is a BaseActivity; otherwise the tap does
        // nothing.
        val activity = if (context is BaseActivity) {
            context as BaseActivity
        } else {
            null
        }
        var lp: WindowManager.LayoutParams? = null
        if (activity != null) {
            val dialog = DialogHelper.buildDialog(activity, "",
                ResourceUtils.getString(R.string.confirm_delete_all_shapes),
                ResourceUtils.getString(R.string.confirm),
                object : DialogHelper.ConfirmListener {
                    // Confirming tells the listener to delete everything, then clears every
                    // selection except type 105.
                    override fun onConfirm() {
                        onSelectShapeListener?.onDeleteAll()
                        resetSelection()
                    }
                },
                ResourceUtils.getString(R.string.cancel),
                null,
                false
            )
            // The window attributes are widened to 258 dp and assigned back to the window so the
            // width takes effect; a null dialog or window skips this.
            lp = dialog?.window?.attributes
            lp?.let {
                it.width = DensityUtils.dpToPx(258f).toInt()
                dialog?.window?.attributes = it
            }
        }
    }

    /**
     * 展示展开项
     */
    private fun showPopup(type: Int, view: View) {
        // Closing an open popup runs its dismiss listener before the list is refilled.
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
        popupShapes.clear()
        popupShapes.addAll(getShapes(type))
        // The group type rides on the content view as a tag keyed by R.id.shape_name_tv; the popup
        // click reads it back into selectedType.
        popupWindow.contentView.setTag(R.id.shape_name_tv, type)
        val recyclerView = popupWindow.contentView.findViewById<RecyclerView>(R.id.shape_list)!!
        // The adapter was attached when the lazy popup was built, so only a data refresh is needed
        // here.
        recyclerView.adapter?.notifyDataSetChanged()
        val location = IntArray(2)
        view.getLocationInWindow(location)
        // Subtracting the width puts the popup's right edge at the tapped row's left edge; y is
        // lifted by 30 dp for group 101 and 4 dp for the others. Example: a row at window x 1000
        // with a 200 px popup width places the popup at x 800.
        val yOffset = DensityUtils.dpToPx(if (type == 101) 30f else 4f)
        popupWindow.showAtLocation(
            this, Gravity.NO_GRAVITY, location[0] - popupWindow.width,
            location[1] - yOffset.toInt()
        )
    }

    //滑出隐藏
    fun hideWithAnimation() {
        // The listener hears onHide first, before the 200 ms slide of 70 dp to the right begins.
        onSelectShapeListener?.onHide()
        visible = false
        val moveRightAnimator = ObjectAnimator.ofFloat(
            this,
            "translationX",
            0f,
            DensityUtils.dpToPx(70f)
        ).apply {
            duration = 200
            addListener(object : AnimatorListenerAdapter() {
                // Only after the slide ends is the view removed from layout and every selection
                // except type 105 cleared, so the highlights stay visible while it moves out.
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    visibility = GONE
                    resetSelection()
                }
            })
        }
        moveRightAnimator.start()
    }

    //重置选中状态
    fun resetSelection() {
        // selectedType -1 matches no entry type; with selectionActive false, a later popup
        // dismissal clears all highlights.
        selectionActive = false
        selectedShape = null
        selectedType = -1
        // Copied sub-shape icons are cleared on every row and selection on every row except type
        // 105, whose toggle outlasts resets, hides and delete-all.
        for (shape in shapes) {
            shape.setDrawingIcon(-1)
            shape.setDrawingIconSelect(-1)
            if (shape.getType() != 105) {
                shape.setSelected(false)
            }
        }
        adapter?.notifyDataSetChanged()
    }

    //滑入动画
    fun showWithAnimation() {
        visible = true
        val moveRightAnimator = ObjectAnimator.ofFloat(
            this,
            "translationX",
            DensityUtils.dpToPx(70f),
            0f
        ).apply {
            duration = 200
            addListener(object : AnimatorListenerAdapter() {
                // Visibility returns when the slide starts, so the view appears 70 dp to the right
                // and moves in to 0 over 200 ms, the reverse of hideWithAnimation.
                override fun onAnimationStart(animation: Animator) {
                    visibility = VISIBLE
                }
            })
        }
        moveRightAnimator.start()
    }

    /**
     * 展示项
     */
    class Shape2(
        private val type: Int,
        private val icon: Int,
        private val selectIcon: Int,
        private val text: String,
        private val pointCount: Int,
        private var drawingIcon: Int = -1,
        private var drawingIconSelect: Int = -1,
        private val showMore: Boolean = false,
        private var select: Boolean = false,
    ) {
        fun getType(): Int {
            return type
        }

        fun getIcon(): Int {
            return icon
        }

        fun getSelectIcon(): Int {
            return selectIcon
        }

        fun getText(): String {
            return text
        }

        fun isShowMore(): Boolean {
            return showMore
        }

        fun getDrawingIcon(): Int {
            return drawingIcon
        }

        /**
         * Only group entries receive real values, from the popup click; resetSelection and the
         * type 5 click set them back to -1.
         */
        fun setDrawingIcon(drawingIcon: Int) {
            this.drawingIcon = drawingIcon
        }

        fun getDrawingIconSelect(): Int {
            return drawingIconSelect
        }

        fun setDrawingIconSelect(drawingIconSelect: Int) {
            this.drawingIconSelect = drawingIconSelect
        }

        fun isSelected(): Boolean {
            return select
        }

        /**
         * Called only on entries of the main shapes list; popup entries keep the default false.
         */
        fun setSelected(selected: Boolean) {
            this.select = selected
        }

        /**
         * Fills the click_point_to_draw format with pointCount and a progress string starting at
         * zero; for pointCount 3 the arguments are 3 and "0/3".
         */
        fun getHintText(): String {
            val format = ResourceUtils.getString(R.string.click_point_to_draw)
            return String.format(format, pointCount, "0/$pointCount")
        }

        /**
         * Compares every field, including the mutable select and drawing icons, so two entries are
         * equal only while their state matches; the popup binder uses this to match a new instance
         * against selectedShape.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            return when (other) {
                is Shape2 -> type == other.type
                        && icon == other.icon
                        && selectIcon == other.selectIcon
                        && text == other.text
                        && pointCount == other.pointCount
                        && drawingIcon == other.drawingIcon
                        && drawingIconSelect == other.drawingIconSelect
                        && showMore == other.showMore
                        && select == other.select
                else -> false // 如果另一个对象不是同一个类的实例，返回false
            }
        }

        /**
         * Combines the same fields as equals with the usual 31 multiplier, so the hash changes
         * whenever select or a drawing icon changes.
         */
        override fun hashCode(): Int {
            var result = type
            result = 31 * result + icon
            result = 31 * result + selectIcon
            result = 31 * result + text.hashCode()
            result = 31 * result + pointCount
            result = 31 * result + drawingIcon
            result = 31 * result + drawingIconSelect
            result = 31 * result + (if (showMore) 1 else 0)
            result = 31 * result + (if (select) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "Shape(type=$type, icon=$icon, selectIcon=$selectIcon, text=$text, pointCount=$pointCount, drawingIcon=$drawingIcon, drawingIconSelect=$drawingIconSelect, showMore=$showMore, select=$select)"
        }

    }

    //回调
    interface ShapeSelectListener {
        /**
         * Receives either the sub-shape picked in the popup or the type 5 entry itself.
         */
        fun onShapeSelected(shape: Shape2)
        /**
         * Called as hiding begins, before the slide-out animation runs.
         */
        fun onHide()
        /**
         * Receives the new toggle state of type 105 right after it flips.
         */
        fun onContinueDrawChanged(open: Boolean)
        /**
         * Called when delete-all is confirmed, before resetSelection runs.
         */
        fun onDeleteAll()
    }
}
