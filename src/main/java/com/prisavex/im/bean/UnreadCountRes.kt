/*
 * Value holder wrapping a single non-null Int total.
 */
package com.prisavex.im.bean

data class UnreadCountRes(
        val total: Int
)
