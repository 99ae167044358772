/*
 * Holds paging and filter inputs for a conversation list request; only linkmanIdPrefixs may be
 * null.
 */
package com.prisavex.im.bean

data class ConversationReq(
        val userId: String,
        val currentPage: Int,
        val pageSize: Int,
        val includeCommercial4Prisavex: Boolean, //是否包含商机
        val linkmanIdPrefixs: String? //商机所属门店过滤
)
