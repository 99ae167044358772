package com.valdaria.im.bean

data class IMUserByAgentRes(
    val channelEnum: String?,
    val channel: String?,//": "渠道",
    val sourceEnum: String?,
    var boothTypeEnum: String? = null,//": "站点来源",
    val isPushed: Boolean?,
    val isPay: Boolean?,
    val top: String?,//": "是否置顶（1 是， 0否）",
    val userId: String,//": "用户ID",
    val clueId: String,//": "线索ID",
    val userRemarks: String?,//": "用户备注",
    val phones: String?//": "用户对应的手机号码列表，使用逗号分隔；"
)
