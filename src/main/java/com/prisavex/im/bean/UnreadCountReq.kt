/*
 * Immutable value holder for a single user ID string.
 */
package com.prisavex.im.bean

data class UnreadCountReq(
        val userId: String
)
