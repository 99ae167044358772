// Stand-in for AndroidPicker's OAID helper (com.github.gzuliyujiang.oaid).
package com.github.gzuliyujiang.oaid

import android.content.Context
import java.security.MessageDigest

object DeviceID {
    /** No vendor OAID service runs here. */
    @JvmStatic
    fun supportedOAID(context: Context): Boolean = false

    /** Hex digest of [text] with [algorithm] ("MD5", "SHA-1"), or "" when the algorithm is unknown. */
    @JvmStatic
    fun calculateHash(text: String, algorithm: String): String = runCatching {
        MessageDigest.getInstance(algorithm).digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
    }.getOrDefault("")
}
