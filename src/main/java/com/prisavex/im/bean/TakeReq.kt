/*
 * Value holder pairing a Long message ID with a user ID.
 */
package com.prisavex.im.bean

data class TakeReq(
        val messageId: Long,
        val userId: String
)
