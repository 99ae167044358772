package com.valdaria.map.bean

enum class MapFilterType {
    // 区域
    REGION,

    // 地铁
    METRO
}
