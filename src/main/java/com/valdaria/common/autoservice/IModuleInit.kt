package com.valdaria.common.autoservice

import com.valdaria.common.BaseApplication

/**
 * 模块初始化器
 */
interface IModuleInit {
    /**
     * 初始化
     */
    fun init(application: BaseApplication)

    /**
     * 延迟初始化
     */
    fun lateInit(application: BaseApplication)
}
