/*
 * Carries a clue ID and phone number for a virtual-number request.
 */
package com.valdaria.clues.bean

import com.valdaria.common.extensions.serializeToMap
import com.valdaria.common.network.ProxyRetrofitQueryMap

data class ClueVirtualNumberReq(
    val clueManagementId: String?,//	线索ID
    val phone: String?,//	手机号
) {
    /**
     * Wraps a mutable copy of the serialized properties in the query map type.
     */
    fun toQueryMap() = ProxyRetrofitQueryMap(this.serializeToMap().toMutableMap())
}
