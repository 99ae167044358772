/*
 * Coroutine body that stores the user's remarks as the chat view's nick name and announces them as
 * the new navigation title.
 */
package com.valdaria.im.chat

import com.valdaria.im.bean.IMUserByAgentRes
import kotlinx.coroutines.CoroutineScope

internal class RemarksTitleUpdate(
    private val view: ChatView,
    private val user: IMUserByAgentRes,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        view.nickName = user.userRemarks
        // Skipped when there is no manager.
        view.manager?.pushEvent("navigationTitleChanged", user.userRemarks.orEmpty())
    }
}
