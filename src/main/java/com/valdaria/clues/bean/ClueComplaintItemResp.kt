package com.valdaria.clues.bean

/**
 * 线索投诉列表Item
 * */
data class ClueComplaintItemResp(

        // 线索投诉申请id
        val id: String?,
        // 投诉编号
        val complaintNo: String?,
        // 投诉单状态 枚举：SUBMIT(提交)、PROGRESS(进行中)、FORCEFULLY(强制)、PASS(通过)、REJECT(拒绝)、CONDITIONAL(有条件)
        val complaintStatusEnum: String?
)
