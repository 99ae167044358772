// Stand-in for Tencent MMKV (native key-value store, which cannot load on a desktop JVM):
// the same calls, kept in one SharedPreferences file.
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences
import com.blankj.utilcode.util.Utils

class MMKV private constructor(private val prefs: SharedPreferences) {

    fun encode(key: String, value: String?): Boolean {
        prefs.edit().putString(key, value).commit()
        return true
    }

    fun decodeString(key: String, defaultValue: String? = null): String? = prefs.getString(key, defaultValue)

    fun containsKey(key: String): Boolean = prefs.contains(key)

    fun removeValueForKey(key: String) {
        prefs.edit().remove(key).commit()
    }

    companion object {
        private var default: MMKV? = null

        @JvmStatic
        fun initialize(context: Context): String {
            default = MMKV(context.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE))
            return context.filesDir.path + "/mmkv"
        }

        @JvmStatic
        fun defaultMMKV(): MMKV? {
            if (default == null) initialize(Utils.getApp())
            return default
        }
    }
}
