/*
 * Lets the user pick stock screening conditions for one market, shows how many stocks match, and
 * then opens the result page. The groups the server returns are flattened into pickerItems, each
 * group header followed by its elements. selected holds the part of that list the grid shows, and
 * selectParameters backs the panel that lists the chosen conditions. Each dialog writes an
 * element's selectedParameter and adds its key to the group's selectKeys. refreshCount then
 * rebuilds queryRequest.groups from pickerItems and asks the server for a count. Deleting,
 * resetting and industry results go the same way, so pickerItems is the list that the other lists
 * and the request are rebuilt from.
 */
package com.fentalor.stock.module.quote.stockpicker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.fentalor.stock.R
import com.fentalor.stock.databinding.FragmentStockPickerBinding
import com.fentalor.stock.module.quote.monitor.api.bean.Industry
import com.fentalor.stock.module.quote.stockpicker.bean.PickerElement
import com.fentalor.stock.module.quote.stockpicker.bean.PickerGroup
import com.fentalor.stock.module.quote.stockpicker.bean.PickerSelect
import com.fentalor.stock.module.user.LoginActivity
import com.fentalor.stock.module.web.CommonWebViewActivity
import com.fentalor.stock.utils.CommonUtils
import com.fentalor.stock.utils.DensityUtils
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.views.dialog.CommonDialog
import com.fentalor.stock.views.loopview.LoopView
import com.fentalor.stock.views.recycler.SlimAdapter
import com.fentalor.stock.views.recycler.SlimInjector
import com.fentalor.stock.views.recycler.holder.SlimViewHolder
import com.yx.basic.base.BaseBindFragment
import com.yx.basic.common.SingleManager
import com.yx.basic.common.UrlConfig
import com.yx.basic.common.rx.NextObserver
import com.yx.basic.model.http.api.stock.picker.StockPickerLoader
import com.yx.basic.model.http.api.stock.picker.request.StockPickerQueryRequest
import com.yx.basic.model.http.api.stock.picker.response.GroupsBean
import com.yx.basic.model.http.api.stock.picker.response.ItemsBean
import com.yx.basic.model.http.api.stock.picker.response.QueryResponse
import com.yx.basic.model.http.api.stock.picker.response.QueryValueItemBean
import com.yx.basic.model.http.api.stock.picker.response.QueryValueListBean
import com.yx.basic.model.http.api.stock.picker.response.StockPickerParameterResponse
import com.yx.basic.model.http.engine.base.BaseResponse
import io.reactivex.rxjava3.disposables.Disposable

/**
 * 选股条件页面
 */
class StockPickerFragment : BaseBindFragment<FragmentStockPickerBinding>() {
    companion object FACTORY {
        private const val KEY_MARKET = "key_market"
        private const val KEY_PICKER_ID = "KEY_PICKER_ID"
        private const val KEY_PICKER_NAME = "KEY_PICKER_NAME"
        private const val KEY_GROUPS = "KEY_GROUPS"

        /**
         * Stores all four values in the arguments bundle, and the lazy properties below read them
         * back. groups is a preset selection that is applied once the items load. pickId and
         * pickName are only passed on to the result page.
         */
        fun newInstance(
            market: String? = "hk",
            groups: ArrayList<GroupsBean>? = null,
            pickId: Int = 0,
            pickName: String? = null
        ): StockPickerFragment {
            val fragment = StockPickerFragment()
            val args = Bundle()
            args.putString(KEY_MARKET, market)
            args.putParcelableArrayList(KEY_GROUPS, groups)
            args.putInt(KEY_PICKER_ID, pickId)
            args.putString(KEY_PICKER_NAME, pickName)
            fragment.arguments = args
            return fragment
        }
    }

    // 行业选择请求码
    private val REQUEST_CODE_INDUSTRY = 100

    // 是否登录请求码
    private val REQUEST_CODE_LOGIN = 200

    private lateinit var contentAdapter: SlimAdapter
    private lateinit var selectAdapter: SlimAdapter

    // 市场
    private val market: String by lazy {
        // Falls back to "hk" when there are no arguments and also when the stored market is null,
        // which newInstance allows.
        arguments?.getString(KEY_MARKET) ?: "hk"
    }

    // 预设的条件分组
    val dataGroups: ArrayList<GroupsBean>? by lazy {
        arguments?.getParcelableArrayList(KEY_GROUPS)
    }

    private val pickId: Int by lazy {
        arguments?.getInt(KEY_PICKER_ID) ?: 0
    }
    private val pickName: String by lazy {
        arguments?.getString(KEY_PICKER_NAME) ?: ""
    }

    // 选股数据
    private val pickerItems = mutableListOf<Any>()
    /**
     * The visible part of pickerItems, handed to contentAdapter. Collapsing a group rebuilds it in
     * place. PickerDecoration and the span lookup read it by adapter position, so it must always
     * be the list the adapter holds.
     */
    private val selected = mutableListOf<Any>()
    /**
     * Rows for the selected-conditions panel, rebuilt from pickerItems each time the panel opens.
     */
    private val selectParameters = mutableListOf<PickerSelect>()

    // 数据加载器
    private val pickLoader = StockPickerLoader()

    /**
     * 创建 StockPickerQueryRequest 对象，用于获取选股条件查询的参数
     */
    val queryRequest = StockPickerQueryRequest()

