// Stand-in for the Baidu Location SDK (a GPS device): reports one device position, the setting
// "baidu.location" ("latitude,longitude", bd09ll), to the registered listeners once per start.
package com.baidu.location

import android.content.Context
import android.os.Handler
import android.os.Looper

class LocationClient(context: Context) {
    var locOption = LocationClientOption()
    private val listeners = mutableListOf<BDAbstractLocationListener>()
    private val handler = Handler(Looper.getMainLooper())

    fun registerLocationListener(listener: BDAbstractLocationListener) {
        listeners += listener
    }

    fun start() {
        val (latitude, longitude) = System.getProperty("baidu.location", "22.5376,114.0566").split(',').map { it.trim().toDouble() }
        handler.post { listeners.toList().forEach { it.onReceiveLocation(BDLocation(latitude, longitude)) } }
    }

    fun stop() {
        handler.removeCallbacksAndMessages(null)
    }
}

class LocationClientOption {
    var isOpenGps = false
    private var coorType = "gcj02"
    private var scanSpan = 0

    /**
     * Stored but never read, so positions come back as given, whereas the Baidu SDK returns them
     * in the requested type.
     */
    fun setCoorType(type: String) {
        coorType = type
    }

    fun setScanSpan(span: Int) {
        scanSpan = span
    }
}

abstract class BDAbstractLocationListener {
    abstract fun onReceiveLocation(location: BDLocation?)
}

class BDLocation(val latitude: Double, val longitude: Double, val radius: Float = 0f, val direction: Float = 0f)
