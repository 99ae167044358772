/*
 * Defers a base user-info update as a suspend function, sending the request only when invoked.
 */
package com.prisavex.im

import com.prisavex.im.bean.UpdateUserInfoReq
import com.prisavex.im.network.BaseRequest
import com.prisavex.im.network.IResponse

internal class UpdateBaseInfoCall(private val req: UpdateUserInfoReq) : suspend () -> IResponse<Any> {
    /**
     * Repeated invocations resend req inside a fresh BaseRequest; the payload type is untyped Any.
     */
    override suspend fun invoke(): IResponse<Any> = KSdkRepository.service.updateBaseInfo(BaseRequest(req))
}
