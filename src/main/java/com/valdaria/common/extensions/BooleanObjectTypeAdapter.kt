/*
 * Reads and writes nullable Boolean values for Gson, and keeps JSON null as null in both
 * directions. Reading accepts booleans, numbers and strings, and turns any other JSON shape into
 * false.
 */
package com.valdaria.common.extensions

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type
import java.util.Locale

class BooleanObjectTypeAdapter : JsonDeserializer<Boolean?>,
    JsonSerializer<Boolean?> {

    override fun serialize(
        src: Boolean?,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        return if (src == null) {
            JsonNull.INSTANCE
        } else {
            JsonPrimitive(src)
        }
    }

    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Boolean? {
        if (json == null || json.isJsonNull) {
            return null
        }
        // Objects and arrays give false here instead of a parse error.
        if (!json.isJsonPrimitive) return false

        val jsonPrimitive = json.asJsonPrimitive
        return when {
            jsonPrimitive.isBoolean -> json.asBoolean
            // toInt truncates first, so 1.7 gives true, while 0 and 2 give false.
            jsonPrimitive.isNumber -> jsonPrimitive.asNumber.toInt() == 1
            jsonPrimitive.isString -> TRUE_STRINGS.contains(
                json.asString.lowercase(
                    Locale.ROOT
                )
            )
            else -> false
        }
    }
}
