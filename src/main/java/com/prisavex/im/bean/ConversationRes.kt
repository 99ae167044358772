/*
 * Keeps one conversation's last message and contact as plain strings and numbers, and offers typed
 * views of them through computed properties. Those views have no backing fields, so they are
 * worked out again on each read. Because they sit outside the primary constructor, equals,
 * hashCode, copy and toString ignore them.
 */
package com.prisavex.im.bean

import com.prisavex.im.message.MessageBody
import com.prisavex.im.message.toMessageBody
import com.prisavex.im.type.BusinessType
import com.prisavex.im.type.MessageStatus
import com.prisavex.im.type.MessageType

data class ConversationRes(
    val id: String,
    val lastType: String,
    val lastContent: String,
    val lastStatus: String,
    val lastTypeVersion: String,
    val lastSource: String,
    val lastSendBusinessType: String? = null,
    val lastFromTime: Long = 0L,
    val linkmanId: String,
    val linkmanName: String? = null,
    val linkmanPhone: String? = null,
    val linkmanPhotoUrl: String? = null,
    val linkmanOrgan: String? = null,
    val linkmanStatus: String? = null, //用户状态
    val unreadCount: Int = 0
) {

    /**
     * Whatever MessageType.nameOf returns for an unmatched lastType is passed through unchanged.
     */
    val messageType: MessageType
        get() = MessageType.nameOf(lastType)

    /**
     * Decodes lastContent using messageType, so a change to lastType changes how lastContent is
     * read.
     */
    val messageBody: MessageBody
        get() = lastContent.toMessageBody(messageType)

    val messageStatus: MessageStatus
        get() = MessageStatus.nameOf(lastStatus)

    /**
     * lastSendBusinessType may be null and goes to nameOf unchanged.
     */
    val messageBusinessType: BusinessType
        get() = BusinessType.nameOf(lastSendBusinessType)
}
