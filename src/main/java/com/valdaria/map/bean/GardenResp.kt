package com.valdaria.map.bean

/**
 * 小区
 */
data class GardenResp(
    val gardenId: String,
    val gardenLatitude: String,
    val gardenLongitude: String,
    val gardenName: String,
    val maxCoveredArea: String?,
    val minCoveredArea: String?,
    val maxPrice: String,
    val minPrice: String,
    val roomCount: String,
    val roomBbpPageVOS: GardenHousePageResp?,
    val saleRoomBbpPageVOS: GardenHousePageResp?,
)
