package com.valdaria.hybrid.bridge

object NativeAppEvent {

    /**
     * 当 navigation 改变了标题会触发该事件
     */
    const val EVENT_NAVIGATION_TITLE_CHANGED = "navigationTitleChanged"

    /**
     * 当点击了 APP 的 push tip 会触发该事件
     */
    const val EVENT_PUSH_NOTIFICATION_TAPED = "pushNotificationTaped"

    /**
     * 当聊天的总消息未读数发生变化时触发
     */
    const val EVENT_TOTAL_UNREAD_COUNT_CHANGED = "totalUnreadCountChanged"

    // 地图带看，当参数发生变化时触发该事件
    const val EVENT_MAP_MATCH_HOUSE_PARAMS_CHANGED = "mapMatchHouseParamsChanged"

    // 前往 RN 业务页面
    const val EVENT_GO_TO_RN_PAGE = "goToRNPage"
}
