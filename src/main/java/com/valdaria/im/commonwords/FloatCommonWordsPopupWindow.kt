/*
 * Shows a full-width popup that lists IMCommonWordsRes items under an anchor view and passes the
 * content of a tapped item back to the caller. Construction inflates the layout and wires the
 * RecyclerView, divider and CommonWordsViewBinder once. Each showUp call then supplies the list,
 * keyword and callback before showing.
 */
package com.valdaria.im.commonwords

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.valdaria.common.extensions.dpToPx
import com.valdaria.common.ui.widget.RelativePopupWindow
import com.valdaria.im.R
import com.valdaria.im.bean.IMCommonWordsRes
import com.drakeet.multitype.MultiTypeAdapter
import com.rubensousa.decorator.LinearDividerDecoration

class FloatCommonWordsPopupWindow(context: Context) : RelativePopupWindow() {

    private val root = LayoutInflater.from(context).inflate(R.layout.popup_float_common_words, null)

    private val commonWordsAdapter = MultiTypeAdapter()
    private lateinit var viewBinder: CommonWordsViewBinder
    private var onItemClick: ((content: String) -> Unit)? = null

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so root, the adapter
     * and onItemClick already exist when initView uses them.
     */
    init {
        initView(context)
        initPopup()
    }

    private fun initView(context: Context) {
        root.findViewById<RecyclerView>(R.id.recyclerView).let {
            it.addItemDecoration(LinearDividerDecoration.create(
                color = ContextCompat.getColor(context, R.color.divider),
                size = it.resources.dpToPx(0.5f),
                orientation = RecyclerView.VERTICAL
            ))
            commonWordsAdapter.apply {
                // The lambda reads onItemClick at click time, so a tap uses the callback stored by
                // the most recent showUp.
                viewBinder = CommonWordsViewBinder { content ->
                    onItemClick?.invoke(content)
                    dismiss()
                }
                register(IMCommonWordsRes::class.java, viewBinder)
            }
            it.adapter = commonWordsAdapter
        }
        contentView = root
    }

    private fun initPopup() {
        width = android.view.ViewGroup.LayoutParams.MATCH_PARENT
        height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        elevation = 0f
    }

    fun showUp(
        v: View,
        list: List<IMCommonWordsRes>,
        keyword: String,
        onItemClick: (content: String) -> Unit
    ) {
        // viewBinder is always assigned during construction, so it is set before showUp can run.
        viewBinder.keyWord = keyword
        commonWordsAdapter.items = list
        commonWordsAdapter.notifyDataSetChanged()
        this.onItemClick = onItemClick
        // A popup already on screen is dismissed first, then shown again against the new anchor.
        if (isShowing) {
            dismiss()
        }
        showOnAnchor(
            v,
            1,
            3
        )
    }
}
