/*
 * Holds three required non-null strings, so every instance carries all three values.
 */
package com.valdaria.im.bean

data class HouseDetailData(
    val roomId: String,
    val leaseTypeEnum: String,
    val  gardenId:String,
)