    // 当前请求
    private var disposable: Disposable? = null


    /**
     * Only wires up views here. The first item load happens in onResume, which runs after this and
     * loads whenever pickerItems is still empty.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 条件计数和展示
        mViewBinding.summarySelect.text = Html.fromHtml(String.format(getString(R.string.stock_picker_select_summary, 0, 0)))
        mViewBinding.summarySelect.setOnClickListener { toggleSelectedPanel() }
        // The reload button on the error view retries the same request.
        mViewBinding.stateLayout.setOnReloadListener { loadPickerItems() }

        // 数据展示
        setupRecyclerView()

        // 点击查询按钮
        mViewBinding.pickerSearch.setOnClickListener {
            checkPermissionAndOpenResult()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_stock_picker
    }

    private fun setupRecyclerView() {
        // The decoration and the span lookup are given the same list instance that contentAdapter
        // receives. This keeps the positions they look up aligned with the adapter's rows.
        mViewBinding.recyclerView.addItemDecoration(PickerDecoration(selected))
        val gridLayoutManager = GridLayoutManager(mActivity, 3)
        // 设置分隔符跨越所有列
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Example: for [group, e1, e2, e3, e4] the header fills all 3 columns, e1 to e3
                // share one row, and e4 sits alone on the next row.
                return if (selected.getOrNull(position) is PickerElement) {
                    // 参数项占1列
                    1
                } else {
                    // 标题分割置3列
                    3
                }
            }
        }
        mViewBinding.recyclerView.layoutManager = gridLayoutManager
        // Rows are matched to a layout by data class: PickerGroup rows become headers and
        // PickerElement rows become parameter cells.
        contentAdapter = SlimAdapter.create()
            .register(R.layout.item_stock_picker_title, PickerGroup::class.java, object : SlimInjector<PickerGroup> {
                override fun onInject(data: PickerGroup, injector: SlimViewHolder<out SlimViewHolder<SlimViewHolder<*>>>) {
                    bindGroupHeader(injector, data)
                }
            })
            .register(R.layout.layout_stock_picker_item, PickerElement::class.java, object : SlimInjector<PickerElement> {
                override fun onInject(data: PickerElement, injector: SlimViewHolder<out SlimViewHolder<SlimViewHolder<*>>>) {
                    bindParameterItem(injector, data)
                }
            })
            .attachTo(mViewBinding.recyclerView)
    }

    private fun bindGroupHeader(
        injector: SlimViewHolder<out SlimViewHolder<SlimViewHolder<*>>>,
        header: PickerGroup
    ) {
        injector.text(R.id.group_title, header.name)
        // The count is shown only when the group has at least one selected key. Otherwise the text
        // is set to empty, so a recycled holder does not keep an old count.
        val countText = if (header.selectKeys.isNotEmpty()) {
            String.format(getString(R.string.stock_picker_select_count), header.selectKeys.size)
        } else {
            ""
        }
        injector.text(R.id.count_tv, countText)
        // The arrow points down while the group is collapsed and up while it is expanded.
        val arrowIcon = if (header.collapsed) R.drawable.ic_market_arrow_down else R.drawable.ic_market_arrow_up
        (injector.findViewById(R.id.count_tv) as TextView).setCompoundDrawablesWithIntrinsicBounds(0, 0, arrowIcon, 0)

        // 分组展开和收起
        injector.findViewById<TextView>(R.id.count_tv).setOnClickListener {
            // 切换展开/收起状态并更新所有相关参数
            header.collapsed = !header.collapsed

            // Rebuilds selected from pickerItems instead of removing or inserting rows, so every
            // group's collapsed state is applied in one pass.
            selected.clear()
            // 标题下面所有参数
            var group: PickerGroup? = null
            // Example: for [G1, a, b, G2, c] with G1 collapsed, the result is [G1, G2, c]. Headers
            // always stay, elements are kept only under an expanded group, and an element that
            // comes before the first header is dropped.
            pickerItems.forEach {
                if (it is PickerGroup) {
                    group = it
                    selected.add(it)
                } else if (it is PickerElement) {
                    if (group != null && group?.collapsed == false) {
                        selected.add(it)
                    }
                }
            }

            // Passes the same selected instance back, so the span lookup and decoration keep
            // reading the adapter's current data.
            contentAdapter.updateData(selected)
        }
    }

    private fun bindParameterItem(
        injector: SlimViewHolder<out SlimViewHolder<SlimViewHolder<*>>>,
        element: PickerElement
    ) {
        injector.text(R.id.tv_parameter_name, element.name)
        // The name is highlighted only when the element holds a non-empty parameter list.
        injector.selected(R.id.tv_parameter_name, element.selectedParameter?.isNotEmpty() == true)
        injector.getItemView().setOnClickListener { onElementClick(element) }
    }

    private fun bindSelectedItem(
        injector: SlimViewHolder<out SlimViewHolder<SlimViewHolder<*>>>,
        select: PickerSelect
    ) {
        injector.text(R.id.name_parameter, select.name)
        injector.text(R.id.value_parameter, select.value)

        // 删除单个参数
        injector.findViewById<View>(R.id.picker_delete).setOnClickListener {
            // Removes the row by equality with the bound PickerSelect, then refreshes the panel
            // list.
            selectParameters.remove(select)
            selectAdapter.updateData(selectParameters)

            // Clears both sides of the selection: the item key leaves its group's selectKeys and
            // the matching element loses its parameter. The grid, the next panel rebuild and
            // refreshCount then all agree.
            pickerItems.forEach {
                if (it is PickerGroup && it.key == select.groupKey) {
                    it.selectKeys.remove(select.itemKey)
                } else if (it is PickerElement && it.groupKey == select.groupKey && it.key == select.itemKey) {
                    it.selectedParameter = null
                }
            }
            contentAdapter.notifyDataSetChanged()

            // With nothing left, the summary is reset and groups is set to null here instead of
            // calling refreshCount. refreshCount's response handler ignores a condition count of
            // 0, so the summary would otherwise keep the old numbers. A null groups also disables
            // the search button.
            if (selectParameters.isEmpty()) {
                // 总数条件变为0
                val summary = String.format(getString(R.string.stock_picker_select_summary, 0, 0))
                mViewBinding.summarySelect.text = Html.fromHtml(summary)
                queryRequest.groups = null
                updateSearchEnabled()
            } else {
                // 刷新总数
                refreshCount()
            }
        }

        // 点击修改
        injector.findViewById<View>(R.id.value_parameter).setOnClickListener {
            // Finds the live element by group key and item key and opens its editor with the
            // current value preselected. The panel is hidden so it does not cover the dialog.
            val element = pickerItems.findLast {
                it is PickerElement && it.groupKey == select.groupKey && it.key == select.itemKey
            } as? PickerElement
            element?.let { onElementClick(it) }
            hideSelectedPanel()
        }
    }

    /**
     * Loads the condition catalog for the market, fills pickerItems, then applies any preset
     * groups passed in the arguments.
     */
    private fun loadPickerItems() {
        pickLoader.queryItems(market)
            .compose(bindToLifecycle())
            .subscribe(object : NextObserver<BaseResponse<StockPickerParameterResponse>>() {
                override fun onResponse(t: BaseResponse<StockPickerParameterResponse>) {
                    super.onResponse(t)
                    // On an unsuccessful response only the error view is shown and pickerItems
                    // stays as it was. Because it stays empty, onResume tries the load again next
                    // time.
                    if (!t.isSuccess()) {
                        mViewBinding.stateLayout.showErrorView()
                        return
                    }

                    // Flattens the response into a header followed by its elements. Example:
                    // groups A(items a1, a2) and B(b1) become [A, a1, a2, B, b1]. Each element
                    // starts with a null selectedParameter.
                    pickerItems.clear()
                    t.data.groups.forEach { group ->
                        pickerItems.add(PickerGroup(group.key, group.name))
                        pickerItems.addAll(group.items.map { item ->
                            PickerElement(
                                group.key, item.key, item.name,
                                item.queryType, item.unitType, null, item.queryValueList
                            )
                        })
                    }

                    // An empty catalog leaves pickerItems empty, so the empty view is shown and
                    // onResume asks again on the next resume.
                    if (pickerItems.isEmpty()) {
                        mViewBinding.stateLayout.showEmptyView()
                    } else {
                        mViewBinding.stateLayout.showCustomView()

                        // selected starts as a full copy of pickerItems, so every header and
                        // element is handed to the adapter.
                        selected.clear()
                        selected.addAll(pickerItems)
                        contentAdapter.updateData(selected)
                    }

                    // Preset groups are matched to headers by group key, and to elements by group
                    // key plus item key. Presets with no match are skipped. The group's selectKeys
                    // receives every preset item key, even one with no matching element.
                    dataGroups?.forEach { dataGroup ->
                        val group = pickerItems.lastOrNull { it is PickerGroup && it.key == dataGroup.key }
                        if (group != null && group is PickerGroup) {
                            group.selectKeys?.addAll(dataGroup.items.map { it.key })
                        }

                        dataGroup.items?.forEach { subItem ->
                            val item = pickerItems.lastOrNull {
                                it is PickerElement && it.groupKey == dataGroup.key && it.key == subItem.key
                            } as? PickerElement
                            item?.selectedParameter = subItem.queryValueList
                        }
                    }
                    // A count is requested only when presets exist. A plain load leaves
                    // queryRequest.groups and the search button untouched.
                    if (dataGroups != null) {
                        updateSearchEnabled()
                        refreshCount()
                    }
                }

                override fun onFailure(e: Throwable?) {
                    super.onFailure(e)
                    mViewBinding.stateLayout.showErrorView()
                }
            })
    }

