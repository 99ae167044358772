/*
 * Shows a filterable list of bundled clue packages as a native view, with a summary of distributed
 * versus bought clues. Four filter buttons each edit the shared request object req, then trigger a
 * pull-to-refresh that runs getBundledClues, which queries CluesRepository and hands the list to
 * updateData. Item actions either call a phone-number flow or send page-navigation events through
 * manager as goToRNPage events. At most one filter popup is open at a time, and each button's
 * selected state and colour are kept in step through toggleFilterButton.
 */
package com.valdaria.clues

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.valdaria.clues.bean.BundledCluesItemReq
import com.valdaria.clues.bean.BundledCluesItemResp
import com.valdaria.clues.bean.ClueTagEnum
import com.valdaria.clues.bean.ClueVirtualNumberReq
import com.valdaria.clues.databinding.CluesViewBundledCluesBinding
import com.valdaria.common.BuryingPoint
import com.valdaria.common.ListEmptyViewBinder
import com.valdaria.common.bean.ListEmptyBean
import com.valdaria.common.bean.RNPage
import com.valdaria.common.extensions.dpToPx
import com.valdaria.common.extensions.isYes
import com.valdaria.common.extensions.postFrameCallback
import com.valdaria.common.extensions.throttleClick
import com.valdaria.common.extensions.toWritableMap
import com.valdaria.common.extensions.viewScope
import com.valdaria.common.ui.dialog.CommonLoadingDialog
import com.valdaria.common.ui.widget.TriangleView
import com.drakeet.multitype.MultiTypeAdapter
import com.hi.dhl.binding.viewbind.ViewGroupViewBinding
import com.hjq.toast.ToastUtils
import com.rubensousa.decorator.LinearMarginDecoration
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * 线索管理 => 潜客包 【原生】
 */
