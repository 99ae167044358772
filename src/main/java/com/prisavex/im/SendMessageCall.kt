/*
 * Defers sending a message as a suspend function, so the request goes out only when invoked.
 */
package com.prisavex.im

import com.prisavex.im.bean.SendReq
import com.prisavex.im.bean.SendRes
import com.prisavex.im.network.BaseRequest
import com.prisavex.im.network.IResponse

internal class SendMessageCall(private val req: SendReq) : suspend () -> IResponse<SendRes> {
    /**
     * Every invocation sends again, since each call wraps req in a new BaseRequest.
     */
    override suspend fun invoke(): IResponse<SendRes> = KSdkRepository.service.sendMessage(BaseRequest(req))
}