    /**
     * Converts the current selections into queryRequest.groups and asks the server only for a
     * total (justCount = true). The total is then shown in the summary.
     */
    private fun refreshCount() {
        queryRequest.market = market
        queryRequest.justCount = true

        val result = mutableListOf<GroupsBean>()
        var currentGroup: GroupsBean? = null

        // Walks pickerItems in order, opening a new GroupsBean at each header and closing the
        // previous one. Example: [G1, e1(selected), e2(none), G2, e3(none)] yields only G1 holding
        // e1, because a group with no selected items is left out.
        pickerItems.forEach { item ->
            when (item) {
                is PickerGroup -> {
                    currentGroup?.let { group ->
                        if (group.items.isNotEmpty()) {
                            result.add(group)
                        }
                    }
                    currentGroup = GroupsBean().apply {
                        this.key = item.key
                        this.name = item.name
                        this.items = mutableListOf()
                    }
                }

                is PickerElement -> {
                    // Only elements with a non-null parameter are sent. An element that comes
                    // before any header has no currentGroup and is dropped.
                    val params = item.selectedParameter
                    if (params != null) {
                        val subItem = ItemsBean().apply {
                            this.key = item.key
                            this.name = item.name
                            this.queryType = item.queryType
                            this.queryValueList = mutableListOf()
                            this.queryValueList = params
                        }
                        currentGroup?.items?.add(subItem)
                    }
                }
            }
        }

        // 添加最后一个组
        currentGroup?.let { group ->
            if (group.items.isNotEmpty()) {
                result.add(group)
            }
        }
        // groups is assigned even when empty, so updateSearchEnabled disables the search button
        // when no condition is selected.
        queryRequest.groups = result

        updateSearchEnabled()

        // Disposing the previous request first means only the count for the latest selection
        // reaches the summary. onSubscribed stores the new subscription for the next call.
        disposable?.dispose()
        // Responses rejected by SuccessPredicate never reach onResponse, so the summary keeps its
        // previous text.
        pickLoader.query(queryRequest)
            .compose(bindToLifecycle())
            .filter(SuccessPredicate)
            .subscribe(object : NextObserver<BaseResponse<QueryResponse>>() {
                override fun onSubscribed(d: Disposable) {
                    super.onSubscribed(d)
                    disposable = d
                }

                override fun onResponse(t: BaseResponse<QueryResponse>) {
                    super.onResponse(t)
                    t.data?.let { data ->
                        val conditionCount = queryRequest.groups?.sumOf { it.items.size } ?: 0
                        if (conditionCount == 0) return@let
                        mViewBinding.summarySelect.text = Html.fromHtml(
                            String.format(
                                getString(R.string.stock_picker_select_summary, conditionCount, data.total)
                            )
                        )
                    }
                }
            })
    }

