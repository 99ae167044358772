/*
 * Holds user and linkman ids plus a nullable oldest message id.
 */
package com.prisavex.im.bean

data class MessageHistoryReq(
        val userId: String,
        val linkmanId: String,
        val oldestMsgId: Long?
)
