/*
 * Holds a message in its received form, with source, type and sender type as raw strings, and
 * converts it to a Message. toMessage resolves each string through its nameOf lookup and parses
 * the content according to the resolved type.
 */
package com.prisavex.im.message

import com.prisavex.im.KSdk
import com.prisavex.im.type.MessageStatus
import com.prisavex.im.type.MessageType
import com.prisavex.im.type.SourceType
import com.prisavex.im.type.UserType

open class RawMessage(
    val id: Long,
    val source: String,
    val fromTime: Long,
    val type: String,
    val fromUserId: String,
    val fromUserName: String? = null,
    val fromUserPhoto: String? = null,
    val fromPhone: String? = null,
    val fromOrgId: String? = null,
    val fromOrgName: String? = null,
    val fromUserType: String,
    val platformOrgId: String? = null,
    val typeVersion: String,
    val content: String,
) {

    /**
     * Reads the receiver id from KSdk.instance on every call, so the SDK must have a logged-in
     * user first; status is always set to SHOW_CHECK_PASS.
     */
    fun toMessage() = Message(
        id = id,
        source = SourceType.nameOf(source),
        time = fromTime,
        type = MessageType.nameOf(type),
        senderId = fromUserId,
        senderName = fromUserName,
        senderPhoto = fromUserPhoto,
        senderPhone = fromPhone,
        senderOrgId = fromOrgId,
        senderOrgName = fromOrgName,
        senderType = UserType.nameOf(fromUserType),
        toUserId = KSdk.instance.loginUserId(),
        version = typeVersion,
        status = MessageStatus.SHOW_CHECK_PASS,
        platformOrgId = platformOrgId,
        content = content.toMessageBody(MessageType.nameOf(type))
    )
}
