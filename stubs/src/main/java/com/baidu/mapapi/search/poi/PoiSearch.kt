// Stand-in for the Baidu Map SDK's POI search: finds the metro lines of the city whose name holds the keyword,
// answered on the main thread as the SDK does.
package com.baidu.mapapi.search.poi

import com.baidu.mapapi.search.core.MainThreadSearch
import com.baidu.mapapi.search.core.MetroLines
import com.baidu.mapapi.search.core.PoiDetailInfo
import com.baidu.mapapi.search.core.PoiInfo
import com.baidu.mapapi.search.core.SearchResult

class PoiSearch private constructor() : MainThreadSearch<OnGetPoiSearchResultListener>() {
    fun setOnGetPoiSearchResultListener(listener: OnGetPoiSearchResultListener) {
        this.listener = listener
    }

    fun searchInCity(option: PoiCitySearchOption): Boolean {
        val found = MetroLines.inCity(option.city).filter { option.keyword.isNotEmpty() && it.name.contains(option.keyword) }
            .map { PoiInfo(it.uid, PoiDetailInfo("地铁线路")) }
        val result = PoiResult(if (found.isEmpty()) SearchResult.ERRORNO.RESULT_NOT_FOUND else SearchResult.ERRORNO.NO_ERROR, found)
        return answer { it.onGetPoiResult(result) }
    }

    companion object {
        @JvmStatic
        fun newInstance() = PoiSearch()
    }
}

interface OnGetPoiSearchResultListener {
    fun onGetPoiResult(result: PoiResult?)
    fun onGetPoiDetailResult(result: PoiDetailResult?)
    fun onGetPoiIndoorResult(result: PoiIndoorResult?)
    fun onGetPoiDetailResult(result: PoiDetailSearchResult?)
}

class PoiCitySearchOption {
    internal var city = ""
    internal var keyword = ""
    private var scope = 1

    fun city(city: String) = apply { this.city = city }
    fun keyword(keyword: String) = apply { this.keyword = keyword }
    /**
     * The scope is kept but never read in this stub, whereas in the SDK it chooses between basic
     * and detailed results.
     */
    fun scope(scope: Int) = apply { this.scope = scope }
}

class PoiResult(error: SearchResult.ERRORNO, val allPoi: List<PoiInfo>) : SearchResult(error)

class PoiDetailResult

class PoiDetailSearchResult

class PoiIndoorResult
