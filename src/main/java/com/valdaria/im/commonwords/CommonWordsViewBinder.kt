/*
 * Binds each IMCommonWordsRes row of a multitype RecyclerView list, showing its content text and
 * reporting taps back. The binder holds one keyword shared by all rows, and bindData reads it at
 * bind time, so rows show a new keyword only once they are rebound. A tap passes the row's content
 * string to the listener given in the constructor.
 */
package com.valdaria.im.commonwords

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.valdaria.common.extensions.throttleClick
import com.valdaria.im.R
import com.valdaria.im.bean.IMCommonWordsRes
import com.valdaria.im.databinding.ItemCommonWordsBinding
import com.drakeet.multitype.ItemViewBinder
import com.hi.dhl.binding.viewbind.ViewHolderViewBinding

class CommonWordsViewBinder(
    private val onItemClickListener: (content: String) -> Unit
) : ItemViewBinder<IMCommonWordsRes, CommonWordsViewBinder.ViewHolder>() {

    /**
     * An empty value shows plain text. Setting it does not rebind any row.
     */
    var keyWord = ""

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        ViewHolder(inflater.inflate(R.layout.item_common_words, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: IMCommonWordsRes) {
        holder.bindData(item)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Resolved lazily from itemView, so the inflated layout must be item_common_words.
         */
        private val binding: ItemCommonWordsBinding by ViewHolderViewBinding(ItemCommonWordsBinding::class.java)
        fun bindData(item: IMCommonWordsRes) {
            val context = binding.root.context
            // Set again on every bind so that a recycled holder reports the content of the item it
            // now shows.
            binding.root.throttleClick {
                onItemClickListener(item.content)
            }
            // Highlight the first occurrence of the keyword in the content
            binding.textView.text = if (keyWord.isEmpty()) {
                item.content
            } else {
                // The match is case-sensitive and only the first one is used. For example, content
                // "hello world" with keyword "world" gives start 6 and end 11, which colors
                // characters 6 to 10.
                val start = item.content.indexOf(keyWord)
                val end = start + keyWord.length
                SpannableString(item.content).apply {
                    setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_highlight)),
                        start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }
            }

        }
    }


}
