package com.valdaria.clues.bean

data class ClueBindPhoneReq(
        // 是否是新号码 Y N
    var defaultNew:String,
    //新手机号
    var newPhone:String
)
