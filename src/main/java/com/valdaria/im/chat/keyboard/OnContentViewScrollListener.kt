/*
 * Callback asking a content view to scroll by a given interval.
 */
package com.valdaria.im.chat.keyboard

interface OnContentViewScrollListener {
    fun shouldScroll(scrollToBottomInterval: Int)
}
