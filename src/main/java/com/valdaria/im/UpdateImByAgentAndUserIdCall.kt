package com.valdaria.im

import com.valdaria.common.network.IResponse
import com.valdaria.im.bean.IMUserByAgentReq

/**
 * Sends the agent/user IM update request through [SBService].
 */
internal class UpdateImByAgentAndUserIdCall(
    private val req: IMUserByAgentReq
) : suspend () -> IResponse<out Any> {
    /**
     * The service response is returned as is, so the caller checks success.
     */
    override suspend fun invoke(): IResponse<out Any> = SBRepository.service.updateImByAgentAndUserId(req)
}
