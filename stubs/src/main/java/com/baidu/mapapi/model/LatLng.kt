// Stand-in for the Baidu Map SDK's coordinates (com.baidu.mapapi.model).
package com.baidu.mapapi.model

class LatLng(val latitude: Double, val longitude: Double)

class LatLngBounds internal constructor(val southwest: LatLng, val northeast: LatLng) {

    class Builder {
        private val points = mutableListOf<LatLng>()

        fun include(point: LatLng): Builder = apply { points += point }

        fun build(): LatLngBounds = LatLngBounds(
            LatLng(points.minOf { it.latitude }, points.minOf { it.longitude }),
            LatLng(points.maxOf { it.latitude }, points.maxOf { it.longitude }),
        )
    }
}
