/*
 * Defers a take-message request as a suspend function that yields one RawMessage response when
 * invoked.
 */
package com.prisavex.im

import com.prisavex.im.bean.TakeReq
import com.prisavex.im.message.RawMessage
import com.prisavex.im.network.BaseRequest
import com.prisavex.im.network.IResponse

internal class TakeMessageCall(private val req: TakeReq) : suspend () -> IResponse<RawMessage> {
    /**
     * Each call reaches the service anew; the payload is the unparsed RawMessage type, not a
     * decoded message.
     */
    override suspend fun invoke(): IResponse<RawMessage> = KSdkRepository.service.takeMessage(BaseRequest(req))
}
