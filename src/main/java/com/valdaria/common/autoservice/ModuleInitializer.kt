/*
 * Calls every IModuleInit provider that ServiceLoader finds: init runs each provider's init, and
 * lateInit runs each provider's lateInit, both with the given application.
 */
package com.valdaria.common.autoservice

import com.valdaria.common.BaseApplication

import java.util.ServiceLoader

object ModuleInitializer {
    //通过ServiceLoader加载所有模块初始化器
    private val initializers: ServiceLoader<IModuleInit> =
        ServiceLoader.load(IModuleInit::class.java)

    fun init(application: BaseApplication) {
        // Each pass takes a new iterator, and ServiceLoader caches the providers it has already
        // created, so both passes reach the same instances.
        initializers.iterator().let {
            if (it.hasNext()) {
                it.forEach { init ->
                    init.init(application)
                }
            }
        }
    }

    fun lateInit(application: BaseApplication) {
        initializers.iterator().let {
            if (it.hasNext()) {
                it.forEach { init ->
                    init.lateInit(application)
                }
            }
        }
    }

}
