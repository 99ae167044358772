/*
 * Holds one page of results; items may be null, and the defaults are page one with no records.
 */
package com.prisavex.im.network

open class Page<T>(
    val currentPage: Int = 1,
    val pageCount: Int = 0,
    val recordCount: Int = 0,
    val items: List<T>? = null,
)
