/*
 * Holds one chat message: sender details, recipient, version, status, routing fields and a
 * MessageBody payload. Being Serializable, it can be written out whole; id, status, the error
 * fields and several sender fields are var so they can be updated after creation.
 */
package com.prisavex.im.message

import androidx.annotation.Keep
import com.prisavex.im.type.ChannelType
import com.prisavex.im.type.MessageStatus
import com.prisavex.im.type.MessageType
import com.prisavex.im.type.SendType
import com.prisavex.im.type.SourceType
import com.prisavex.im.type.UserType
import java.io.Serializable

@Keep
data class Message(
    var id: Long = 0,
    val source: SourceType,
    val time: Long,
    val type: MessageType,
    val senderId: String,
    var senderName: String? = null,
    var senderPhoto: String? = null,
    val senderPhone: String? = null,
    val senderOrgId: String? = null,
    val senderOrgName: String? = null,
    var senderType: UserType? = null,
    val toUserId: String,
    val version: String,
    var status: MessageStatus,
    val platformOrgId: String? = null,
    var errMsg: String? = null,
    var errReason: String? = null,
    val businessType: String? = null,
    val channel: ChannelType? = null,
    val startEntrance: String? = null,
    val cityCode: String? = null,
    val sendType: SendType? = null,
    val content: MessageBody
) : Serializable
