/*
 * Hosts a React Native screen whose bundle, packages and JavaScript executor come from shared
 * config functions, while subclasses supply the component name, launch options and CodePush key
 * and server URL. The delegate created here answers getReactNativeHost with a lazily built host
 * owned by this activity, so the host is only built when the delegate first asks for it.
 */
package com.valdaria.hybrid.base

import android.os.Bundle
import com.valdaria.hybrid.config.providePackages
import com.valdaria.hybrid.config.provideJSBundleFile
import com.valdaria.hybrid.config.provideJavaScriptExecutorFactory
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.JavaScriptExecutorFactory

abstract class BaseReactActivity : ReactActivity() {

    /**
     * Lazy so the host is built after the activity is attached and application is available, not
     * during construction.
     */
    private val mReactNativeHost by lazy { object : ReactNativeHost(application) {

        override fun getJSBundleFile(): String {
            return provideJSBundleFile()
        }

        override fun getPackages(): List<ReactPackage> {
            // The subclass's deployment key and server URL are read again on each call to
            // getPackages.
            return providePackages(
                codePushDeploymentKey(),
                codePushServerUrl()
            )
        }

        override fun getJavaScriptExecutorFactory(): JavaScriptExecutorFactory {
            return provideJavaScriptExecutorFactory()
        }

        override fun getJSMainModuleName(): String {
            return "index"
        }

        /**
         * With developer support off, the file from getJSBundleFile is loaded instead of a
         * packager-served bundle.
         */
        override fun getUseDeveloperSupport(): Boolean {
            return false
        }
    } }

    override fun createReactActivityDelegate(): ReactActivityDelegate {
        // mainComponentName resolves through getMainComponentName to genBrokerMainComponentName.
        return BaseReactActivityDelegate(
            this,
            mainComponentName
        )
    }

    inner class BaseReactActivityDelegate(
        activity: ReactActivity,
        mainComponentName: String
    ) : ReactActivityDelegate(
        activity,
        mainComponentName
    ) {
        override fun getLaunchOptions(): Bundle? {
            return getLaunchOption()
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
        }

        /**
         * Returns this activity's own host rather than one from the application.
         */
        override fun getReactNativeHost(): ReactNativeHost {
            return mReactNativeHost
        }
    }

    override fun getMainComponentName(): String {
        return genBrokerMainComponentName()
    }

    /**
     * RN 根组件的启动参数
     */
    abstract fun getLaunchOption(): Bundle?

    /**
     * 要渲染的 RN 主组件名称
     */
    abstract fun genBrokerMainComponentName(): String

    /**
     * Read only by getPackages, together with codePushDeploymentKey.
     */
    abstract fun codePushServerUrl(): String

    abstract fun codePushDeploymentKey(): String
}
