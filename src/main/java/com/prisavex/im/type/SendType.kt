/*
 * Declares the AUTO and MANUAL send modes, with no name lookup.
 */
package com.prisavex.im.type

enum class SendType {
    AUTO,
    MANUAL
}
