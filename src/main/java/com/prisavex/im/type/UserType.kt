/*
 * Enumerates user types; nameOf maps an exact, case-sensitive name to its constant, or else
 * UNKNOWN.
 */
package com.prisavex.im.type

enum class UserType {
    A,
    B,
    UNKNOWN;

    companion object {
        fun nameOf(name: String?): UserType {
            for (type in values()) {
                if (type.name == name) {
                    return type
                }
            }
            return UNKNOWN
        }
    }
}
