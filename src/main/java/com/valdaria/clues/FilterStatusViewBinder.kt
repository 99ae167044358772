/*
 * Binds each FilterItem to a text row whose selected state and text color follow the item's
 * checked flag. A tap changes that flag: in single-choice mode the tapped item becomes the only
 * checked one and the whole list is redrawn, otherwise only the tapped item flips and only its row
 * is redrawn. The optional onItemClick callback runs after either change.
 */
package com.valdaria.clues

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.valdaria.clues.bean.FilterItem
import com.valdaria.clues.databinding.CluesItemMultiCheckTextBinding
import com.drakeet.multitype.ItemViewBinder
import com.hi.dhl.binding.viewbind.ViewHolderViewBinding

/**
 * @ Description:    筛选类别
 */
class FilterStatusViewBinder(
    val isSingleChoice: Boolean = false,
    val onItemClick: (() -> Unit)? = null
) : ItemViewBinder<FilterItem, FilterStatusViewBinder.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding by ViewHolderViewBinding(CluesItemMultiCheckTextBinding::class.java)

        fun bind(item: FilterItem, position: Int) {
            with(binding.root) {
                text = item.text
                isSelected = item.isChecked
                // Checked rows use white text, and unchecked rows use the title text color.
                setTextColor(
                    ContextCompat.getColor(
                        this.context,
                        if (item.isChecked) android.R.color.white else R.color.text_title
                    )
                )
                setOnClickListener {
                    if (isSingleChoice) {
                        // Every item in the list is set, so a previously checked item is cleared.
                        // For example, tapping position 2 in a three-item list leaves only the
                        // third item checked. The cast requires the list to hold only FilterItem
                        // entries.
                        adapterItems.toMutableList().forEachIndexed { index, data ->
                            (data as FilterItem).isChecked = index == position
                        }
                        // Any row may have changed, so all rows are refreshed.
                        adapter.notifyDataSetChanged()
                    } else {
                        // Tapping a checked item again unchecks it.
                        item.isChecked = !item.isChecked
                        adapter.notifyItemChanged(position)
                    }
                    // The callback sees the flags already updated.
                    onItemClick?.let { it() }
                }
            }
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.clues_item_multi_check_text, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: FilterItem) {
        holder.bind(item, holder.bindingAdapterPosition)
    }
}
