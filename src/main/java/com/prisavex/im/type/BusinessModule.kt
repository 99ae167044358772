/*
 * Declares three business module constants, with no name lookup or fallback.
 */
package com.prisavex.im.type

enum class BusinessModule {
    K,
    S,
    T
}
