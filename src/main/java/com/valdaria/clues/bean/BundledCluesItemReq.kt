/*
 * Holds optional filter values for a request; toQueryMap serializes them with serializeToMap and
 * wraps a new mutable copy in ProxyRetrofitQueryMap.
 */
package com.valdaria.clues.bean

import com.valdaria.common.extensions.serializeToMap
import com.valdaria.common.network.ProxyRetrofitQueryMap

data class BundledCluesItemReq(
    var distributeStatus: String? = null,
    var tagList: List<String?>? = null,
    var buyStartTime: String? = null,
    var buyEndTime: String? = null,
    var distributeByToday: Boolean? = null
) {
    fun toQueryMap(): ProxyRetrofitQueryMap {
        return ProxyRetrofitQueryMap(serializeToMap().toMutableMap())
    }
}
