/*
 * Saves a common word through SBRepository when run as a coroutine body. On success the chat view
 * reloads its word list, and otherwise the server's message, if there is one, is shown as a toast.
 */
package com.valdaria.im.chat

import com.valdaria.im.SBRepository
import com.hjq.toast.ToastUtils
import kotlinx.coroutines.CoroutineScope

internal class AddCommonWordCall(
    private val content: String,
    private val view: ChatView,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val response = SBRepository.saveCommonWord(content)
        if (response.isSuccess()) {
            view.updateCommonWords()
        } else {
            response.msg()?.let { ToastUtils.show(it) }
        }
    }
}
