/*
 * Wraps a nullable list, and serializing succeeds only when its elements are serializable too.
 */
package com.valdaria.im.bean

import java.io.Serializable

data class HouseListData(
    val roomList:List<HouseData>?,
):Serializable