    private fun onElementClick(element: PickerElement) {
        // The element's group must be in pickerItems, because the non-null cast throws if the
        // lookup finds nothing.
        val group = pickerItems.findLast {
            it is PickerGroup && it.key == element.groupKey
        } as PickerGroup
        // Industry is edited in its own activity. The current picks are passed in as Industry
        // objects (value as code, name, empty pinyin), and the result comes back through
        // onActivityResult with REQUEST_CODE_INDUSTRY.
        if ("industry" == element.key) {
            val intent = Intent(mActivity, IndustrySelectActivity::class.java)
            intent.putExtra("KEY_MARKET", market)
            val industryElement = pickerItems.findLast {
                it is PickerElement && "industry" == it.key
            } as PickerElement
            industryElement.selectedParameter?.let { queryValue ->
                queryValue.getOrNull(0)?.getList()?.let { list ->
                    intent.putParcelableArrayListExtra(
                        "KEY_INDUSTRY_CODE",
                        ArrayList(list.map {
                            val industry = Industry()
                            industry.code = it.getValue()
                            industry.name = it.getName()
                            industry.pinyin = ""
                            industry
                        })
                    )
                }
            }
            startActivityForResult(intent, REQUEST_CODE_INDUSTRY)
            return
        }

        // Picks the editor by queryType. A type that matches none of the three constants opens no
        // dialog.
        if (element.queryType == ItemsBean.QUERY_TYPE_EXACT) {
            // 单选框
            showSingleDialog(
                element.name,
                element.queryValueList?.getOrNull(0)?.getList(),
                element,
                group
            )
        } else if (element.queryType == ItemsBean.UNIT_TYPE_RANGE) {
            // 单选，自定义
            showSingleDialogWithCustom(
                element.name,
                element.queryValueList?.getOrNull(0)?.getList(),
                element,
                group
            )
        } else if (element.queryType == ItemsBean.UNIT_TYPE_MULTI) {
            // 多级选择
            showMultiStageDialog(
                element.name,
                element.queryValueList?.getOrNull(0)?.getList(),
                element.queryValueList?.getOrNull(1)?.getList(),
                element,
                group
            )
        }

    }

