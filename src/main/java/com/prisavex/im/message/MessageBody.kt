/*
 * Defines the payload shapes a message can carry and turns a JSON string into the shape its
 * MessageType selects. Each shape is a Serializable data class decoded by the shared Gson
 * instance, and types without a matching shape map to the Unknown singleton instead of being
 * parsed.
 */
package com.prisavex.im.message

import com.prisavex.im.network.gson
import com.prisavex.im.type.MessageType
import java.io.Serializable

interface MessageBody : Serializable {
    data class Text(val msg: String) : MessageBody
    /**
     * Duration and size are kept as optional strings rather than numbers.
     */
    data class Audio(var audioOssUrl: String, var duration: String?, var size: String?) : MessageBody
    data class Image(var imgOssUrl: String, var width: String?, var height: String?) : MessageBody
    /**
     * House listing: ids, garden, city, type, title and price fields have no default and must be
     * given to the constructor, while the rest default to null.
     */
    data class House(
        var apartment: String? = null,
        var areaName: String? = null,
        var builtupArea: List<String>,
        var cityCode: String,
        var coverImgUrl: String? = null,
        var direction: String? = null,
        var gardenId: String,
        var gardenName: String,
        var houseShortId: String? = null,
        var houseId: String,
        var houseExpandId: String? = null,
        var houseSource: String? = null,
        var houseType: String,
        var priceType: String,
        var price: String,
        var unitPrice: String,
        var regionName: String? = null,
        var title: String,
        var propertyUse: String? = null,
        var propertyUseName: String? = null,
        var jumpLink: String? = null,
        var houseStatus: String? = null,
        var extra: String? = null
    ) : MessageBody

    /**
     * Generic card: only type and id are required, and everything else defaults to null.
     */
    data class Card(
        var title: String? = null,
        var subTitle: String? = null,
        var imgUrls: List<String>? = null,
        var tagNames: List<String>? = null,
        var type: String,
        var id: String,
        var jumpLink: String? = null,
        var cityCode: String? = null,
        var cityCodeSimple: String? = null,
        var extra: String? = null
    ) : MessageBody

    /**
     * A single shared instance, so every unrecognized body is the same object.
     */
    object Unknown : MessageBody
}

/**
 * Any type other than the five handled ones returns Unknown without reading the string, while
 * malformed JSON for a handled type makes Gson throw.
 */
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
