/*
 * Carries the fields sent when a customer is added or modified. Each enum value is paired with a
 * Desc string.
 */
package com.valdaria.im.bean

/**
 * Only roomId, gardenLeaseTypeEnum and orderId may be null. Every other field is required.
 */
data class AddAndModifyCustomerData(
    val callerNumber: List<String>,
    val imUserId: String,
    val customerTypeEnum: String,
    val customerTypeEnumDesc: String,
    val roomId: String?,
    val gardenLeaseTypeEnum: String?,
    val orderChannelEnum: String,
    val orderChannelEnumDesc: String,
    val orderSourceEnum: String,
    val orderSourceEnumDesc: String,
    val orderId: String?
)
