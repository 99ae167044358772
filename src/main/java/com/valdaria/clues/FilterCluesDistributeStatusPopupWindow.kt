/*
 * Shows a full-width popup that lists three distribute-status filter options in a grid, reports
 * the checked option through onFilterDone when one is picked, and then closes. Construction
 * inflates the layout, connects the adapter and item binder to the list, and then sets the popup's
 * width and background. showUp sizes the popup to fill the screen below the anchor view and then
 * shows it.
 */
package com.valdaria.clues

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valdaria.clues.bean.FilterItem
import com.valdaria.common.extensions.dpToPx
import com.valdaria.common.extensions.getScreenHeight
import com.valdaria.common.ui.widget.RelativePopupWindow
import com.drakeet.multitype.MultiTypeAdapter
import com.rubensousa.decorator.ColumnProvider
import com.rubensousa.decorator.GridMarginDecoration

class FilterCluesDistributeStatusPopupWindow constructor(
    val context: Context,
) : RelativePopupWindow() {

    private val root: View =
        LayoutInflater.from(context).inflate(R.layout.clues_popup_clues_filter_distribute_status, null)

    /**
     * The first option starts out checked, so a checked item exists before any selection is made.
     */
    private val mItems = arrayListOf(
        FilterItem(
            "全部套餐",
            "",
            true
        ),
        FilterItem(
            "推送中",
            "READY_DISTRIBUTION"
        ),
        FilterItem(
            "已推完",
            "DISTRIBUTION"
        ),
    )

    private val mAdapter = MultiTypeAdapter(mItems)

    var onFilterDone: ((FilterItem) -> Unit)? = null

    init {
        initView()
        initPopup()
    }

    private fun initView() {
        root.findViewById<RecyclerView>(R.id.recyclerView).apply {
            // The spacing assumes three columns with 10dp margins between items.
            addItemDecoration(
                GridMarginDecoration.create(
                    context.resources.dpToPx(10),
                    object : ColumnProvider {
                        override fun getNumberOfColumns(): Int {
                            return 3
                        }
                    },
                    1
                )
            )
            mAdapter.register(
                FilterItem::class.java,
                FilterStatusViewBinder(true) {
                    // The first checked item is reported. If no item is checked, the callback is
                    // skipped, but the popup still closes.
                    val selectedItem = mItems.find { it.isChecked }

                    selectedItem?.let {
                        onFilterDone?.invoke(it)
                    }

                    dismiss()
                }
            )
            adapter = mAdapter
        }
        // A tap on the root view itself closes the popup.
        root.setOnClickListener {
            dismiss()
        }
        contentView = root
    }

    private fun initPopup() {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        // The semi-transparent black background dims the content beneath the popup.
        setBackgroundDrawable(ColorDrawable(Color.parseColor("#80000000")))
        isOutsideTouchable = true
        elevation = 0F
    }

    fun showUp(v: View) {
        // Dismissing first lets a repeated call show the popup again with a freshly computed
        // height.
        if (isShowing) dismiss()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val r = Rect()
            v.getGlobalVisibleRect(r)
            // For example, on a 2000px screen with the anchor's bottom at 300px, the height is
            // 1700px. On API levels below N, the height keeps its existing value.
            height = context.resources.getScreenHeight() - r.bottom
        }
        showOnAnchor(
            v, 2, 3
        )
    }

}