    /**
     * 多级选择
     */
    private fun showMultiStageDialog(
        title: String,
        list1: MutableList<QueryValueItemBean>?,
        list2: MutableList<QueryValueItemBean>?,
        element: PickerElement,
        parent: PickerGroup
    ): CommonDialog {
        // 通过CommonDialog构建一个dialog
        val dialog = CommonDialog.createBuilder(mActivity)
            .setLayoutRes(R.layout.bottom_picker_multistage)
            .setCancelable(true)
            .build()
        // If either list is null, the dialog is built but never shown.
        if (list1 == null || list2 == null) return dialog

        val lp = dialog.window!!.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        // 添加动画
        lp.windowAnimations = R.style.bottom_picker_anim_style
        // 设置window属性
        dialog.window!!.setGravity(Gravity.BOTTOM)

        dialog.findViewById<TextView>(R.id.title_tv).apply {
            text = title
        }
        dialog.findViewById<View>(R.id.iv_close).setOnClickListener {
            dialog.dismiss()
        }

        val loopView1 = dialog.findViewById<LoopView>(R.id.loop_view_1)
        // The wheel is 50dp per row, with the row count kept between 4 and 6. For example, 2
        // options give 200dp and 10 options give 300dp.
        val height = DensityUtils.dpToPx(50.0f) * list1.size.coerceAtMost(6).coerceAtLeast(4)
        loopView1.layoutParams.height = height
        val category1 = list1.map { it.getName() }
        loopView1.setItems(category1)
        // Preselects each wheel from the stored parameter: list 0 drives the first wheel and list
        // 1 the second. This is the same order in which the confirm handler below stores them.
        element.selectedParameter
            ?.getOrNull(0)
            ?.getList()
            ?.getOrNull(0)
            ?.let { selectValue ->
                loopView1.setCurrentPosition(list1.indexOfFirst { it.getKey() == selectValue.getKey() })
            }

        val loopView2 = dialog.findViewById<LoopView>(R.id.loop_view_2)
        val category2 = list2.map { it.getName() }
        loopView2.setItems(category2)
        element.selectedParameter
            ?.getOrNull(1)
            ?.getList()
            ?.getOrNull(0)
            ?.let { selectValue ->
                loopView2.setCurrentPosition(list2.indexOfFirst { it.getKey() == selectValue.getKey() })
            }

        // Builds one list bean per wheel, each holding the single item picked on that wheel, in
        // wheel order. This matches how onElementClick reads queryValueList by index.
        dialog.findViewById<View>(R.id.action_btn).setOnClickListener {
            val value = mutableListOf<QueryValueListBean>()
            list1.getOrNull(loopView1.getSelectedItem())?.let {
                val listBean = QueryValueListBean().apply {
                    this.list = mutableListOf(it)
                }
                value.add(listBean)
            }
            list2.getOrNull(loopView2.getSelectedItem())?.let {
                val listBean = QueryValueListBean().apply {
                    this.list = mutableListOf(it)
                }
                value.add(listBean)
            }
            // The key is added to the parent group even if a wheel's position finds no item, in
            // which case value holds fewer than two beans.
            parent.selectKeys.add(element.key)
            dialog.dismiss()
            element.selectedParameter = value
            // Redraws the grid before refreshCount so the highlight and group count update without
            // waiting for the request.
            contentAdapter.notifyDataSetChanged()
            refreshCount()
        }
        dialog.show()
        return dialog
    }

    /**
     * 单选弹块，带自定义
     */
    private fun showSingleDialogWithCustom(
        title: String,
        list: MutableList<QueryValueItemBean>?,
        element: PickerElement,
        parent: PickerGroup
    ): CommonDialog {
        // 通过CommonDialog构建一个dialog
        val dialog = CommonDialog.createBuilder(mActivity)
            .setLayoutRes(R.layout.bottom_picker_single)
            .setCancelable(true)
            .build()
        // With no option list, an empty dialog is still shown and none of the handlers below are
        // set.
        if (list == null) {
            dialog.show()
            return dialog
        }

        val lp = dialog.window!!.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.windowAnimations = R.style.bottom_picker_anim_style
        dialog.window!!.setGravity(Gravity.BOTTOM)

        dialog.findViewById<TextView>(R.id.title_tv).apply {
            text = title
        }

        // 获取添加图标
        val drawable = ResourceUtils.getDrawable(R.drawable.add)
        // 设置Drawable的大小
        val drawableSize = DensityUtils.dpToPx(14.0f)
        // Explicit bounds are needed because setCompoundDrawables draws the drawable at the bounds
        // it is given and does not use the drawable's intrinsic size.
        drawable.setBounds(0, 0, drawableSize, drawableSize)

        // The custom button is shown only when the options include an entry keyed "custom". That
        // entry is what the range dialog validates against.
        list.find { "custom" == it.getKey() }?.let {
            dialog.findViewById<TextView>(R.id.picker_custom).apply {
                setCompoundDrawables(drawable, null, null, null)
                visibility = View.VISIBLE
                setOnClickListener {
                    // This dialog is dismissed before the range input opens, so only one bottom
                    // sheet is on screen.
                    dialog.dismiss()
                    val customElement = list.find { "custom" == it.getKey() }
                    customElement?.let { ele ->
                        showRangeInputDialog(title, ele, element, parent)
                    }
                }
            }
        }
        dialog.findViewById<View>(R.id.iv_close).setOnClickListener {
            dialog.dismiss()
        }

        val loopView = dialog.findViewById<LoopView>(R.id.loop_view)
        val height = DensityUtils.dpToPx(50.0f) * list.size.coerceAtMost(6).coerceAtLeast(4)
        loopView.layoutParams.height = height
        // The "custom" entry is left out of the wheel, so wheel positions refer to listContent and
        // not to list. Both the preselect and the confirm handler index listContent for that
        // reason.
        val listContent = mutableListOf<QueryValueItemBean>()
        list.forEach {
            if ("custom" != it.getKey()) {
                listContent.add(it)
            }
        }
        val category = listContent.map { it.getName() }
        loopView.setItems(category)

        element.selectedParameter
            ?.getOrNull(0)
            ?.getList()
            ?.getOrNull(0)
            ?.let { selectValue ->
                loopView.setCurrentPosition(listContent.indexOfFirst { it.getKey() == selectValue.getKey() })
            }

        // If the wheel position finds no item, nothing is stored, but the dialog still closes and
        // the count is refreshed.
        dialog.findViewById<View>(R.id.action_btn).setOnClickListener {
            listContent.getOrNull(loopView.getSelectedItem())?.let { selectedItem ->
                val listBean = QueryValueListBean().apply {
                    this.list = mutableListOf(selectedItem)
                }
                element.selectedParameter = mutableListOf(listBean)
                parent.selectKeys.add(element.key)
            }
            dialog.dismiss()
            contentAdapter.notifyDataSetChanged()
            refreshCount()
        }
        dialog.show()
        return dialog
    }

