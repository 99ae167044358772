/*
 * Holds one chat entry; linkManId is non-null, and only channel can change after construction.
 */
package com.valdaria.im.bean

data class ChatData(
        val id: String? = null,
        val linkManId: String,
        val avatar: String?,
        val title: String?,
        val channelEnum: String? = null,
        var channel: String? = null,
        val sourceEnum: String? = null //	来源
)
