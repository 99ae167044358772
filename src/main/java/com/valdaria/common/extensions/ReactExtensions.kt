package com.valdaria.common.extensions

import android.os.Bundle
import androidx.core.os.bundleOf
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import org.json.JSONObject

private val GSON_WITH_NULLS by lazy { GSON.newBuilder().serializeNulls().create() }

/**
 * A React Native map (Arguments: native on a device) of a data class, Map, Bundle or JSONObject, nested maps
 * and lists included; null fields stay as nulls.
 */
fun Any.toWritableMap(): WritableMap {
    if (this is Bundle) return Arguments.fromBundle(this)
    val json = if (this is JSONObject) toString() else GSON_WITH_NULLS.toJson(this)
    return Arguments.fromBundle(GSON.fromJson(json, Any::class.java).bundled() as Bundle)
}

/** Plain JSON values to what Arguments.fromBundle reads: maps as Bundles, lists as lists. */
private fun Any?.bundled(): Any? = when (this) {
    is Map<*, *> -> bundleOf(*map { (k, v) -> k.toString() to v.bundled() }.toTypedArray())
    is List<*> -> ArrayList(map { it.bundled() })
    else -> this
}

fun <T> ReadableMap.parse(classOfT: Class<T>): T = GSON.toJson(plain()).parse(classOfT)

private fun ReadableMap.plain(): Map<String, Any?> = toHashMap().mapValues { it.value.plainValue() }

private fun Any?.plainValue(): Any? = when (this) {
    is ReadableMap -> plain()
    is ReadableArray -> toArrayList().map { it.plainValue() }
    else -> this
}
