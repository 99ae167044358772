/*
 * User id plus optional name, photo URL and phone, each defaulting to null.
 */
package com.prisavex.im.bean

import androidx.annotation.Keep

@Keep
data class UpdateUserInfoReq(
    val userId: String,
    val name: String? = null,
    val photoUrl: String? = null,
    val phone: String? = null
)
