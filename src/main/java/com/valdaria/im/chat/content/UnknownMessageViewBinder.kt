/*
 * Fallback binder that shows a fixed placeholder text for any message. It uses the same left or
 * right text-bubble layout as plain text messages and ignores the message content.
 */
package com.valdaria.im.chat.content

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.valdaria.im.R
import com.valdaria.im.chat.MessageSendType
import com.valdaria.im.chat.frame.ContentFrameBinder
import com.valdaria.im.chat.frame.ContentHolder
import com.prisavex.im.message.Message

class UnknownMessageViewBinder(private val sendType: MessageSendType) :
    ContentFrameBinder<UnknownMessageViewBinder.ViewHolder>(sendType) {

    override fun onCreateContentViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ContentHolder {
        val layoutRes =
            if (sendType == MessageSendType.RECEIVE) {
                R.layout.item_chat_text_left
            } else {
                R.layout.item_chat_text_right
            }
        val view = inflater.inflate(
            layoutRes,
            parent,
            false
        )
        return ViewHolder(view)
    }

    override fun onBindContentViewHolder(holder: ViewHolder, message: Message) {
        // The message argument is not read, so this works for any content type.
        holder.simpleTextView.text = "[未知消息类型]"
    }

    class ViewHolder(itemView: View) : ContentHolder(itemView) {
        /**
         * Both text layouts must provide this id.
         */
        val simpleTextView: AppCompatTextView = itemView.findViewById(R.id.simpleTextView)
    }
}
