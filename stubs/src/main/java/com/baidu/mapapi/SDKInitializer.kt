// Stand-in for the Baidu Map SDK's initializer (the SDK is a native renderer): nothing to set up on the JVM.
package com.baidu.mapapi

import android.content.Context

object SDKInitializer {
    @JvmStatic
    fun initialize(context: Context) {
    }

    @JvmStatic
    fun setHttpsEnable(enable: Boolean) {
    }
}
