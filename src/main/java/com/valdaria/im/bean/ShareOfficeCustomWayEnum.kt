/*
 * Declares ShareOfficeCustomWayEnum with two constants, AREA (ordinal 0) and STATION (ordinal 1).
 */
package com.valdaria.im.bean

enum class ShareOfficeCustomWayEnum {
    AREA,
    STATION
}
