/*
 * Defines three share-office product kinds and turns a stored name string back into one of them.
 */
package com.valdaria.im.bean

/**
 * 共享办公产品类型
 */
enum class ShareOfficeEnum {
    OPEN_STATION,
    PRIVATE_OFFICE,
    CUSTOMIZABLE;

    companion object {
        // 未匹配时默认 OPEN_STATION
        fun nameOf(name: String?): ShareOfficeEnum {
            // The match is case-sensitive, so both null and "private_office" give OPEN_STATION.
            return values().firstOrNull { it.name == name } ?: OPEN_STATION
        }
    }
}
