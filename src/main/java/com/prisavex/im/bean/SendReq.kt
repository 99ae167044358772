/*
 * Value holder for a message send: six required fields, and five that accept null.
 */
package com.prisavex.im.bean

import com.prisavex.im.type.ChannelType
import com.prisavex.im.type.MessageType
import com.prisavex.im.type.SendType
import com.prisavex.im.type.SourceType

data class SendReq(
        val fromUserId: String,
        val toUserId: String,
        val type: MessageType,
        val typeVersion: String,
        val content: String,
        val source: SourceType,
        val businessType: String?,
        val channel: ChannelType?,
        val startEntrance: String?,
        val cityCode: String?,
        val sendType: SendType?
)
