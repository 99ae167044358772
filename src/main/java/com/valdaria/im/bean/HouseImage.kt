/*
 * Pairs a nullable id with a nullable list of URL strings, and is Serializable.
 */
package com.valdaria.im.bean

import java.io.Serializable

data class HouseImage(
    val id:String?,
    val imgUrls:List<String>?,
    ):Serializable
