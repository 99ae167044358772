// Stand-in for AndroidPicker's OAID helper (com.github.gzuliyujiang.oaid): the ids a desktop JVM has.
package com.github.gzuliyujiang.oaid

import android.content.Context
import android.provider.Settings
import java.util.UUID

object DeviceIdentifier {
    @JvmStatic
    fun getAndroidID(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /** No vendor OAID service runs here. */
    @JvmStatic
    fun getOAID(context: Context): String = ""

    /** No DRM module runs here. */
    @JvmStatic
    fun getWidevineID(): String = ""

    /** A random id, kept for the app's lifetime in its preferences. */
    @JvmStatic
    fun getGUID(context: Context): String {
        val prefs = context.getSharedPreferences("device_id", Context.MODE_PRIVATE)
        return prefs.getString("guid", null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString("guid", it).apply()
        }
    }
}
