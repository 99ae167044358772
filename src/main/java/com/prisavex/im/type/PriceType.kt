/*
 * Enumerates two price types; nameOf maps an exact name to its constant and defaults to PRISAVEX.
 */
package com.prisavex.im.type

enum class PriceType {
    PRISAVEX,
    REFER;

    companion object {
        fun nameOf(name: String?): PriceType {
            for (type in values()) {
                if (type.name == name) {
                    return type
                }
            }
            return PRISAVEX
        }
    }
}
