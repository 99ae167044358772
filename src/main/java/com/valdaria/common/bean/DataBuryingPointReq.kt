package com.valdaria.common.bean

/**
 * 埋点上报参数
 */
data class DataBuryingPointReq(
    val productModule: String,//产品模块
    val functionalModule: String,//功能模块
    val event: String//事件
)
