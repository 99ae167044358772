/*
 * Request for one room's details, turned into a query map, with imgSize defaulting to 750x556.
 */
package com.valdaria.im.bean

import com.valdaria.common.extensions.serializeToMap
import com.valdaria.common.network.ProxyRetrofitQueryMap

data class RoomDetailReq(
    val roomId: String,
    val imgSize: String = "750x556"
) {
    fun toQueryMap(): ProxyRetrofitQueryMap {
        // Wraps a new mutable copy of the map produced by serializeToMap.
        return ProxyRetrofitQueryMap(this.serializeToMap().toMutableMap())
    }
}
