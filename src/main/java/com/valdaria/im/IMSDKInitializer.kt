/*
 * Initializes the IM SDK at the module's late-init stage: it picks an API host and app id by
 * environment, lets a non-empty configured host override that host, then turns SDK logging off;
 * init does nothing.
 */
package com.valdaria.im

import com.valdaria.common.BaseApplication
import com.valdaria.common.CommonConfig
import com.valdaria.common.autoservice.IModuleInit
import com.prisavex.im.KSdk

class IMSDKInitializer : IModuleInit {
    override fun lateInit(application: BaseApplication) {

        // Pick the IM API host and SDK app id for the current environment
        val pair = when (CommonConfig.env) {
            "testing" -> Pair("http://test-imapi.example", "YOUR_TEST_SDK_APP_ID")
            "staging" -> Pair("https://stagingimapi.example", "YOUR_SDK_APP_ID")
            else -> Pair("https://imapi.example", "YOUR_SDK_APP_ID")
        }
        // An empty imHost falls back to the environment's host, e.g. env "staging" with imHost ""
        // uses the staging URL; the app id always comes from the environment.
        KSdk.getInstance().initialize(application, CommonConfig.imHost.ifEmpty { pair.first }, pair.second)
        KSdk.enableLog = false

    }

    override fun init(application: BaseApplication) {
    }
}
