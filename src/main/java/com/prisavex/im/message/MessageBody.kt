package com.prisavex.im.message

import androidx.annotation.Keep
import com.prisavex.im.network.gson
import com.prisavex.im.type.MessageType

@Keep
sealed class MessageBody {

    object Unknown : MessageBody()

    @Keep
    data class Text(
        val text: String
    ) : MessageBody()

    @Keep
    data class Audio(
        val url: String,
        val path: String,
        val duration: Int
    ) : MessageBody()

    @Keep
    data class Image(
        val url: String,
        val path: String,
        val width: Int,
        val height: Int
    ) : MessageBody()

    @Keep
    class House(
        val houseInfos: List<HouseInfo>
    ) : MessageBody()

    @Keep
    open class Card(
        val cardImage: String,
        val name: String,
        val phone: String? = null,
        val desc: String? = null,
        val openId: String? = null,
        val view: String? = null,
        val schemeUrl: String? = null
    ) : MessageBody()
}

fun String.toMessageBody(messageType: MessageType): MessageBody {
    return when (messageType) {
        MessageType.TEXT -> gson.fromJson(this, MessageBody.Text::class.java)
        MessageType.IMAGE -> gson.fromJson(this, MessageBody.Image::class.java)
        MessageType.AUDIO -> gson.fromJson(this, MessageBody.Audio::class.java)
        MessageType.HOUSE -> gson.fromJson(this, MessageBody.House::class.java)
        MessageType.CARD -> gson.fromJson(this, MessageBody.Card::class.java)
        else -> MessageBody.Unknown
    }
}
