/*
 * Holds one page of garden houses, with its page number and page count.
 */
package com.valdaria.map.bean

data class GardenHousePageResp(
    val currentPage: Int,
    val pageCount: Int,
    val items: List<GardenHouseResp>
)
