package com.prisavex.im.bean

import com.prisavex.im.type.SourceType

data class LoginReq(
        val name: String,// 昵称
        val userId: String,// 经纪人userid
        val phone: String,// 手机号
        val photoUrl: String?,// 头像url
        val cityCode: String,// 城市id
        val cityCompanyId: String? = null,// 城市公司id
        val cityCompany: String? = null,// 城市公司
        val organId: String? = null,// 门店id
        val organ: String? = null,// 门店
        val registerSource: SourceType = SourceType.APP,// 注册来源
        val agentCode: String? = null,// 经纪人编号
)
