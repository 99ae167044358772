package com.valdaria.map.bean

/**
 * 楼层
 */
data class GardenHouseFloor(
    val name: String?
)