    // 这个View是输入自定义值的控件
    private fun showRangeInputDialog(
        title: String,
        item: QueryValueItemBean,
        element: PickerElement,
        parent: PickerGroup
    ): CommonDialog {
        // 通过CommonDialog构建一个dialog
        val dialog = CommonDialog.createBuilder(mActivity)
            .setLayoutRes(R.layout.bottom_picker_custom)
            .setCancelable(true)
            .build()

        val lp = dialog.window!!.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.windowAnimations = R.style.bottom_picker_anim_style
        dialog.window!!.setGravity(Gravity.BOTTOM)

        dialog.findViewById<TextView>(R.id.title_tv).apply {
            text = title
        }
        dialog.findViewById<View>(R.id.iv_close).setOnClickListener {
            dialog.dismiss()
        }

        val minEt = dialog.findViewById<EditText>(R.id.place_from)
        val maxEt = dialog.findViewById<EditText>(R.id.place_to)
        // The unit suffix shown inside both fields and the divisor applied to typed numbers are
        // both worked out from the item's max and the element's unitType.
        val hint = getUnitSuffix(item.getMax(), element.unitType)
        minEt.background = RoundTextDrawable(hint)
        maxEt.background = RoundTextDrawable(hint)
        // 设置已经选中的值
        element.selectedParameter
            ?.getOrNull(0)
            ?.getList()
            ?.getOrNull(0)
            ?.let { selectValue ->
                if ("custom" == selectValue.getKey()) {
                    val min = formatNumber(
                        selectValue.getMin(), item.getMax(), element.unitType
                    )
                    minEt.setText(min)
                    val max = formatNumber(
                        selectValue.getMax(), item.getMax(), element.unitType
                    )
                    maxEt.setText(max)
                }
            }

        val errorHintTv = dialog.findViewById<TextView>(R.id.diy_hint)
        dialog.findViewById<View>(R.id.picker_confirm).setOnClickListener {

            val minText = minEt.text
            val maxText = maxEt.text
            // 输入值为空
            if ((minText != null && minText.isEmpty()) && maxText != null && maxText.isEmpty()) {
                errorHintTv.text = ResourceUtils.getString(R.string.stock_picker_input_empty) + ","
                val min = formatNumberWithUnit(item.getMin(), item.getMax(), element.unitType, true)
                val max = formatNumberWithUnit(item.getMax(), item.getMax(), element.unitType, true)
                errorHintTv.text = errorHintTv.text.toString() + "$min~$max"
                errorHintTv.visibility = View.VISIBLE
                return@setOnClickListener
            }

            // 输入值按单位换算
            val unit = getUnitDivisor(item.getMax(), element.unitType)
            // 值小于 item min， 值大于 item max
            val minValue = minText.toString().toDoubleOrNull()?.let { it * unit } ?: item.getMin()
            val maxValue = maxText.toString().toDoubleOrNull()?.let { it * unit } ?: item.getMax()
            // Rejects a min below the item's min, a max above the item's max, and a min greater
            // than the max. The same hint as the empty case is shown.
            if (minValue < item.getMin() || maxValue > item.getMax() || minValue > maxValue) {
                errorHintTv.text = ResourceUtils.getString(R.string.stock_picker_input_empty) + ","
                val min = formatNumberWithUnit(item.getMin(), item.getMax(), element.unitType, true)
                val max = formatNumberWithUnit(item.getMax(), item.getMax(), element.unitType, true)
                errorHintTv.text = errorHintTv.text.toString() + "$min~$max"
                errorHintTv.visibility = View.VISIBLE
                return@setOnClickListener
            }

            parent.selectKeys.add(element.key)

            val listBean = QueryValueItemBean().apply {
                // An empty side is stored as -1e16 or 1e16 instead of the item bound, so the saved
                // range stays open on that side.
                this.min = if (minText.isEmpty()) -1e16 else minValue
                this.max = if (maxText.isEmpty()) 1e16 else maxValue
                // Copies the item's key, which is "custom", so the prefill above recognizes this
                // range the next time the dialog opens.
                this.key = item.getKey()
                // The saved screeners list the range by this name.
                this.name = getRangeText(element, this)
            }
            val listValue = QueryValueListBean().apply {
                this.list = mutableListOf(listBean)
            }
            element.selectedParameter = mutableListOf(listValue)
            contentAdapter.notifyDataSetChanged()
            dialog.dismiss()
            refreshCount()
        }

        dialog.show()
        return dialog
    }

