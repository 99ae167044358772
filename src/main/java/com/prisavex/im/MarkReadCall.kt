/*
 * Defers a mark-read network request, wrapping the request in a suspend function that sends it
 * only when invoked.
 */
package com.prisavex.im

import com.prisavex.im.bean.MarkReadReq
import com.prisavex.im.network.BaseRequest
import com.prisavex.im.network.IResponse

internal class MarkReadCall(private val req: MarkReadReq) : suspend () -> IResponse<Any> {
    /**
     * Each invocation wraps req in a fresh BaseRequest and calls the service again, yielding an
     * untyped response.
     */
    override suspend fun invoke(): IResponse<Any> = KSdkRepository.service.markRead(BaseRequest(req))
}
