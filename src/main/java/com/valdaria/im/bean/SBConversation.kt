package com.valdaria.im.bean

import com.prisavex.im.message.MessageBody
import com.prisavex.im.type.MessageStatus
import com.prisavex.im.type.MessageType

/**
 * 会话bean
 */

data class SBConversation(
    // 会话ID
    val id: String,

    // 消息类型
    var messageType: MessageType,

    //消息内容
    var messageBody: MessageBody,

    // 消息状态
    var messageStatus: MessageStatus,

    // 类型创建时间
    var lastTypeVersion: String,

    //来源
    var lastSource: String,

    // 时间戳
    var lastFromTime: Long = 0,

    // 业务类型 对方用户id
    var linkmanId: String,

    // 对话人的姓名
    var linkmanName: String? = null,

    // 对话人的电话
    var linkmanPhone: String? = null,

    // 业务类型 对方用户头像
    var linkmanPhotoUrl: String? = null,

    //所属门店
    var linkmanOrgan: String? = null,


    //未读消息数量
    var unreadCount: Int = 0,

    //对话置顶
    var isTop: Boolean = false,

    //渠道
    var channelEnum: ChannelEnum = ChannelEnum.UNKNOWN,

    //进行回调注册的渠道
    var channel: String? = null,

    //进行会话请求的渠道
    var sourceEnum: String? = null,

    //是否推送
    var isPushed: Boolean = false,

    // 是否收费
    var isPay: Boolean = false,

    //展位类型
    var boothTypeEnum: String? = null,

    //是否在黑名单中,默认是false
    var isBlacklist: Boolean = false,

    //是否屏蔽
    var isShield: Boolean = false,
    //转接的手机号
    var transferPhones :String?=null

)
