/*
 * Defers an online-status query as a suspend function, so nothing is sent until the instance is
 * invoked.
 */
package com.prisavex.im

import com.prisavex.im.bean.QueryOnlineStatusReq
import com.prisavex.im.network.BaseRequest
import com.prisavex.im.network.IResponse

internal class QueryOnlineStatusCall(private val req: QueryOnlineStatusReq) : suspend () -> IResponse<String> {
    /**
     * Wraps req in a new BaseRequest per call; the response payload arrives as a plain String.
     */
    override suspend fun invoke(): IResponse<String> = KSdkRepository.service.queryOnlineStatus(BaseRequest(req))
}
