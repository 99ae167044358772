/*
 * Enumerates online states; nameOf returns the exact-name match, or UNKNOWN for null or unmatched
 * input.
 */
package com.prisavex.im.type

enum class UserOnlineState {
    ONLINE,
    PUSH_ONLINE,
    OFFLINE,
    UNKNOWN;

    companion object {
        fun nameOf(name: String?): UserOnlineState {
            for (type in values()) {
                if (type.name == name) {
                    return type
                }
            }
            return UNKNOWN
        }
    }
}
