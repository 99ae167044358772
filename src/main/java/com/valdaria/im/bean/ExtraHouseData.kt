/*
 * Carries extra housing details, such as layout, room type, floor, decoration, rent amounts and
 * features, as nullable mutable fields, so any value may be absent or changed after construction.
 */
package com.valdaria.im.bean

/**
 * No parameter has a default, so callers must pass every field, even if null; factoryStructureDesc
 * alone is a MutableList.
 */
data class ExtraHouseData(
    var shareRoomType: String?, //布局
    var roomType: String?,//房型
    var shopTypeEnumDesc: String?,//铺子类型
    var floorNum: String?,//楼层
    var decoration: String?, //装修
    var metroStation: String?,//地铁站
    var characteristics: List<String>?,//特色
    var rentCount: String?,//出租数
    var saleCount: String?,//出售数
    var rentTypeAmount: String?,//租金
    var rentStationAmount: String?,//租金
    var stock: String?,
    var minStationAmount: String?,//最低租金
    var rentLeast: String?,
    var customWay: String?,
    var customIntervalMax: String?,
    var customIntervalMin: String?,
    var shortId: String?,
    var shareOfficeCount: String?,
    var newOldDesc: String?,
    var factoryStructureDesc: MutableList<String>?,
    var floorTypeDesc: String?

)
