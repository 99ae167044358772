/*
 * Coroutine body that fetches the agent's user records for all given ids in one repository call
 * and returns the response without checking it.
 */
package com.valdaria.im.message

import com.valdaria.common.network.IResponse
import com.valdaria.im.SBRepository
import com.valdaria.im.bean.IMUserByAgentRes
import kotlinx.coroutines.CoroutineScope

internal class UserInfoListCall(
    private val toUserIds: List<String>,
) : suspend (CoroutineScope) -> IResponse<List<IMUserByAgentRes>> {
    override suspend fun invoke(scope: CoroutineScope): IResponse<List<IMUserByAgentRes>> =
        SBRepository.getImByAgentAndUserIds(toUserIds)
}
