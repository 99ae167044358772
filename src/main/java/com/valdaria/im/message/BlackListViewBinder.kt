/*
 * Binds each blocked contact to the shared chat list row layout. The avatar is always the default
 * image, the name falls back to the phone number, the black-list tag is shown, and a tap hands the
 * ShieldInfo to the callback.
 */
package com.valdaria.im.message

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.valdaria.common.extensions.throttleClick
import com.valdaria.im.R
import com.valdaria.im.databinding.ItemChatListBinding
import com.drakeet.multitype.ItemViewBinder
import com.hi.dhl.binding.viewbind.ViewHolderViewBinding
import com.prisavex.im.bean.ShieldInfo

class BlackListViewBinder(
    private val onItemClickListener: (ShieldInfo) -> Unit
) : ItemViewBinder<ShieldInfo, BlackListViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_chat_list, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: ShieldInfo) {
        holder.bindData(item)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val binding: ItemChatListBinding by ViewHolderViewBinding(ItemChatListBinding::class.java)

        fun bindData(data: ShieldInfo) {
            // The click listener is replaced on each bind, so a recycled row reports its current
            // item.
            itemView.throttleClick { onItemClickListener(data) }
            binding.avatarView.setImageResource(R.drawable.ic_client_avatar_default_big)
            // A null or empty name shows toPhone instead. Example: toName "" shows the phone
            // number.
            binding.nameView.text = data.toName.takeUnless { TextUtils.isEmpty(it) } ?: data.toPhone
            // Set to visible on every bind, because every row in this list is a blocked contact.
            binding.blackListTag.isVisible = true
        }
    }
}
