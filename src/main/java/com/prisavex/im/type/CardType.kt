/*
 * Enumerates card types; nameOf returns the exact-name match, or UNKNOWN for null or unmatched
 * input.
 */
package com.prisavex.im.type

enum class CardType {
    GARDEN_MANUAL,
    UNKNOWN;

    companion object {
        fun nameOf(name: String?): CardType {
            for (type in values()) {
                if (type.name == name) {
                    return type
                }
            }
            return UNKNOWN
        }
    }
}
