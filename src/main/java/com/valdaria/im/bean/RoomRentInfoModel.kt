/*
 * Rent terms for a room: price and unitPrice are never null, while the payment, tenancy, rent-free
 * and utility fields may be null.
 */
package com.valdaria.im.bean

data class RoomRentInfoModel(
    val price: String,
    val unitPrice: String,
    val roomPaymentWayEnumDesc: String?,//支付方式
    val roomPaymentMoneyEnumDesc: String?,//递增方式
    val roomTenancyAmount: String?,//租赁年
    val roomTenancyTypeEnumExtranetDesc: String?,//租赁支付方式
    val freeDays: String?,//免租期
    val waterPrice: String?,//水费
    val powerPrice: String?,//电费
)
