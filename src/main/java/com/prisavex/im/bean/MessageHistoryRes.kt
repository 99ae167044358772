/*
 * Turns one stored message record of plain strings and numbers into a typed Message, resolving its
 * enum names and parsing its content text.
 */
package com.prisavex.im.bean

import com.prisavex.im.message.Message
import com.prisavex.im.message.toMessageBody
import com.prisavex.im.type.MessageStatus
import com.prisavex.im.type.MessageType
import com.prisavex.im.type.SourceType

/**
 * id, fromTime and toShowCheckTime default to 0 when absent; every other field must be supplied.
 */
data class MessageHistoryRes(
        val id :Long = 0L,
        val source:String,
        val status :String,
        val fromTime : Long = 0L,
        val fromUserId : String,
        val toShowCheckTime:Long = 0L,
        val toUserId : String,
        val type : String,
        val typeVersion : String,
        val content : String
){
    /**
     * fromUserId becomes senderId and fromTime becomes time.
     */
    fun toMessage():Message{
        // Shadows the String property so one resolved MessageType sets the Message's type and also
        // decides how content is parsed.
        val type = MessageType.nameOf(type)

        return Message(
                version = typeVersion,
                type = type,
                toUserId = toUserId,
                source = SourceType.nameOf(source),
                status = MessageStatus.nameOf(status),
                senderId = fromUserId,
                time = fromTime,
                content = content.toMessageBody(type),
                id = id
        )
    }
}
