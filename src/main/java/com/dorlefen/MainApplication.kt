/*
 * Application that also hosts React Native: its host takes the JavaScript bundle file, the package
 * list and the executor factory from shared config functions, with developer support turned off.
 */
package com.dorlefen

import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.JavaScriptExecutorFactory
import com.valdaria.common.BaseApplication
import com.valdaria.hybrid.config.provideJSBundleFile
import com.valdaria.hybrid.config.provideJavaScriptExecutorFactory
import com.valdaria.hybrid.config.providePackages

class MainApplication : BaseApplication(), ReactApplication {

    override val reactNativeHost: ReactNativeHost = object : ReactNativeHost(this) {
        override fun getJSBundleFile(): String = provideJSBundleFile()

        override fun getPackages(): List<ReactPackage> = providePackages("", "")

        override fun getJavaScriptExecutorFactory(): JavaScriptExecutorFactory = provideJavaScriptExecutorFactory()

        override fun getJSMainModuleName(): String = "index"

        // With developer support off, React Native loads the bundle from getJSBundleFile rather
        // than from a development server.
        override fun getUseDeveloperSupport(): Boolean = false
    }
}
