/*
 * Implements the content-scroll callback by smooth-scrolling the chat list down by the interval it
 * is given.
 */
package com.valdaria.im.chat

import com.valdaria.im.chat.keyboard.OnContentViewScrollListener
import com.valdaria.im.databinding.ViewChatBinding

class ListFollowScrollListener internal constructor(
    private val binding: ViewChatBinding,
) : OnContentViewScrollListener {
    override fun shouldScroll(scrollToBottomInterval: Int) {
        // Zero or negative intervals start no scroll.
        if (scrollToBottomInterval > 0) {
            binding.listView.smoothScrollBy(0, scrollToBottomInterval)
        }
    }
}
