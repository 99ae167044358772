package com.valdaria.map.bean

enum class MapRoomLevelEnum {
    // 大区
    REGION,
    // 商圈
    BUSINESS,
    // 园区
    GARDEN,
    // 地铁线
    METRO_LINE,
    // 地铁站
    METRO_STATION,
    // 地标
    LANDMARK,
}
