// Stand-in for the Baidu Map SDK's bus/metro line search: the stations of the line with the given uid, and one
// step through them, answered on the main thread as the SDK does.
package com.baidu.mapapi.search.busline

import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.MainThreadSearch
import com.baidu.mapapi.search.core.MetroLines
import com.baidu.mapapi.search.core.SearchResult

class BusLineSearch private constructor() : MainThreadSearch<OnGetBusLineSearchResultListener>() {
    fun setOnGetBusLineSearchResultListener(listener: OnGetBusLineSearchResultListener) {
        this.listener = listener
    }

    fun searchBusLine(option: BusLineSearchOption): Boolean {
        // Lines are found only in the city named in the bundled data file. Any other city, or an
        // unknown uid, gives RESULT_NOT_FOUND with no stations. The real SDK instead queries
        // Baidu's online service.
        val line = MetroLines.inCity(option.city).firstOrNull { it.uid == option.uid }
        val stations = line?.stations.orEmpty().map { BusLineResult.BusStation(it.location) }
        val result = BusLineResult(
            if (line == null) SearchResult.ERRORNO.RESULT_NOT_FOUND else SearchResult.ERRORNO.NO_ERROR,
            line?.uid, stations, listOf(BusLineResult.BusStep(stations.map { it.location }))
        )
        return answer { it.onGetBusLineResult(result) }
    }

    companion object {
        @JvmStatic
        fun newInstance() = BusLineSearch()
    }
}

fun interface OnGetBusLineSearchResultListener {
    fun onGetBusLineResult(result: BusLineResult?)
}

class BusLineSearchOption {
    internal var city = ""
    internal var uid = ""

    fun city(city: String) = apply { this.city = city }
    fun uid(uid: String) = apply { this.uid = uid }
}

class BusLineResult(error: SearchResult.ERRORNO, val uid: String?, val stations: List<BusStation>, val steps: List<BusStep>) : SearchResult(error) {
    class BusStation(val location: LatLng)

    class BusStep(val wayPoints: List<LatLng>)
}
