/*
 * Coroutine body that asks the repository for the agent's record of the profile's link man,
 * passing its id as a one-element list; userProfileData must already be set.
 */
package com.valdaria.im.settings

import com.valdaria.common.network.IResponse
import com.valdaria.im.SBRepository
import com.valdaria.im.bean.IMUserByAgentRes
import kotlinx.coroutines.CoroutineScope

/**
 * 查询联系人信息
 */
internal class UserInfoCall(
    private val view: UserProfileView
) : suspend (CoroutineScope) -> IResponse<List<IMUserByAgentRes>?> {

    override suspend fun invoke(scope: CoroutineScope): IResponse<List<IMUserByAgentRes>?> {
        return SBRepository.getImByAgentAndUserIds(
            listOf(view.userProfileData.linkManId)
        )
    }
}
