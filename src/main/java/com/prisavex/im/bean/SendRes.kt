/*
 * Value holder pairing a Long id with a status string.
 */
package com.prisavex.im.bean

data class SendRes(
        val id: Long,
        val status: String
)
