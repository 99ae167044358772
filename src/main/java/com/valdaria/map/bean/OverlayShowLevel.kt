package com.valdaria.map.bean

// 地图显示层级（目前大区 商圈 园区）
enum class OverlayShowLevel {

    // 大区
    LEVEL_REGION,
    
    // 商圈
    LEVEL_BUSINESS,
    
    // 园区
    LEVEL_GARDEN,

}
