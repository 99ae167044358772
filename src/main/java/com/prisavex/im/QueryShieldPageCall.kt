/*
 * Defers a paged shield-list query as a suspend function returning a Page of ShieldInfo when
 * invoked.
 */
package com.prisavex.im

import com.prisavex.im.bean.ShieldInfo
import com.prisavex.im.network.BaseRequest
import com.prisavex.im.network.IResponse
import com.prisavex.im.network.Page

/**
 * The map is held by reference, so entries changed before invoke are what BaseRequest receives.
 */
internal class QueryShieldPageCall(private val params: HashMap<String, Any>) : suspend () -> IResponse<Page<ShieldInfo>> {
    override suspend fun invoke(): IResponse<Page<ShieldInfo>> = KSdkRepository.service.queryShieldPage(BaseRequest(params))
}
