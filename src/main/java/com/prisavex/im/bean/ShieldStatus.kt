/*
 * Two nullable Booleans, so each may be true, false or null.
 */
package com.prisavex.im.bean

data class ShieldStatus(
        val blacklist: Boolean?,
        val shield: Boolean?
)
