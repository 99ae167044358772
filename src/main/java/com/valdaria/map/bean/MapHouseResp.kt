package com.valdaria.map.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 地图房源
 */
@Parcelize
data class MapHouseResp(
    val id: String,
    val name: String,
    val businessName: String?,
    val regionName: String?,
    val countRoom: Int,
    val latitude: String,
    val longitude: String,

    var isActive: Boolean,
    var isVisited: Boolean
) : Parcelable
