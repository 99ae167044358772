package com.valdaria.map.bean

/**
 * 标签
 */
data class HouseTag(
    val text: String,
    val bgColor: Int,
    val textColor: Int,
)
