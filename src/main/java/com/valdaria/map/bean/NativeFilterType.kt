/*
 * Holds three nullable Int fields, each defaulting to null so callers may omit any.
 */
package com.valdaria.map.bean

data class NativeFilterType(
    val DRAW: Int? = null,
    val ROLE: Int? = null,
    val COLLECTE: Int? = null
)
