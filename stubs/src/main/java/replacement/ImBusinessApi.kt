// Replacement server (see ReplacementServer): the IM endpoints of the business API. The caller is the person of the
// X-ID header; common words, the IM user records and the phone-request count are kept per person.
package replacement

import com.google.gson.JsonObject
import java.time.LocalDate

private const val IM = "/syzl-bbp-api/security/im"

fun ReplacementServer.imBusinessApi() {
    val seed = data.getAsJsonObject("imBusiness")
    val gson = ReplacementServer.gson
    var nextWordId = 0
    val words = HashMap<String, MutableList<JsonObject>>()
    seed.getAsJsonObject("commonWords").entrySet().forEach { (person, contents) ->
        words[person] = contents.asJsonArray.mapTo(mutableListOf()) { word(++nextWordId, it.asString) }
    }
    val records = seed.getAsJsonArray("imUsers").mapTo(mutableListOf()) { it.asJsonObject }
    val phoneLimit = seed.get("applyPhoneLimitPerDay").asInt
    val phoneRequests = HashMap<Pair<String, LocalDate>, Int>()
    val rooms = seed.getAsJsonArray("rooms").map { it.asJsonObject }

    fun ReplacementServer.Request.person() = headers["x-id"].orEmpty()
    fun ReplacementServer.Request.body() = json(JsonObject::class.java)
    fun JsonObject.string(name: String) = get(name)?.takeIf { !it.isJsonNull }?.asString

    route("GET", "$IM/getCommonWordByPersonId") { req -> words[req.person()].orEmpty() }
    route("POST", "$IM/saveCommonWord") { req ->
        val content = req.body().string("content")
        if (content.isNullOrBlank()) throw ReplacementServer.ApiError("B0001", "常用语不能为空")
        val word = word(++nextWordId, content)
        words.getOrPut(req.person()) { mutableListOf() }.add(word)
        word.get("id").asString
    }
    route("POST", "$IM/deleteCommonWordById") { req ->
        val id = req.body().string("id")
        if (words[req.person()]?.removeIf { it.string("id") == id } != true) {
            throw ReplacementServer.ApiError("B0002", "常用语不存在")
        }
        null
    }
    // The list in its new order, contents included (an edit saves through here too)
    route("POST", "$IM/updateCommonWordByPersonId") { req ->
        val own = words[req.person()].orEmpty().associateBy { it.string("id") }
        val sorted = gson.fromJson(req.body, Array<JsonObject>::class.java).map { item ->
            val word = own[item.string("id")] ?: throw ReplacementServer.ApiError("B0002", "常用语不存在")
            word.deepCopy().apply { addProperty("content", item.string("content")) }
        }
        if (sorted.size != own.size) throw ReplacementServer.ApiError("B0003", "常用语列表不完整")
        words[req.person()] = sorted.toMutableList()
        null
    }

    route("POST", "$IM/getImByAgentAndUserIds") { req ->
        val ids = req.body().getAsJsonArray("ids").map { it.asString }
        ids.mapNotNull { id -> records.firstOrNull { it.string("agent") == req.person() && it.string("userId") == id } }
            .map { it.deepCopy().apply { remove("agent") } }
    }
    route("POST", "$IM/updateImByAgentAndUserId") { req ->
        val body = req.body()
        val userId = body.string("userId") ?: throw ReplacementServer.ApiError("B0001", "userId不能为空")
        val record = records.firstOrNull { it.string("agent") == req.person() && it.string("userId") == userId }
            ?: JsonObject().apply {
                addProperty("agent", req.person())
                addProperty("userId", userId)
                addProperty("clueId", "")
                records.add(this)
            }
        body.string("top")?.let { record.addProperty("top", it) }
        body.string("userRemarks")?.let { record.addProperty("userRemarks", it) }
        null
    }

    // Grants one phone request while the person's count of the day is under the limit
    route("POST", "$IM/checkCountOfApplyPhone") { req ->
        if (req.body().string("conversionId").isNullOrBlank()) throw ReplacementServer.ApiError("B0001", "会话不能为空")
        val key = req.person() to LocalDate.now()
        val count = phoneRequests[key] ?: 0
        (count < phoneLimit).also { if (it) phoneRequests[key] = count + 1 }
    }

    // Website house ids of the given lease type → room ids; "EXTENSION_ROOM" marks a promoted room
    route("POST", "$IM/IdTransForm") { req ->
        val body = req.body()
        val leaseType = body.string("gardenLeaseTypeEnum")
        body.getAsJsonArray("roomIds").mapNotNull { id ->
            rooms.firstOrNull { it.string("extranetId") == id.asString && (leaseType == null || it.string("leaseTypeEnum") == leaseType) }
        }.map { mapOf("id" to it.string("id"), "more" to if (it.get("extensionRoom").asBoolean) "EXTENSION_ROOM" else "") }
    }
    route("GET", "/syzl-bbp-api/security/extensionroom/extensionroom/getExtensionRoomBbpDetail") { req ->
        val room = rooms.firstOrNull { it.string("id") == req.query["roomId"] && it.get("extensionRoom").asBoolean }
            ?: throw ReplacementServer.ApiError("B0004", "房源不存在")
        val size = req.query["imgSize"].orEmpty()
        room.getAsJsonObject("detail").deepCopy().apply {
            getAsJsonArray("appointImageModel")?.forEach { image ->
                image.asJsonObject.addProperty("imgUrl", image.asJsonObject.string("imgUrl")?.replace("{size}", size))
            }
        }
    }
}

private fun word(id: Int, content: String) = JsonObject().apply {
    addProperty("id", "cw$id")
    addProperty("content", content)
    addProperty("type", "PRIVATE")
}
