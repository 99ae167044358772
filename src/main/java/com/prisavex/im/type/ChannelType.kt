/*
 * Declares five channel type constants, with no name lookup or fallback.
 */
package com.prisavex.im.type

enum class ChannelType {
    PLATFORM_CUSTOMER,
    MARKETING_TOOL,
    TKB,
    NEWHOUSE_MUST,
    NEW_HOUSE_VIDEO
}
