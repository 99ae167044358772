/*
 * Applies the same pattern as the detail manager to the list view. It keeps the last created view
 * and its context, and offers pushEvent overloads for map or string payloads. It listens on
 * BundledCluesView.LIVE_EVENT_REFRESH to refresh that view.
 */
package com.valdaria.clues

import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.ActivityUtils
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager
import com.jeremyliao.liveeventbus.LiveEventBus

class BundledCluesViewManager : ViewGroupManager<BundledCluesView>() {

    private var bundledCluesView: BundledCluesView? = null

    private var reactContext: ThemedReactContext? = null

    /**
     * Subscribes only when the top activity is an AppCompatActivity; otherwise bus posts are
     * ignored.
     */
    init {
        val act = ActivityUtils.getTopActivity()
        if (act is AppCompatActivity) {
            initEvent(act)
        }
    }

    override fun getName(): String = "BundledCluesView"

    override fun createViewInstance(reactContext: ThemedReactContext): BundledCluesView {
        this.reactContext = reactContext
        return BundledCluesView(reactContext, this).also {
            bundledCluesView = it
        }
    }

    /**
     * Both overloads are no-ops before createViewInstance sets reactContext.
     */
    fun pushEvent(name: String, data: WritableMap?) {
        reactContext?.let {
            it.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)?.emit(name, data)
        }
    }

    fun pushEvent(name: String, data: String?) {
        reactContext?.let {
            it.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)?.emit(name, data)
        }
    }

    private fun initEvent(act: AppCompatActivity) {
        act.runOnUiThread {
            LiveEventBus.get<Any>(BundledCluesView.LIVE_EVENT_REFRESH).observe(act) {
                bundledCluesView?.refresh()
            }
        }
    }
}
