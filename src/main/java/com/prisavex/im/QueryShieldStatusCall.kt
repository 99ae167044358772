/*
 * Defers a shield-status lookup as a suspend function, sending the string parameter map only when
 * invoked.
 */
package com.prisavex.im

import com.prisavex.im.bean.ShieldStatus
import com.prisavex.im.network.BaseRequest
import com.prisavex.im.network.IResponse

internal class QueryShieldStatusCall(private val params: HashMap<String, String>) : suspend () -> IResponse<ShieldStatus> {
    /**
     * Invoking again repeats the request; params is read as it stands at call time.
     */
    override suspend fun invoke(): IResponse<ShieldStatus> = KSdkRepository.service.queryShieldStatus(BaseRequest(params))
}
