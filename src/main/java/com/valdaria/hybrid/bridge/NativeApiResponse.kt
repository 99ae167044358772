/*
 * Response envelope for JavaScript callers; createMap converts its fields into a React Native
 * WritableMap.
 */
package com.valdaria.hybrid.bridge

import com.valdaria.common.extensions.toWritableMap
import com.facebook.react.bridge.WritableMap

data class NativeApiResponse(
    val seq: Any? = null,
    val success: Boolean,
    val result: Any? = null,
    val message: String? = null
) {
    fun createMap(): WritableMap {
        return this.toWritableMap()
    }
}
