// Stand-in for the Baidu Map SDK's SpatialRelationUtil: point-in-polygon by ray casting.
package com.baidu.mapapi.utils

import com.baidu.mapapi.model.LatLng

object SpatialRelationUtil {
    @JvmStatic
    fun isPolygonContainsPoint(points: List<LatLng>?, point: LatLng): Boolean {
        if (points == null || points.size < 3) return false
        var inside = false
        var j = points.size - 1
        for (i in points.indices) {
            val a = points[i]
            val b = points[j]
            if ((a.latitude > point.latitude) != (b.latitude > point.latitude) &&
                point.longitude < (b.longitude - a.longitude) * (point.latitude - a.latitude) / (b.latitude - a.latitude) + a.longitude
            ) {
                inside = !inside
            }
            j = i
        }
        return inside
    }
}
