/*
 * Coroutine body returning the SDK shield status response for one conversation's linkman id;
 * LoadConversationsCall starts one per row.
 */
package com.valdaria.im.message

import com.prisavex.im.KSdk
import com.prisavex.im.bean.ConversationRes
import com.prisavex.im.bean.ShieldStatus
import com.prisavex.im.network.IResponse
import kotlinx.coroutines.CoroutineScope

internal class ShieldStatusCall(
    private val res: ConversationRes,
) : suspend (CoroutineScope) -> IResponse<ShieldStatus> {
    override suspend fun invoke(scope: CoroutineScope): IResponse<ShieldStatus> =
        KSdk.getInstance().queryShieldStatus(res.linkmanId)
}
