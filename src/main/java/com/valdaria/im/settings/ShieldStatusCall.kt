/*
 * Coroutine body returning the SDK shield status for the profile's link man; it reads
 * userProfileData when run, so setUserData must have been called before.
 */
package com.valdaria.im.settings

import com.prisavex.im.KSdk
import com.prisavex.im.bean.ShieldStatus
import com.prisavex.im.network.IResponse
import kotlinx.coroutines.CoroutineScope

/**
 * 查询黑名单
 */
internal class ShieldStatusCall(
    private val view: UserProfileView
) : suspend (CoroutineScope) -> IResponse<ShieldStatus> {

    override suspend fun invoke(scope: CoroutineScope): IResponse<ShieldStatus> {
        return KSdk.getInstance()
            .queryShieldStatus(view.userProfileData.linkManId)
    }
}
