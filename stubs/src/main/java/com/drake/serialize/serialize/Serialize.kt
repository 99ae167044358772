// Stand-in for Drake's Serialize (com.drake.serialize): values kept as JSON in the MMKV stand-in.
package com.drake.serialize.serialize

import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

@PublishedApi
internal val gson = Gson()

@PublishedApi
internal val defaultKV: MMKV
    get() = MMKV.defaultMMKV() ?: error("MMKV.defaultMMKV() == null")

/** Stores each pair under its name; a null value removes the name. */
fun serialize(vararg params: Pair<String, Any?>) {
    params.forEach { (name, value) ->
        if (value == null) defaultKV.removeValueForKey(name) else defaultKV.encode(name, gson.toJson(value))
    }
}

inline fun <reified T : Any> deserialize(name: String, defValue: T? = null): T =
    (defaultKV.deserialize(name, T::class.javaObjectType) ?: defValue) as T

fun <T> MMKV.deserialize(name: String, clazz: Class<T>): T? =
    decodeString(name)?.let { gson.fromJson(it, clazz) }

inline fun <reified V : Any> serialLazy(default: V? = null, name: String? = null): ReadWriteProperty<Any, V> =
    SerialLazyDelegate(default, V::class.javaObjectType, name, defaultKV)

class SerialLazyDelegate<V>(
    private val default: V?,
    private val clazz: Class<*>,
    private val name: String?,
    private val kv: MMKV,
) : ReadWriteProperty<Any, V> {

    private fun key(property: KProperty<*>) = name ?: property.name

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any, property: KProperty<*>): V =
        (kv.deserialize(key(property), clazz) ?: default) as V

    override fun setValue(thisRef: Any, property: KProperty<*>, value: V) {
        if (value == null) kv.removeValueForKey(key(property)) else kv.encode(key(property), gson.toJson(value))
    }
}
