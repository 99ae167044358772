/*
 * Query holder for one relation ID. toQueryMap serializes its fields into a mutable map and wraps
 * it for Retrofit queries.
 */
package com.valdaria.clues.bean

import com.valdaria.common.extensions.serializeToMap
import com.valdaria.common.network.ProxyRetrofitQueryMap

data class ClueItemReq(
    var orderPackageRelationId: String? = null
) {
    fun toQueryMap(): ProxyRetrofitQueryMap {
        return ProxyRetrofitQueryMap(serializeToMap().toMutableMap())
    }
}
