package com.valdaria.im.bean

/**
 *商铺请求体
 */
data class IdTransFormReq(
    val roomIds: MutableList<String>,
    var gardenLeaseTypeEnum :String?=null ,//": "STREET_FRONT/GARDEN_STREET/HAVE_SHOP",
    var websiteSearchTypeEnum: String? = null,
)
