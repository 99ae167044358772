package com.valdaria.common.bean

/**
 * 埋点明细上报参数
 */
data class DataBuryingDetailPointReq(
    val buriedpointDetailFormList:List<BuriedPointDetailForm>
)
