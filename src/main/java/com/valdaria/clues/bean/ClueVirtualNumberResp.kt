/*
 * Holds the virtual number returned for a clue, which may be null.
 */
package com.valdaria.clues.bean

data class ClueVirtualNumberResp(
    val virtualNumber: String?,//	线索虚拟号
)
