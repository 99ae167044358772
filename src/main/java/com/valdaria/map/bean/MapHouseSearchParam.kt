/*
 * Immutable map house search criteria: only id must be non-null, and every field is a String,
 * latitude and longitude included.
 */
package com.valdaria.map.bean

data class MapHouseSearchParam(
    val id:String,
    val name: String?,
    val roomCount: String?,
    val leaseTypeEnum: String?,
    val areaName:String?,
    val metroStationId: String?,
    val businessName:String?,
    val mapRoomLevelEnum: String?,
    val actualUseEnum:String?,
    val latitude:String?,
    val longitude:String?
)
