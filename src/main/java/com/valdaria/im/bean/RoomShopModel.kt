package com.valdaria.im.bean

data class RoomShopModel(
        val facadeWidth: String?,//面宽
        val shopDeep: String?,//深宽
        val shopTypeEnumDesc: String?,//物业类型
        val shopDetailTypeEnumDesc: String?,//商铺分类
        val shopIndustryTypeEnumDesc: List<String>?,//商铺行业
        val managementStatusEnumDesc: String?,//经营状态
        val shopFeaturesTypeEnumDesc: List<String>?,//商铺特征
        val entranceFees: String?,//准入费
    )
