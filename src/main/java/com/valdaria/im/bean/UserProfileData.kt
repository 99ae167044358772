/*
 * Holds one profile record: linkManId is required, while nickName and avatar may be null.
 */
package com.valdaria.im.bean

data class UserProfileData(
    val linkManId: String,
    val nickName: String?,
    val avatar: String?
)
