package com.valdaria.clues.bean

data class ClueBindPhoneResp(
    //当前经纪人id
    val agentId:String?,
    //是否默认 新手机号
    var defaultNew:String="N",
    //新手机号
    var newPhone:String?=null,
    //初始化旧手机号
    val oldPhone:String
)
