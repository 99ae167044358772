/*
 * Enumerates message origins; nameOf compares each constant's name with the input in declaration
 * order.
 */
package com.prisavex.im.type

enum class SourceType {
    APP,
    PC,
    H5,
    WAP,
    MPWEIXIN,
    MPBAIDU,
    MPALIPAY,
    MPTOUTIAO,
    SYSTEM,
    UNKNOWN;

    companion object {
        fun nameOf(name: String?): SourceType {
            for (type in values()) {
                if (type.name == name) {
                    return type
                }
            }
            // A null or unrecognised name resolves to UNKNOWN.
            return UNKNOWN
        }
    }
}
