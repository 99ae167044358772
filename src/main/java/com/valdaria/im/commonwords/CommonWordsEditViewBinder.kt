/*
 * Binds common words in an editable list that an ItemTouchHelper reorders. Drags start on the
 * helper passed in, and edit and delete actions go back to the owner through the constructor
 * lambdas, so the binder itself changes no data.
 */
package com.valdaria.im.commonwords

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.valdaria.common.extensions.throttleClick
import com.valdaria.im.R
import com.valdaria.im.bean.IMCommonWordsRes
import com.valdaria.im.databinding.ItemCommonWordsEditBinding
import com.drakeet.multitype.ItemViewBinder
import com.hi.dhl.binding.viewbind.ViewHolderViewBinding

/** A common word in the edit list: touching the drag handle starts a drag, the edit button edits, a long press deletes. */
class CommonWordsEditViewBinder(
    private val helper: ItemTouchHelper,
    private val onEdit: (IMCommonWordsRes) -> Unit,
    private val onDelete: (id: String) -> Unit
) : ItemViewBinder<IMCommonWordsRes, CommonWordsEditViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        ViewHolder(inflater.inflate(R.layout.item_common_words_edit, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: IMCommonWordsRes) {
        holder.bindData(item)
    }

    /**
     * Declared inner so the holder can reach the binder's helper and callbacks.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding: ItemCommonWordsEditBinding by ViewHolderViewBinding(ItemCommonWordsEditBinding::class.java)

        @SuppressLint("ClickableViewAccessibility")
        fun bindData(item: IMCommonWordsRes) {
            binding.textView.text = item.content
            // Listeners are set again on every bind, so a recycled holder always acts on its
            // current item.
            binding.btnEdit.throttleClick { onEdit(item) }
            binding.root.setOnLongClickListener {
                // Only the id is handed over; removing the row is left to the callback. Returning
                // true consumes the long press.
                onDelete(item.id)
                true
            }
            binding.btnDrag.setOnTouchListener { _, event ->
                if (event.actionMasked == MotionEvent.ACTION_DOWN) helper.startDrag(this)
                false
            }
        }
    }
}
