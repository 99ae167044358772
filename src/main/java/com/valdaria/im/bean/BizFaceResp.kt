/*
 * Every field has a default, so BizFaceResp() gives isFaceSuc false, an empty reason, code 1000
 * and a null certifyId.
 */
package com.valdaria.im.bean

data class BizFaceResp(
    val isFaceSuc: Boolean = false,
    val reason: String? = "",
    val code: Int = 1000,
    val certifyId: String? = null,
)
