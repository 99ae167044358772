/*
 * Holds one shared Gson instance, built on first use with both Boolean adapters, and helpers that
 * pass values through JSON text.
 */
package com.valdaria.common.extensions

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

val GSON: Gson by lazy {
    GsonBuilder()
        .registerTypeAdapter(Boolean::class.javaObjectType, BooleanObjectTypeAdapter())
        .registerTypeAdapter(Boolean::class.javaPrimitiveType!!, BooleanPrimitiveTypeAdapter())
        .create()
}

fun <T> String.parse(classOfT: Class<T>): T = GSON.fromJson(this, classOfT)

fun Any.toJson(): String = GSON.toJson(this)

inline fun <I, reified O> I.convert(): O {
    val json = GSON.toJson(this)
    return GSON.fromJson(json, object : TypeToken<O>() {}.type)
}

fun <T> T.serializeToMap(): Map<String, Any> {
    val json = GSON.toJson(this)
    // Gson reads untyped numbers as Double, so an Int field of 3 comes back in the map as 3.0.
    return GSON.fromJson(json, object : TypeToken<Map<String, Any>>() {}.type) as Map<String, Any>
}

inline fun <reified T> Map<String, Any>.toDataClass(): T {
    val json = GSON.toJson(this)
    return GSON.fromJson<T>(json, object : TypeToken<T>() {}.type)
}
