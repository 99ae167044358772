// Stand-in for the Baidu Map SDK's search core (com.baidu.mapapi.search.core): results, the searches' main-thread
// answers, and the metro lines they answer from: section "map" of the replacement server's data file.
package com.baidu.mapapi.search.core

import android.os.Handler
import android.os.Looper
import com.baidu.mapapi.model.LatLng
import com.google.gson.Gson
import com.google.gson.JsonObject

open class SearchResult(val error: ERRORNO) {
    enum class ERRORNO { NO_ERROR, RESULT_NOT_FOUND }
}

/** A search that answers its listener on the main thread, as the SDK does. */
abstract class MainThreadSearch<L : Any> internal constructor() {
    internal var listener: L? = null
    private val handler = Handler(Looper.getMainLooper())

    internal fun answer(call: (L) -> Unit) = handler.post { listener?.let(call) }

    fun destroy() {
        handler.removeCallbacksAndMessages(null)
        listener = null
    }
}

class PoiInfo(val uid: String, val poiDetailInfo: PoiDetailInfo)

class PoiDetailInfo(val tag: String)

internal object MetroLines {
    class Station(val name: String, val lat: Double, val lng: Double) {
        val location get() = LatLng(lat, lng)
    }

    class Line(val uid: String, val name: String, val stations: List<Station>)

    private val map: JsonObject by lazy {
        javaClass.getResourceAsStream("/replacement-server.json")!!.reader().use {
            Gson().fromJson(it, JsonObject::class.java).getAsJsonObject("map")
        }
    }

    fun inCity(city: String): List<Line> =
        if (map["city"].asString == city) Gson().fromJson(map["metroLines"], Array<Line>::class.java).toList() else emptyList()
}
