package com.valdaria.im.bean

enum class ChannelEnum(val enumDesc: String) {

    //商办版
    SBWL("商办"),

    //看房版
    PRISAVEX("看房"),

    /**
     * 营销工具
     */
    MARKETING("营销工具"),

    /**
     * 付费展位 S
     */
    PAY_BOOTH_SBWL("付费展位S"),

    /**
     * 付费展位 K
     */
    PAY_BOOTH_PRISAVEX("付费展位K"),

    /**
     * 房源推广 S
     */
    EXTENSION_ROOM_SBWL("房源推广S"),

    /**
     * 房源推广 K
     */
    EXTENSION_ROOM_PRISAVEX("房源推广K"),

    /**
     * 未知
     */
    UNKNOWN("");


    companion object {
        fun nameOf(name: String?): ChannelEnum = values().firstOrNull { it.name == name } ?: UNKNOWN
    }
}