    private fun showSingleDialog(
        title: String,
        list: MutableList<QueryValueItemBean>?,
        element: PickerElement,
        group: PickerGroup
    ): CommonDialog {
        // 通过CommonDialog构建一个dialog
        val dialog = CommonDialog.createBuilder(mActivity)
            .setLayoutRes(R.layout.bottom_picker_single)
            .setCancelable(true)
            .build()
        // With no option list, an empty dialog is still shown and none of the handlers below are
        // set.
        if (list == null) {
            dialog.show()
            return dialog
        }

        val lp = dialog.window!!.attributes
        // 设置宽度
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        // 添加动画
        lp.windowAnimations = R.style.bottom_picker_anim_style
        // 设置window属性
        dialog.window!!.setGravity(Gravity.BOTTOM)

        dialog.findViewById<TextView>(R.id.title_tv).text = title
        dialog.findViewById<View>(R.id.iv_close).setOnClickListener {
            dialog.dismiss()
        }

        val loopView = dialog.findViewById<LoopView>(R.id.loop_view)
        // Same sizing as the other wheels: 50dp per row with the row count kept between 4 and 6.
        val height = DensityUtils.dpToPx(50.0f) * list.size.coerceAtMost(6).coerceAtLeast(4)
        loopView.layoutParams.height = height
        val category = list.map { it.getName() }
        loopView.setItems(category)

        // 设置已选择
        element.selectedParameter
            ?.getOrNull(0)
            ?.getList()
            ?.getOrNull(0)
            ?.let { selectValue ->
                loopView.setCurrentPosition(list.indexOfFirst { it.getKey() == selectValue.getKey() })
            }

        // The selection is stored only if the wheel position maps to an option. Either way the
        // grid is redrawn and the count refreshed.
        dialog.findViewById<View>(R.id.action_btn).setOnClickListener {
            list.getOrNull(loopView.getSelectedItem())?.let { selectedItem ->
                val listBean = QueryValueListBean().apply {
                    this.list = mutableListOf(selectedItem)
                }
                element.selectedParameter = mutableListOf(listBean)
                // 设置父分组已选择
                group.selectKeys.add(element.key)
            }
            dialog.dismiss()
            contentAdapter.notifyDataSetChanged()
            refreshCount()
        }
        dialog.show()
        return dialog
    }

    /**
     * 检查权限并打开结果页面
     */
    private fun checkPermissionAndOpenResult() {

        // A user who is not logged in is sent to log in. A RESULT_OK from login runs this check
        // again through onActivityResult.
        val userInfo = SingleManager.getUserInfo()
        if (!userInfo.isLoggedIn) {
            val intent = Intent(mActivity, LoginActivity::class.java)
            startActivityForResult(intent, REQUEST_CODE_LOGIN)
        } else if (SingleManager.getUserInfo().getQuoteLevelByMarket(market) == 0) {
            // 未开通行情
            CommonDialog.createBuilder(mActivity)
                .setTitle("")
                .setMessage(ResourceUtils.getString(R.string.stock_picker_level))
                .setPositiveText(ResourceUtils.getString(R.string.upgrade_now_1))
                .setConfirmListener(object : CommonDialog.ConfirmListener {
                    // Quote level 0 for this market: confirming opens the quotes marketing page in
                    // the in-app web view.
                    override fun onConfirm() {
                        CommonWebViewActivity.start(
                            context,
                            "",
                            UrlConfig.buildApiUrl("/transaction/marketing/quotes.html#/index")
                        )
                    }

                })
                .setNegativeText(ResourceUtils.getString(R.string.cancel))
                .setMessageGravity(Gravity.START)
                .build()
                .show()
        } else if (SingleManager.getUserInfo().getQuoteLevelByMarket(market) == 1) {
            // 开通一级
            CommonDialog.createBuilder(mActivity)
                .setTitle("")
                .setMessage(ResourceUtils.getString(R.string.stock_picker_level_bmp))
                .setPositiveText(ResourceUtils.getString(R.string.upgrade_now_1))
                .setConfirmListener(object : CommonDialog.ConfirmListener {
                    override fun onConfirm() {
                        // Quote level 1: confirming opens the marketing quotes page through
                        // CommonUtils.
                        CommonUtils.openMarketingQuotes(mActivity)
                    }

                })
                .setNegativeText(ResourceUtils.getString(R.string.cancel))
                .setMessageGravity(Gravity.START)
                .build()
                .show()
        } else {
            // Any quote level other than 0 or 1 goes straight to the results.
            openResultPage()
        }

    }

    /**
     * 打开结果页面
     */
    private fun openResultPage() {
        // Copies groups into a new list for the result page. This is reached from the search
        // button, which updateSearchEnabled enables only while groups is non-empty.
        StockPickResultActivity.start(
            mActivity,
            ArrayList(queryRequest.groups),
            pickId,
            pickName,
            market,
            true
        )
    }

