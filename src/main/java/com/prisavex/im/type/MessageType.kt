/*
 * Enumerates message content types; nameOf returns the constant whose name equals the input
 * exactly.
 */
package com.prisavex.im.type

enum class MessageType {
    TEXT,
    IMAGE,
    AUDIO,
    VIDEO,
    FILE,
    HOUSE,
    CARD,
    UNKNOWN;

    companion object {
        fun nameOf(name: String?): MessageType {
            for (type in values()) {
                if (type.name == name) {
                    return type
                }
            }
            // Any other input, including null, maps to UNKNOWN.
            return UNKNOWN
        }
    }
}
