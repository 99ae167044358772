package com.valdaria.im.bean

/**
 * im要求的json格式如下
 * {
 *     "imgUrl": ""
 * }
 */
data class AppointImageModel(
    val imgUrl: String
)