class BundledCluesView(
        context: Context,
        private val manager: BundledCluesViewManager?,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Secondary constructors pass a null manager, so every manager?.pushEvent call in such an
     * instance does nothing.
     */
    constructor(context: Context, attrs: AttributeSet): this(context, null, attrs, 0)

    constructor(context: Context): this(context, null, null, 0)

    private var loadingDialog: CommonLoadingDialog? = null

    private val ui: CluesViewBundledCluesBinding by ViewGroupViewBinding(
            CluesViewBundledCluesBinding::class.java,
            LayoutInflater.from(context)
    )
    /**
     * Backing list for the adapter; it stays empty while the placeholder row is shown.
     */
    private val mItems: MutableList<BundledCluesItemResp> = mutableListOf()
    private val mAdapter = MultiTypeAdapter()
    /**
     * The single request instance mutated by every filter and read by each getBundledClues call,
     * so filters accumulate across refreshes.
     */
    internal val req = BundledCluesItemReq()

    /**
     * This block runs in declaration order, after ui, mItems, mAdapter and req are initialised
     * above it; moving those properties below it would hand initView uninitialised values.
     */
    init {
        initView()
        postFrameCallback()
    }

    private fun initView() {
        loadingDialog = CommonLoadingDialog(context)

        ui.btnFilterDistributeStatus.throttleClick { showDistributeStatusFilter() }
        ui.btnFilterTime.throttleClick { showTimeFilter() }
        ui.btnFilterStatus.throttleClick { showStatusFilter() }
        ui.btnFilterToday.throttleClick { showTodayFilter() }

        mAdapter.register(ListEmptyBean::class.java, ListEmptyViewBinder())
        // Each callback checks only the fields it needs; a click on an item without
        // orderPackageRelationId or id is silently ignored.
        mAdapter.register(BundledCluesItemResp::class.java, BundledCluesViewBinder(
                onItemClick = { item ->
                    if (!item.orderPackageRelationId.isNullOrEmpty()) {
                        manager?.pushEvent(EVENT_GO_TO_RN_PAGE, RNPage(RN_PAGE_BUNDLE_CLUES_DETAIL, item).toWritableMap())

                        // 进入套餐详情
                        BuryingPoint.inject("线索管理",
                                "潜客包", "进入套餐详情")
                    }
                },
                onCallAction = { item ->
                    if (!item.id.isNullOrEmpty()) {
                        handlePhoneCallAction(item.id, item.customerNumber)

                        // 拨打电话
                        BuryingPoint.inject("线索管理",
                                "潜客包", "拨打电话", hashMapOf<String, String>(
                                "客户ID" to item.id,
                                "操作时间" to SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
                        ))
                    }
                },
                onTransferAction = {
                    manager?.pushEvent(EVENT_GO_TO_RN_PAGE, RNPage(RN_PAGE_ADD_AND_MODIFY_CUSTOMER, it).toWritableMap())
                },
                onCheckoutAction = {
                    val orderId = if (it.tag == ClueTagEnum.REISSUE_CLUE.name) {
                        // 补发的线索
                        it.orderId
                    } else {
                        it.privateOrderId
                    }

                    manager?.pushEvent(EVENT_GO_TO_RN_PAGE, RNPage(RN_PAGE_CUSTOMER_DETAILS, orderId).toWritableMap())

                    if (!orderId.isNullOrEmpty()) {
                        // 查看详情
                        BuryingPoint.inject("线索管理",
                                "潜客包", "查看详情", hashMapOf<String, String>(
                                "订单ID" to orderId
                        ))
                    }
                }
        ))
        val rv = ui.recyclerView
        rv.layoutManager = LinearLayoutManager(rv.context)
        // Adds 15 dp of margin around items, but none before the first position.
        rv.addItemDecoration(LinearMarginDecoration(
                0,
                rv.context.resources.dpToPx(15),
                0,
                rv.context.resources.dpToPx(15),
                addBeforeFirstPosition = false
        ))
        rv.addItemDecoration(StickyHeaderDecoration(rv.context, mAdapter))
        rv.adapter = mAdapter

        ui.refreshHeader.setColorSchemeColors(Color.BLACK)
        // getBundledClues is what runs when autoRefresh is called from the filter handlers.
        ui.refreshLayout.setOnRefreshListener {
            getBundledClues()
        }
    }

    /** 分配状态筛选 */
    private var filterCluesDistributeStatusPopupWindow: FilterCluesDistributeStatusPopupWindow? = null
    /**
     * Before opening, the other two filter buttons are reset to closed, keeping a highlighted
     * title when their filter is active, and their popups are dismissed so only one is open.
     */
    private fun showDistributeStatusFilter() {
        toggleFilterButton(ui.btnFilterStatus, true, !req.tagList.isNullOrEmpty())
        toggleFilterButton(ui.btnFilterTime, true, req.buyStartTime != null && req.buyEndTime != null)
        filterCluesTimePopupWindow?.dismiss()
        filterCluesStatusPopupWindow?.dismiss()

        // The popup is created once and reused; its dismiss listener resets the button,
        // highlighted while req.distributeStatus is set.
        if (filterCluesDistributeStatusPopupWindow == null) {
            filterCluesDistributeStatusPopupWindow = FilterCluesDistributeStatusPopupWindow(context)
            filterCluesDistributeStatusPopupWindow?.setOnDismissListener {
                toggleFilterButton(ui.btnFilterDistributeStatus, true, req.distributeStatus != null)
            }
            filterCluesDistributeStatusPopupWindow?.onFilterDone =
                    DistributeStatusFilterListener(ui, this)
        }
        // A closed button flips to selected and shows the popup; a second click flips it back and
        // dismisses it.
        if (toggleFilterButton(ui.btnFilterDistributeStatus)) {
            filterCluesDistributeStatusPopupWindow?.showUp(ui.btnFilterDistributeStatus)
        } else {
            filterCluesDistributeStatusPopupWindow?.dismiss()
        }
    }

    /** 时间筛选 */
    private var filterCluesTimePopupWindow: FilterCluesTimePopupWindow? = null
    private fun showTimeFilter() {
        toggleFilterButton(ui.btnFilterDistributeStatus, true, req.distributeStatus != null)
        toggleFilterButton(ui.btnFilterStatus, true, !req.tagList.isNullOrEmpty())
        filterCluesDistributeStatusPopupWindow?.dismiss()
        filterCluesStatusPopupWindow?.dismiss()

        if (filterCluesTimePopupWindow == null) {
            filterCluesTimePopupWindow = FilterCluesTimePopupWindow(context)
            filterCluesTimePopupWindow?.setOnDismissListener {
                toggleFilterButton(ui.btnFilterTime, true, req.buyStartTime != null && req.buyEndTime != null)
            }
            // Picking a time range cancels the today's-push filter, both in req and on its button,
            // so the two filters never apply together.
            filterCluesTimePopupWindow?.onFilterChange = { start, end ->
                toggleFilterButton(ui.btnFilterToday, true, false)
                req.distributeByToday = null
                req.buyStartTime = start
                req.buyEndTime = end
                ui.refreshLayout.autoRefresh()

                // 通过购买时间进行筛选
                if (start != null && end != null) {
                    BuryingPoint.inject("线索管理",
                            "潜客包", "筛选", hashMapOf<String, String>(
                            "筛选项" to "购买时间",
                            "筛选值" to "$start,$end"
                    ))
                }
            }
        }
        if (toggleFilterButton(ui.btnFilterTime)) {
            filterCluesTimePopupWindow?.showUp(ui.btnFilterTime)
        } else {
            filterCluesTimePopupWindow?.dismiss()
        }
    }

    /** 线索状态筛选 */
    private var filterCluesStatusPopupWindow: FilterCluesStatusPopupWindow? = null
    private fun showStatusFilter() {
        toggleFilterButton(ui.btnFilterDistributeStatus, true, req.distributeStatus != null)
        toggleFilterButton(ui.btnFilterTime, true, req.buyStartTime != null && req.buyEndTime != null)
        filterCluesDistributeStatusPopupWindow?.dismiss()
        filterCluesTimePopupWindow?.dismiss()

        if (filterCluesStatusPopupWindow == null) {
            filterCluesStatusPopupWindow = FilterCluesStatusPopupWindow(context)
            filterCluesStatusPopupWindow?.setOnDismissListener {
                toggleFilterButton(ui.btnFilterStatus, true, !req.tagList.isNullOrEmpty())
            }
            // A null selection leaves tagList null, and an empty one gives an empty list; both
            // count as no status filter for highlighting.
            filterCluesStatusPopupWindow?.onFilterChange = {
                req.tagList = it?.map { item -> item.enumString }
                ui.refreshLayout.autoRefresh()

                // 通过线索状态进行筛选
                if (!it.isNullOrEmpty()) {
                    val value = it.joinToString(transform = FilterItemTextTransform)

                    BuryingPoint.inject("线索管理",
                            "潜客包", "筛选", hashMapOf<String, String>(
                            "筛选项" to "线索状态",
                            "筛选值" to value
                    ))
                }
            }
        }
        if (toggleFilterButton(ui.btnFilterStatus)) {
            filterCluesStatusPopupWindow?.showUp(ui.btnFilterStatus)
        } else {
            filterCluesStatusPopupWindow?.dismiss()
        }
    }

    /** 今日推送 */
    private fun showTodayFilter() {
        // The time popup's selection is cleared as well as dismissed, because switching on today's
        // push removes the time range.
        filterCluesDistributeStatusPopupWindow?.dismiss()
        filterCluesTimePopupWindow?.clearSelect()
        filterCluesTimePopupWindow?.dismiss()
        filterCluesStatusPopupWindow?.dismiss()

        val isChecked = toggleFilterButton(ui.btnFilterToday)
        // When unchecked this sets false rather than null, unlike the time filter, which sets
        // null.
        req.distributeByToday = isChecked
        if (isChecked) {
            req.buyStartTime = null
            req.buyEndTime = null
            // Resets the time button without highlight, since the range it showed has just been
            // cleared.
            toggleFilterButton(ui.btnFilterTime, true, false)
        }
        ui.refreshLayout.autoRefresh()

        // 筛选的时候 埋点
        if (isChecked) {
            BuryingPoint.inject("线索管理",
                    "潜客包", "筛选", hashMapOf<String, String>(
                    "筛选项" to "今日推送"
            ))
        }
    }

    /**
     * 切换筛选按钮的选中状态，更新文字颜色和箭头方向，返回切换后的选中状态
     */
    private fun toggleFilterButton(root: View, isReset: Boolean = false, isHighlightText: Boolean = false): Boolean {
        // Example: an unselected button with isReset false gets the selected colour and returns
        // true. Clicked again, it returns false with the default colour. With isReset true it
        // always ends unselected, so the return is false.
        if (root is AppCompatTextView) {
            val selected = if (isReset) true else root.isSelected
            root.setTextColor(ContextCompat.getColor(context,
                    if (selected) R.color.clues_tab_default else R.color.clues_tab_selected
            ))
            root.isSelected = !selected
            return root.isSelected
        } else {
            // Any non-text button must be a LinearLayout whose first child is the title and whose
            // second is the triangle, or the casts throw.
            val layout = root as LinearLayout
            val selected = if (isReset) true else layout.isSelected
            val tvTitle = (layout.getChildAt(0) as AppCompatTextView)
            val triangle = (layout.getChildAt(1) as TriangleView)
            if (selected) {
                tvTitle.setTextColor(ContextCompat.getColor(context, R.color.clues_tab_default))
                triangle.setColor(ContextCompat.getColor(context, R.color.clues_tab_default))
                // The unselected state uses the default colour with the arrow pointing south; the
                // selected state uses the selected colour pointing north.
                triangle.setDirection(TriangleView.Direction.SOUTH)
            } else {
                tvTitle.setTextColor(ContextCompat.getColor(context, R.color.clues_tab_selected))
                triangle.setColor(ContextCompat.getColor(context, R.color.clues_tab_selected))
                triangle.setDirection(TriangleView.Direction.NORTH)
            }
            // Applied after the colour choice so that a reset button whose filter is active keeps
            // a highlighted title while its arrow stays default.
            if (isHighlightText) {
                tvTitle.setTextColor(ContextCompat.getColor(context, R.color.clues_tab_selected))
            }
            layout.isSelected = !selected
            return layout.isSelected
        }
    }

    fun refresh() {
        getBundledClues()
    }

    /**
     * Data reloads every time the view is attached, not only on first creation.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        getBundledClues()
    }

    /**
     * Popups and the loading dialog are dismissed so none outlives the detached view; popups never
     * opened are null and skipped.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        filterCluesDistributeStatusPopupWindow?.dismiss()
        filterCluesStatusPopupWindow?.dismiss()
        filterCluesTimePopupWindow?.dismiss()
        loadingDialog?.dismiss()
    }

    fun getBundledClues() {
        viewScope.launch {
            val resp = CluesRepository.getBundledClues(req)
            // The refresh indicator stops before the result is checked, so it also stops on
            // failure or null data, which leave the list unchanged.
            ui.refreshLayout.finishRefresh()
            if (resp.isSuccess()) {
                val data = resp.data() ?: return@launch
                // Percentage of bought clues already distributed, e.g. allClue 30 and allBuyClue
                // 120 give 30f / 120 * 100 = 25.
                ui.progressBar.progress = (data.allClue.toFloat() / data.allBuyClue * 100).toInt()
                ui.tvDistributeCount.text = data.allClue.toString()
                ui.tvDistributeTotal.text = context.getString(R.string.clues_filter_distribute_all, data.allBuyClue)
                val list = data.clueManagementOrderPackageList ?: emptyList()
                list.forEach {
                    // Every item is forced to expanded on each load, dropping any collapse state
                    // from the previous list.
                    it.isExpand = true
                }
                updateData(list)
            }
        }
    }

    fun updateData(items: List<BundledCluesItemResp>) {
        mItems.clear()
        // An empty result shows one ListEmptyBean row instead of an empty list, so the empty-state
        // binder renders.
        if (items.isEmpty()) {
            mAdapter.items = listOf(ListEmptyBean())
        } else {
            mItems.addAll(items)
            mAdapter.items = mItems
        }
        // A full rebind is used because the whole list is replaced on every load.
        mAdapter.notifyDataSetChanged()
    }

    /**
     * 拨打电话按钮事件处理
     *
     * 显示转接号码对话框
     */
    private fun handlePhoneCallAction(clueId: String?, phone: String?) {
        viewScope.launch {
            // The dialog covers only the bound-phone lookup; it is hidden before the result is
            // handled, so it is hidden on both success and failure.
            loadingDialog?.show()

            // Built from the clue id and customer number and handed to the dialog, which receives
            // it alongside the agent's phone.
            val virtualNumberReq = ClueVirtualNumberReq(clueId, phone)

            val response = CluesRepository.getBindPhone()

            loadingDialog?.hide()

            if (response.isSuccess()) {
                val data = response.data()
                // When defaultNew is yes the new bound phone is offered, otherwise the old one.
                val currentPhone = if (data.defaultNew.isYes()) {
                    data.newPhone
                } else {
                    data.oldPhone
                }
                CallVirtualNumberDialog(context, currentPhone, virtualNumberReq).show()
            } else {
                // Failures with no message show nothing.
                response.msg()?.let { msg ->
                    ToastUtils.show(msg)
                }
            }
        }
    }

    companion object {
        /**
         * Event name paired with one of the page keys below and a payload converted by
         * toWritableMap.
         */
        private const val EVENT_GO_TO_RN_PAGE = "goToRNPage"

        /** RN页面Key => 套餐详情页面 */
        const val RN_PAGE_BUNDLE_CLUES_DETAIL = "TapClueDetailButton"
        /** RN页面Key => 点击添加或修改私客按钮 */
        const val RN_PAGE_ADD_AND_MODIFY_CUSTOMER = "TapCluePrivateButton"
        /** RN页面Key => 客户详情 */
        const val RN_PAGE_CUSTOMER_DETAILS = "TapClueOrderDetailButton"

        const val LIVE_EVENT_REFRESH = "BundledCluesView"
    }
}
