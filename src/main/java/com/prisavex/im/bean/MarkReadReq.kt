/*
 * Immutable pair of string ids, linkman and user, with value equality.
 */
package com.prisavex.im.bean

data class MarkReadReq(
        val linkmanId: String,
        val userId: String
)
