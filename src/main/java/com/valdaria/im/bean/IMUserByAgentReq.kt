package com.valdaria.im.bean

data class IMUserByAgentReq(
    var userId:String, // 用户的编码
    var agentId:String, // 经纪人编码
    var top: String? = null, // 是否置顶 1是，0否
    var userRemarks: String? = null, // 用户备注
)
