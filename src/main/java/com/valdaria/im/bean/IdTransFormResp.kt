/*
 * Carries a required id string together with optional extra data that may be null.
 */
package com.valdaria.im.bean

data class IdTransFormResp(
    val id: String,
    val more: String?,// 附加数据
)
