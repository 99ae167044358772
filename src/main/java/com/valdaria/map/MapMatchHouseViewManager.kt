/*
 * Registers MapMatchHouseView as a React Native native view, and turns its mapFilterParams prop
 * from a JS map into a MapHouseFilterParam that is passed to the view.
 */
package com.valdaria.map

import com.valdaria.common.extensions.parse
import com.valdaria.common.extensions.toJson
import com.valdaria.map.bean.MapHouseFilterParam
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager
import com.facebook.react.uimanager.annotations.ReactProp
import com.orhanobut.logger.Logger

class MapMatchHouseViewManager : ViewGroupManager<MapMatchHouseView>() {
    override fun createViewInstance(reactContext: ThemedReactContext): MapMatchHouseView {
        return MapMatchHouseView(reactContext)
    }

    @ReactProp(name = "mapFilterParams")
    fun setMapFilterParams(
        view: MapMatchHouseView,
        readableMap: ReadableMap?
    ) {
        // A null prop returns early, so the view keeps whatever filter it already had.
        if (readableMap == null) return
        // Any exception from logging or parsing is logged, and the view is not updated.
        runCatching {
            readableMap.toHashMap().run {
                Logger.d(toJson())
            }
            readableMap.parse(MapHouseFilterParam::class.java)
        }.onSuccess {
            view.setMapFilterParams(it)
        }.onFailure {
            Logger.e(it, "JSONException")
        }
    }

    override fun getName(): String {
        // The JS side looks up the native component by this name.
        return "MapMatchHouseView"
    }
}
