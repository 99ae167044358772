/*
 * Wraps a single MessageType value as the requested bucket type.
 */
package com.prisavex.im.bean

import com.prisavex.im.type.MessageType

data class OssReq(
        val bucketType: MessageType
)
