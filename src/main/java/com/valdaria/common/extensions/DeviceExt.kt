/*
 * Builds a device identifier string and moves on to the next source whenever the current one is
 * missing or made only of zeros.
 */
package com.valdaria.common.extensions

import android.content.Context

import com.github.gzuliyujiang.oaid.DeviceID
import com.github.gzuliyujiang.oaid.DeviceIdentifier

/**
 * 唯一设备识别码生成逻辑
 * 依次尝试 Android Id、OAID、Widevine Id、GUID，后三者取MD5
 */
fun getAndroidUniqueId(context: Context): String {
    val androidId = DeviceIdentifier.getAndroidID(context)
    var uniqueId = androidId
    if (androidId.isEmptyOrZero()) {
        val oaid = DeviceIdentifier.getOAID(context)
        uniqueId = oaid
        if (oaid.isEmptyOrZero()) {
            val widevineId = DeviceIdentifier.getWidevineID()
            uniqueId = widevineId
            if (widevineId.isEmptyOrZero()) {
                // GUID is the last fallback, and it is hashed without being checked for emptiness
                // or zeros.
                val guidId = DeviceIdentifier.getGUID(context)
                uniqueId = guidId.toMD5()
            } else {
                uniqueId = uniqueId.toMD5()
            }
        } else {
            uniqueId = uniqueId.toMD5()
        }
    }
    return uniqueId
}


/**
 * String为空或者全是字符"0"
 */
private fun String?.isEmptyOrZero(): Boolean {
    // "000" has length 3 and three '0' characters, so it counts as zero, while "010" does not.
    return isNullOrEmpty() || length == count { it == '0' }
}


private fun String.toMD5(): String {
    val result = DeviceID.calculateHash(this, "MD5")
    // If the hash comes back empty, the raw value is returned, so a caller may get an unhashed ID.
    return if (result.isEmpty()) {
        this
    } else result
}

@JvmName("extensionGetAndroidUniqueId")
fun Context.getAndroidUniqueId(): String = getAndroidUniqueId(this)
