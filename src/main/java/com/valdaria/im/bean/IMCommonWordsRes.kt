/*
 * Only content is a var, so it can change after construction, unlike id and type.
 */
package com.valdaria.im.bean

data class IMCommonWordsRes(
    val id:String,
    var content:String,
    val type:String?,
)
