/*
 * Sets up the Baidu map SDK with HTTPS enabled during the module's late initialization, while the
 * early init hook does nothing.
 */
package com.valdaria.map

import com.baidu.mapapi.SDKInitializer
import com.valdaria.common.BaseApplication
import com.valdaria.common.autoservice.IModuleInit

class MapSDKInitializer : IModuleInit {
    override fun init(application: BaseApplication) {}

    override fun lateInit(application: BaseApplication) {
        SDKInitializer.initialize(application)
        SDKInitializer.setHttpsEnable(true)
    }
}
