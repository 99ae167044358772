/*
 * Coroutine body returning the SDK shield status response for the chat's link man, whose id is
 * read from the chat view's data when invoked.
 */
package com.valdaria.im.chat

import com.prisavex.im.KSdk
import com.prisavex.im.bean.ShieldStatus
import com.prisavex.im.network.IResponse

import kotlinx.coroutines.CoroutineScope

internal class ShieldStatusCall(val chatView: ChatView) :
    suspend (CoroutineScope) -> IResponse<ShieldStatus> {
    override suspend fun invoke(scope: CoroutineScope): IResponse<ShieldStatus> {
        val linkManId = chatView.chatData.linkManId
        return KSdk.getInstance().queryShieldStatus(linkManId)
    }
}
