// Replacement server (see ReplacementServer): the face-verification order of the business API.
package replacement

import com.google.gson.JsonObject
import java.security.MessageDigest
import java.util.UUID

fun ReplacementServer.faceApi() {
    val face = data.getAsJsonObject("face")
    var orders = 0
    route("POST", "/syzl-bbp-api/security/person/faceVerify/faceVerify") { req ->
        val body = req.json(JsonObject::class.java)
        val certName = body?.get("certName")?.asString
        val certNo = body?.get("certNo")?.asString
        if (certName.isNullOrEmpty() || certNo.isNullOrEmpty()) throw ReplacementServer.ApiError("A0400", "姓名或证件号为空")
        val userId = req.headers["x-id"].orEmpty()
        if (userId.isEmpty()) throw ReplacementServer.ApiError("A0401", "未登录")
        val appId = face["appId"].asString
        val apiVersion = face["apiVersion"].asString
        val orderNo = "FV%08d".format(++orders)
        val nonce = UUID.randomUUID().toString().replace("-", "")
        mapOf(
            "apiVersion" to apiVersion,
            "appId" to appId,
            "faceId" to sha1("$certName$certNo$orderNo").take(32),
            "faceRecognitionEnum" to (body["faceRecognitionEnum"]?.asString ?: "TEN_CENT_CLOUD"),
            "licence" to face["licence"].asString,
            "nonce" to nonce,
            "orderNo" to orderNo,
            "sign" to sha1(listOf(appId, userId, apiVersion, nonce, face["ticket"].asString).sorted().joinToString("")),
            "userid" to userId,
        )
    }
}

private fun sha1(text: String) =
    MessageDigest.getInstance("SHA-1").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
