/*
 * Keeps distance and coordinates as plain strings, and implementing Serializable lets instances
 * pass through Java serialization.
 */
package com.valdaria.im.bean

import java.io.Serializable

data class MetroStation(
        val address: String,
        val title: String,
        val distance: String,
        val lng: String,
        val lat: String
) : Serializable
