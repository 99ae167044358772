/*
 * Three nullable string fields, so each one may be null.
 */
package com.prisavex.im.bean

data class ShieldInfo(
        val toUserId: String?,
        val toName: String?,
        val toPhone: String?
)
