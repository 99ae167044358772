/*
 * Four optional strings: type defaults to "PRIVATE" and the others default to null.
 */
package com.valdaria.im.bean

data class IMCommonWordsReq(
    val id:String?=null,
    val parentId:String?=null,
    val content:String?=null,
    val type:String?="PRIVATE",
)
