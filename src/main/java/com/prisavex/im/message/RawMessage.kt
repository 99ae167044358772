package com.prisavex.im.message

import com.prisavex.im.KSdk
import com.prisavex.im.type.MessageStatus
import com.prisavex.im.type.MessageType
import com.prisavex.im.type.SourceType
import com.prisavex.im.type.UserType

internal open class RawMessage(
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

    fun toMessage() = Message(
        id = id,
        source = SourceType.nameOf(source),
        fromTime = fromTime,
        type = MessageType.nameOf(type),
        fromUserId = fromUserId,
        fromUserName = fromUserName,
        fromUserPhoto = fromUserPhoto,
        fromPhone = fromPhone,
        fromOrgId = fromOrgId,
        fromOrgName = fromOrgName,
        fromUserType = UserType.nameOf(fromUserType),
        toUserId = KSdk.instance.loginUserId(),
        typeVersion = typeVersion,
        status = MessageStatus.SHOW_CHECK_PASS,
        platformOrgId = platformOrgId,
        body = content.toMessageBody(MessageType.nameOf(type))
    )
}