    /**
     * 切换已选择的条件面板
     */
    private fun toggleSelectedPanel() {
        // The panel's visibility decides whether this call closes or opens it.
        if (mViewBinding.viewSelectedList.root.visibility == View.VISIBLE) {
            // 隐藏面板
            hideSelectedPanel()
        } else {
            // 显示面板
            mViewBinding.summarySelect.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.arrow_down,
                0
            )

            mViewBinding.viewSelectedList.root.visibility = View.VISIBLE

            var parentTitle: PickerGroup? = null
            // The rows are rebuilt from pickerItems on every open, so the panel always reflects
            // the latest dialog, delete or industry result.
            selectParameters.clear()
            // 点击展开时，重新加载当前已选择的值
            pickerItems.forEach { item ->
                if (item is PickerGroup) {
                    parentTitle = item
                } else if (item is PickerElement) {
                    // 展示内容
                    if (item.selectedParameter != null) {
                        val value = item.getQueryDescription()
                        val select =
                            PickerSelect(parentTitle?.key ?: "", item.key, item.name, value)
                        selectParameters.add(select)
                    }
                }
            }

            // The list matches the grid's width. Its height shows 1 to 6 rows: 0 selections still
            // give 1 row of height and 9 give 6 rows.
            mViewBinding.viewSelectedList.pickerRv.layoutParams.width = mViewBinding.recyclerView.width
            mViewBinding.viewSelectedList.pickerRv.layoutParams.height =
                selectParameters.size.coerceAtMost(6).coerceAtLeast(1) *
                    resources.getDimensionPixelSize(R.dimen.picker_selected_item_height)
            mViewBinding.viewSelectedList.pickerRv.layoutManager = LinearLayoutManager(mActivity)
            // The adapter is created the first time the panel opens and recreated on every open.
            // bindSelectedItem and resetSelection use selectAdapter, and they can only run from
            // this panel, so it always exists when they need it.
            selectAdapter = SlimAdapter.create()
                .register(R.layout.item_picker_select, PickerSelect::class.java, object : SlimInjector<PickerSelect> {
                    override fun onInject(
                        data: PickerSelect,
                        injector: SlimViewHolder<out SlimViewHolder<SlimViewHolder<*>>>
                    ) {
                        bindSelectedItem(injector, data)
                    }
                })
                .attachTo(mViewBinding.viewSelectedList.pickerRv)
            selectAdapter.updateData(selectParameters)

            mViewBinding.viewSelectedList.ivArrow.setOnClickListener {
                // 收起
                hideSelectedPanel()
            }
            mViewBinding.viewSelectedList.bgMask.setOnClickListener {
                // 收起
                hideSelectedPanel()
            }
            // Reset is reachable only from this panel.
            mViewBinding.viewSelectedList.pickerReset.setOnClickListener {
                // 重置
                resetSelection()
            }
        }
    }

    private fun hideSelectedPanel() {
        // INVISIBLE rather than GONE keeps the panel's space in the layout while hiding it.
        mViewBinding.viewSelectedList.root.visibility = View.INVISIBLE
        mViewBinding.summarySelect.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            R.drawable.arrow_up,
            0
        )
    }

    // 重置
    private fun resetSelection() {
        // 移除所有条件
        pickerItems.forEach {
            // Clears both the group keys and the element parameters so nothing survives into the
            // next refreshCount or panel rebuild.
            if (it is PickerGroup) {
                it.selectKeys.clear()
            } else if (it is PickerElement) {
                it.selectedParameter = null
            }
        }

        selectParameters.clear()
        selectAdapter.notifyDataSetChanged()
        contentAdapter.notifyDataSetChanged()

        val count = String.format(getString(R.string.stock_picker_select_summary, 0, 0))
        mViewBinding.summarySelect.text = Html.fromHtml(count)
        // Setting groups to null disables search without sending a count request.
        queryRequest.groups = null
        mViewBinding.viewSelectedList.root.visibility = View.INVISIBLE
        updateSearchEnabled()
    }

    /**
     * 更新查找按钮启用状态
     */
    private fun updateSearchEnabled() {
        // Search is enabled only when groups is non-null and has at least one group.
        mViewBinding.pickerSearch.isEnabled = !queryRequest.groups.isNullOrEmpty()
    }

    override fun onResume() {
        super.onResume()
        // Loads on the first resume, and again after a failed or empty load, because those leave
        // pickerItems empty. Once items exist, resuming keeps the user's selections.
        if (pickerItems.isEmpty()) {
            loadPickerItems()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_INDUSTRY && resultCode == Activity.RESULT_OK) {
            // An empty result returns early and leaves the previous industry choice in place.
            data?.getParcelableArrayListExtra<Industry>("KEY_INDUSTRY_CODE")?.let { list ->
                if (list.isEmpty()) return
                pickerItems.forEach { item ->
                    if (item is PickerGroup) {
                        // Marks the "range" group, using the key "industry", as having a selection.
                        if ("range" == item.key) {
                            // 行业已选择
                            item.selectKeys.add("industry")
                        }
                    } else if (item is PickerElement) {
                        // Only the element keyed "industry" in group "range" receives the result.
                        // Each Industry becomes a value item holding its code and name, in a
                        // single list bean.
                        if ("range" == item.groupKey && "industry" == item.key) {
                            // 设置所选行业
                            item.selectedParameter = mutableListOf(QueryValueListBean().apply {
                                this.list = list.map {
                                    QueryValueItemBean().apply {
                                        this.value = it.getCode()
                                        this.name = it.getName()
                                    }
                                }
                            })
                        }
                    }
                }
                // Redraws the highlight and group count, then requests a new total.
                contentAdapter.notifyDataSetChanged()
                // 刷新总数
                refreshCount()
            }
        } else if (requestCode == REQUEST_CODE_LOGIN && resultCode == Activity.RESULT_OK) {
            // 登录成功
            checkPermissionAndOpenResult()
        }
    }
}
