/*
 * Copies a parameter map and rewrites only its entries view. Null values are dropped and each list
 * becomes one entry per element, while get, size and keys still show the original values.
 */
package com.valdaria.common.network

import java.util.AbstractMap

class ProxyRetrofitQueryMap(m: Map<out String, Any?>): HashMap<String, Any?>(m) {
    // Drops null values and expands list values into one entry per non-null element
    override val entries: MutableSet<MutableMap.MutableEntry<String, Any?>>
        get() {
            val entries: MutableSet<MutableMap.MutableEntry<String, Any?>> = super.entries
            return entries.flatMap {
                val k = it.key
                val v = it.value
                when {
                    v == null -> emptyList<MutableMap.MutableEntry<String, Any?>>()
                    // For example, {"id": [1, null, 2]} yields id=1 and id=2. Duplicate elements
                    // collapse into one entry because the result is a hash set.
                    v is List<*> -> v.filterNotNull().map { o -> AbstractMap.SimpleEntry(k, o  as Any?)  }
                    else -> listOf(AbstractMap.SimpleEntry(k, v))
                }
            }.toHashSet()
        }
}
