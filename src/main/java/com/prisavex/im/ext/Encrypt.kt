/*
 * Returns the MD5 digest of the string's default-charset bytes as 32 lowercase hex characters.
 */
package com.prisavex.im.ext

import java.security.MessageDigest

fun String.toMD5(): String {
    val bytes = MessageDigest.getInstance("MD5").digest(this.toByteArray())
    val builder = StringBuilder(bytes.size * 2)
    for (byte in bytes) {
        val hex = Integer.toHexString(byte.toInt() and 0xFF)
        // Pads single-digit values, so byte 0x0A gives "0a" rather than "a".
        if (hex.length < 2) {
            builder.append("0")
        }
        builder.append(hex)
    }
    return builder.toString()
}
