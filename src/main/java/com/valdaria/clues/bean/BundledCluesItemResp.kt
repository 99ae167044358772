/*
 * Holds one bundle entry; StickyHeaderDecoration reads regionName, name, pushClueMount and
 * customersQuantity from it to fill the pinned header.
 */
package com.valdaria.clues.bean

data class BundledCluesItemResp(
    val id: String?,
    val orderPackageRelationId: String?,
    val regionName: String?,
    var name: String?,
    val pushClueMount: Int?,
    val customersQuantity: Int?,
    val startTime: String?,
    val endTimeDesc: String?,
    val endTime: String?,
    val startTimeDesc: String?,
    val canComplaintCount: Int,
    val complaintStatus: String?,
    val customerOrderNo: String?,
    val buyTime: String?,
    val buyTimeDesc: String?,
    val allocationStatus: String?,
    var clueManagementModelList: List<ClueItemResp>? = null,
    val complaintModelList: List<ClueComplaintItemResp>? = null,
) {
    /**
     * Declared in the body, so it is left out of equals, hashCode, copy and toString, and starts
     * as false.
     */
    var isExpand: Boolean = false
}
