/*
 * Holds two clue counts and an optional list of package items.
 */
package com.valdaria.clues.bean

/**
 * Both counts default to zero, but the list must be passed and may be null.
 */
data class BundledCluesResp(
    //成交率分子
    val allClue: Int = 0, //成交率分子
    val allBuyClue: Int = 0, //成交率分母
    val clueManagementOrderPackageList: MutableList<BundledCluesItemResp>?
)
