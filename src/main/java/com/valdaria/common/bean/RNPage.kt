package com.valdaria.common.bean

/**
 * 通用的跳转类
 */
data class RNPage(val target: String, val params: Any? = null)
