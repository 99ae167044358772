/*
 * Holds one transfer-phone setting; only focus can change after construction, and it starts false.
 */
package com.valdaria.im.bean

data class TransferPhone(
    //转接手机号
    val transferPhone: String?,
    //是否转接
    val isTransfer: Boolean,
    //是否聚焦
    var focus : Boolean = false

)
