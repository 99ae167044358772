package com.valdaria.clues.bean

enum class ClueTagEnum {
    NOT_CONTACT, // 未联系
    CONTACTED, // 已联系
    TRANSFER_PRIVATE, // 转私单
    REISSUE_CLUE, //再派出去
    COMPLAINT_SUCCESS, // 投诉成功
    IN_THE_COMPLAINT, // 投诉处理中
    COMPLAINT_INVALID // 投诉作废
}
