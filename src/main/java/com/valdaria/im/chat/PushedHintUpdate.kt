/*
 * Coroutine body that shows the chat view's pushed hint when the user record is marked pushed and
 * removes it from layout otherwise.
 */
package com.valdaria.im.chat

import android.view.View
import com.valdaria.im.bean.IMUserByAgentRes
import kotlinx.coroutines.CoroutineScope

internal class PushedHintUpdate(
    private val view: ChatView,
    private val user: IMUserByAgentRes,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null flag counts as not pushed.
        val isPushed = user.isPushed == true
        if (isPushed) {
            view.binding.pushedHintView.visibility = View.VISIBLE
        } else {
            view.binding.pushedHintView.visibility = View.GONE
        }
    }
}
