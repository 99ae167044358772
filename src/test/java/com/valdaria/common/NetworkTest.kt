/*
 * Tests the network layer against the replacement server shared through TestServer. The first test
 * checks that BuryingPoint.inject posts a tracking point and its details, which reach the server
 * only after inject returns. The second checks that apiCall turns both an API error status and an
 * HTTP error into failures that reach the failure block. server.buryingPoints maps each point id
 * to its stored point. The first test records the map's size beforehand so that it looks only at
 * the point it added.
 */
package com.valdaria.common

import com.valdaria.common.bean.DataBuryingPointReq
import com.valdaria.common.network.BaseResponse
import com.valdaria.common.network.ErrorResponse
import com.valdaria.common.network.apiCall
import com.valdaria.common.network.createRetrofit
import com.valdaria.common.network.failure
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import replacement.buryingPoints
import retrofit2.http.POST

@RunWith(RobolectricTestRunner::class)
class NetworkTest {

    /**
     * The server does not serve this path, so calling it gives an HTTP 404 and no API body.
     */
    interface MissingService {
        @POST("/syzl-bbp-api/missing")
        suspend fun missing(): BaseResponse<String>
    }

    @Test
    fun injectStoresThePointAndItsDetails() {
        val server = TestServer.start()
        val before = server.buryingPoints.size()
        // The attribute value holds a surrogate pair, and the check below expects the stored value
        // without it.
        BuryingPoint.inject("房源", "画圈找房", "重画", mapOf("garden" to "花园\uD83D\uDE00小区"))
        // Reads under the server's monitor, the same one ChatViewHost holds to pause the server;
        // singleOrNull is null until exactly one new point exists.
        fun details() = synchronized(server) {
            server.buryingPoints.entrySet().drop(before).singleOrNull()?.value?.asJsonObject?.get("details")?.asJsonArray
        }
        val deadline = System.currentTimeMillis() + 10_000
        // Polls every 50 ms for up to 10 s, because the details are posted after inject returns;
        // if none come, the asserts below fail.
        while ((details()?.size() ?: 0) == 0 && System.currentTimeMillis() < deadline) Thread.sleep(50)
        // Takes the last entry, which relies on the new point being stored after every earlier
        // one.
        val (id, point) = server.buryingPoints.entrySet().last().let { it.key to it.value.asJsonObject }
        assertEquals("画圈找房", point["functionalModule"].asString)
        val detail = point["details"].asJsonArray.single().asJsonObject
        assertEquals(id, detail["pointId"].asString)
        assertEquals("garden", detail["attributeKey"].asString)
        assertEquals("花园小区", detail["attributeValue"].asString)
    }

    @Test
    fun apiErrorStatusAndHttpErrorAreFailures() = runBlocking {
        TestServer.start()
        val retrofit = createRetrofit()
        val service = retrofit.create(BuryingPointService::class.java)
        var message: String? = null
        // Empty fields make the server answer with status E0001 and a message about productModule;
        // the failure block receives the response and no thrown exception.
        val apiError = apiCall { service.insertDataBuryingPoint(DataBuryingPointReq("", "", "")) }
            .failure { r, _ -> message = r.msg() }
        assertEquals("E0001", apiError.status())
        assertEquals("productModule 不能为空", message)

        var failed = false
        // For an HTTP error the failure block is expected to get a null exception, which sets
        // failed.
        val httpError = apiCall { retrofit.create(MissingService::class.java).missing() }.failure { _, e ->
            failed = e == null
        }
        assertTrue(httpError is ErrorResponse && failed)
        assertFalse(httpError.isHttpOk())
        assertEquals(404, httpError.code())
    }
}
