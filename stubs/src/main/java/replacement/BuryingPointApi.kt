// Replacement server (see ReplacementServer): the burying-point endpoints of the business API.
package replacement

import com.google.gson.JsonArray
import com.google.gson.JsonObject

private const val BURYING_POINT = "/syzl-bbp-api/security/appoint/buriedpoint"

/** Stored points by id, each with its "details" (the detail forms stored against it). */
val ReplacementServer.buryingPoints: JsonObject
    get() = data.getAsJsonObject("common").getAsJsonObject("buryingPoints")

fun ReplacementServer.buryingPointApi() {
    data.getAsJsonObject("common").add("buryingPoints", JsonObject())

    route("POST", "$BURYING_POINT/insertDataBuryingPoint") { req ->
        val point = req.json(JsonObject::class.java)
        for (key in listOf("productModule", "functionalModule", "event")) {
            if (point.get(key)?.asString.isNullOrEmpty()) throw ReplacementServer.ApiError("E0001", "$key 不能为空")
        }
        val id = (buryingPoints.size() + 1).toString()
        point.add("details", JsonArray())
        buryingPoints.add(id, point)
        id
    }

    route("POST", "$BURYING_POINT/insertDataBuryingDetailPoint") { req ->
        val forms = req.json(JsonObject::class.java).getAsJsonArray("buriedpointDetailFormList")
        for (form in forms) {
            val pointId = form.asJsonObject.get("pointId")?.asString.orEmpty()
            val point = buryingPoints.getAsJsonObject(pointId) ?: throw ReplacementServer.ApiError("E0404", "埋点 $pointId 不存在")
            point.getAsJsonArray("details").add(form)
        }
        forms.size().toString()
    }
}
