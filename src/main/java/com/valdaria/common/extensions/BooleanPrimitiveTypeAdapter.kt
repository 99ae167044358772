/*
 * Reads and writes primitive booleans for Gson, where null cannot be kept, so a null input becomes
 * false in both directions. Numbers and strings are read by the same rules as the nullable Boolean
 * adapter, and any other JSON shape gives false.
 */
package com.valdaria.common.extensions

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type
import java.util.Locale

class BooleanPrimitiveTypeAdapter : JsonDeserializer<Boolean?>,
    JsonSerializer<Boolean?> {

    override fun serialize(
        src: Boolean?,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        return if (src == null) {
            JsonPrimitive(false)
        } else {
            JsonPrimitive(src)
        }
    }


    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Boolean {
        if (json == null || json.isJsonNull) {
            return false
        }
        // Starts as false, so objects, arrays and primitives that match no branch below are
        // returned as false.
        var value = false
        if (json.isJsonPrimitive) {
            val jsonPrimitive = json.asJsonPrimitive
            if (jsonPrimitive.isBoolean) {
                value = json.asBoolean
            } else if (jsonPrimitive.isNumber) {
                val numberValue = jsonPrimitive.asNumber.toInt()
                // Only an int value of exactly 1 is true. -1, 0 and 2 are false, and 1.9 truncates
                // to 1.
                if (numberValue == 1) {
                    value = true
                }
            } else if (jsonPrimitive.isString) {
                value = TRUE_STRINGS.contains(json.asString.lowercase(Locale.ROOT))
            }
        }
        return value
    }
}
