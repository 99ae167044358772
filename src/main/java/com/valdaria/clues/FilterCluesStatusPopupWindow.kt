/*
 * Shows a full-width dimmed popup below an anchor view, with a four-column grid of clue status
 * filters, and reports the chosen ones through onFilterChange. The grid's adapter and both buttons
 * share the items list, and the checked flags live on those FilterItem objects, so they persist
 * between showings of the same window. Reset clears every flag and reports null, while confirm
 * reports the checked items, which may be an empty list. Both buttons dismiss the popup. showUp
 * sets the height to fill the space between the anchor and the screen bottom.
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
import com.valdaria.clues.bean.ClueTagEnum
import com.valdaria.clues.bean.FilterItem
import com.valdaria.common.extensions.dpToPx
import com.valdaria.common.extensions.getScreenHeight
import com.valdaria.common.extensions.throttleClick
import com.valdaria.common.ui.widget.RelativePopupWindow
import com.drakeet.multitype.MultiTypeAdapter
import com.rubensousa.decorator.ColumnProvider
import com.rubensousa.decorator.GridMarginDecoration

class FilterCluesStatusPopupWindow constructor(
    val context: Context,
) : RelativePopupWindow() {

    private val root: View =
        LayoutInflater.from(context).inflate(R.layout.clues_popup_clues_filter_status, null)

    /**
     * Each entry pairs a display label with a ClueTagEnum name.
     */
    private val items = arrayListOf(
        FilterItem("未联系", ClueTagEnum.NOT_CONTACT.name),
        FilterItem("已联系", ClueTagEnum.CONTACTED.name),
        FilterItem("已转私", ClueTagEnum.TRANSFER_PRIVATE.name),
        FilterItem("补发线索", ClueTagEnum.REISSUE_CLUE.name),
        FilterItem("投诉中", ClueTagEnum.IN_THE_COMPLAINT.name),
        FilterItem("投诉成功", ClueTagEnum.COMPLAINT_SUCCESS.name),
        FilterItem("投诉无效", ClueTagEnum.COMPLAINT_INVALID.name),
    )

    private val mAdapter = MultiTypeAdapter(items)

    /**
     * Receives null after reset and the list of checked items after confirm.
     */
    var onFilterChange: ((List<FilterItem>?) -> Unit)? = null

    init {
        initView()
        initPopup()
    }

    private fun initView() {
        root.findViewById<RecyclerView>(R.id.recyclerView).apply {
            // Items get 10dp margins, laid out for the four columns this provider returns.
            addItemDecoration(
                GridMarginDecoration.create(
                    context.resources.dpToPx(10),
                    object : ColumnProvider {
                        override fun getNumberOfColumns(): Int {
                            return 4
                        }
                    },
                    1
                )
            )
            mAdapter.register(
                FilterItem::class.java,
                FilterStatusViewBinder()
            )
            adapter = mAdapter
        }
        root.findViewById<View>(R.id.btnReset).throttleClick {
            items.forEach { filterItem ->
                filterItem.isChecked = false
            }
            // Redraws every row so the cleared checks show.
            mAdapter.notifyDataSetChanged()
            onFilterChange?.invoke(null)
            dismiss()
        }
        root.findViewById<View>(R.id.btnConfirm).throttleClick {
            onFilterChange?.invoke(items.filter { it.isChecked })
            dismiss()
        }
        // Tapping the root layout dismisses without calling onFilterChange, so any checks changed
        // since the last confirm stay on the items.
        root.setOnClickListener {
            dismiss()
        }
        contentView = root
    }

    private fun initPopup() {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        // The semi-transparent background dims the area below the anchor, which the height set in
        // showUp covers.
        setBackgroundDrawable(ColorDrawable(Color.parseColor("#80000000")))
        isOutsideTouchable = true
        elevation = 0F
    }

    fun showUp(v: View) {
        // Dismissing first lets the height be set again for the given anchor before showing.
        if (isShowing) dismiss()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val r = Rect()
            v.getGlobalVisibleRect(r)
            // Example: a screen height of 2000 with the anchor's bottom at 300 gives a height of
            // 1700.
            height = context.resources.getScreenHeight() - r.bottom
        }
        showOnAnchor(
            v, 2, 3
        )
    }

}
