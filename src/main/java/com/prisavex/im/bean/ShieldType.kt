/*
 * Value holder pairing two non-null strings, a code and a name.
 */
package com.prisavex.im.bean

data class ShieldType(
        val code: String,
        val name: String
)
