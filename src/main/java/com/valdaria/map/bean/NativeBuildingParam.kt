/*
 * Immutable holder for garden, city and building ids, each of which may be null.
 */
package com.valdaria.map.bean

data class NativeBuildingParam(
    val gardenId: String?,
    val cityCode: String?,
    val buildingId: String?
)
